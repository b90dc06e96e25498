/*
 * Hosts a ClockView centred in a FrameLayout and exposes it through the GadgetLifecycle callbacks.
 * The constructor sizes the clock for the device: full width and wrapped height by default, a
 * width from dimension resources on Flyme, and width, height and a top margin on Meizu MX. Only
 * onDestroy does any work, passing the call on to the clock's gadget; the other callbacks are
 * empty.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.launcher2.DeviceUtils;

public class ClockWidget extends FrameLayout
    implements GadgetLifecycle
{

    private ClockView clockView;

    public ClockWidget(Context context)
    {
        super(context);
        clockView = new ClockView(context);
        // The values -1, -2 and 17 are MATCH_PARENT, WRAP_CONTENT and Gravity.CENTER.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2, 17);
        if (DeviceUtils.isFlyme())
            layoutparams.width = context.getResources().getDimensionPixelSize(com.miui.mihome2.R.dimen.widget_width_flyme);
        // This is checked after the Flyme case, so on a device where both checks hold, the MX
        // width is the one kept.
        if (DeviceUtils.isMeizuMx())
        {
            layoutparams.topMargin = -15;
            layoutparams.width = context.getResources().getDimensionPixelSize(com.miui.mihome2.R.dimen.widget_width_meizu_mx);
            layoutparams.height = context.getResources().getDimensionPixelSize(com.miui.mihome2.R.dimen.widget_height_meizu_mx);
        }
        addView(clockView, layoutparams);
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDestroy()
    {
        clockView.clockGadget.onDestroy();
    }

    @Override
    public void onEnterEditMode()
    {
    }

    @Override
    public void onExitEditMode()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void updateConfig(Bundle bundle)
    {
    }

    @Override
    public void onAttached()
    {
    }

    @Override
    public void onDetached()
    {
    }
}
