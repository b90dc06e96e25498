/*
 * Frame layout that acts as a gadget by hosting one QuickSwitchBar, whose size depends on the
 * device model. It ignores every lifecycle callback except onDestroy, which it forwards to the
 * bar's model.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.launcher2.DeviceUtils;
import com.miui.mihome2.R;

public class GadgetContainer extends FrameLayout implements Gadget {
    private QuickSwitchBar content;

    public GadgetContainer(Context context) {
        super(context);
        this.content = new QuickSwitchBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 17);
        // The default layout params are replaced only on the two device models checked through
        // DeviceUtils; this first check changes the width alone, using a dimension resource.
        if (DeviceUtils.isMeizuM03x()) {
            params.width = context.getResources().getDimensionPixelSize(R.dimen.widget_width_flyme);
        }
        // Runs after the first check, so if both matched, this width would replace the earlier
        // one; it also sets a fixed height and a top margin of minus 15 pixels.
        if (DeviceUtils.isMeizuMx()) {
            params.topMargin = -15;
            params.width = context.getResources().getDimensionPixelSize(R.dimen.widget_width_meizu_mx);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.widget_height_meizu_mx);
        }
        addView(this.content, params);
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // This is the only callback here that is passed on to the bar's model.
        this.content.model.onDestroy();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void onResult(Bundle state) {
    }
}
