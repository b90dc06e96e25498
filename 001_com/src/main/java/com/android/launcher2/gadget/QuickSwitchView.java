/*
 * Gadget that wraps a single QuickSwitchBar, centred in a frame layout. The constructor sizes the
 * bar for certain device models. The only lifecycle callback with work in it is onDestroy, which
 * forwards to the bar's model; all other Gadget callbacks are empty.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.launcher2.DeviceModelUtils;
import com.miui.mihome2.R;

public class QuickSwitchView extends FrameLayout implements Gadget {
    private QuickSwitchBar content;

    @Override
    public void onCreate() {
    }

    @Override
    public void onEditMode() {
    }

    @Override
    public void attach() {
    }

    @Override
    public void detach() {
    }

    @Override
    public void onResult(Bundle bundle) {
    }

    public QuickSwitchView(Context context) {
        super(context);
        this.content = new QuickSwitchBar(context);
        // Match parent width, wrap content height, centred (gravity 17).
        LayoutParams layoutParams = new LayoutParams(-1, -2, 17);
        if (DeviceModelUtils.isM030Series()) {
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.widget_width_flyme);
        }
        // This check runs after the first, so on a model where both are true its width replaces
        // the one set above.
        if (DeviceModelUtils.isMeizuMx()) {
            layoutParams.topMargin = -15;
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.widget_width_meizu_mx);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.widget_height_meizu_mx);
        }
        addView(this.content, layoutParams);
    }

    @Override
    public void onNormalMode() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Relies on the bar and its model created in the constructor still being present.
        this.content.model.onDestroy();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStop() {
    }
}
