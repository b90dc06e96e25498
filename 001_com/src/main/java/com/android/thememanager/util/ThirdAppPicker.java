/*
 * Opens the system image picker from a resource list fragment when the chosen module is the
 * wallpaper, building an ACTION_PICK intent limited to image types.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.android.thememanager.ThemeConstants;

import miui.mihome.resourcebrowser.activity.ResourceListFragment;

public class ThirdAppPicker
implements ThemeConstants {
    private Activity mActivity;
    private ResourceListFragment browserActivity;
    /**
     * Module flag; 2 is the wallpaper flag in ThemeResourceMapping.
     */
    private long mChoice;

    public ThirdAppPicker(Activity activity, ResourceListFragment baseResourceFragment, long choice) {
        this.mActivity = activity;
        this.browserActivity = baseResourceFragment;
        this.mChoice = choice;
    }

    public void startImagePicker() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        try {
            // Only the wallpaper choice opens the image picker.
            if (2L == this.mChoice) {
                // The picked image comes back with request code 102.
                this.browserActivity.startActivityForResult(intent, 102);
            }
            return;
        }
        catch (ActivityNotFoundException e) {
            Log.e("ThirdAppInfoUtils", "Exception", e);
            return;
        }
    }
}
