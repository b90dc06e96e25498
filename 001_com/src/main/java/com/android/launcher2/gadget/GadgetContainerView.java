/*
 * Hosts one ClockWidgetView centered inside a FrameLayout and implements GadgetLifecycle. Only
 * onDestroy does work: it passes the call to the clock view's clock, and every other lifecycle
 * callback is empty. The constructor sizes the clock view, and device checks replace the default
 * width and height.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.launcher2.LayoutUtils;
import com.miui.mihome2.R;

public class GadgetContainerView extends FrameLayout implements GadgetLifecycle {
    private ClockWidgetView clockView;

    public GadgetContainerView(Context context) {
        super(context);

        this.clockView = new ClockWidgetView(context);
        // -1 is MATCH_PARENT, -2 is WRAP_CONTENT and 17 is Gravity.CENTER, which is horizontal (1)
        // plus vertical (16) centering.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, 17);
        if (LayoutUtils.isFlyme()) {
            lp.width = context.getResources().getDimensionPixelSize(
                    R.dimen.widget_width_flyme);
        }

        // This check runs after the Flyme one, so if both are true the Meizu MX width wins. The
        // negative top margin lifts the clock up by 15 pixels.
        if (LayoutUtils.isMeizuMx()) {
            lp.topMargin = -15;
            lp.width = context.getResources().getDimensionPixelSize(
                    R.dimen.widget_width_meizu_mx);
            lp.height = context.getResources().getDimensionPixelSize(
                    R.dimen.widget_height_meizu_mx);
        }
        addView(this.clockView, lp);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        this.clockView.clock.onDestroy();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onDeleted() {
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
    public void updateConfig(Bundle config) {
    }

    @Override
    public void onEditDisable() {
    }

    @Override
    public void onEditNormal() {
    }

    @Override
    public void onBackPressed() {
    }
}
