/*
 * When run, passes -1.0 to the StatusGadgetController's setProgress; it holds no other state.
 */
package com.android.launcher2.gadget;

class ResetProgressRunnable
        implements Runnable
{
    final StatusGadgetController controller;

    ResetProgressRunnable(StatusGadgetController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        this.controller.setProgress(-1.0F);
    }
}
