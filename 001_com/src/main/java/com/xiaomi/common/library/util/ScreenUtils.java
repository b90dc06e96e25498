package com.xiaomi.common.library.util;

import android.content.Context;
import android.content.res.Resources;

import com.miui.mihome2.R;

/**
 * The screen's measures: its size (as DeviceUtils reads it) and the status bar's height.
 */
public class ScreenUtils extends DeviceUtils {
    /**
     * Uses the platform's status_bar_height dimension when it exists, else the app's own.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return resources.getDimensionPixelSize(R.dimen.status_bar_height);
    }
}
