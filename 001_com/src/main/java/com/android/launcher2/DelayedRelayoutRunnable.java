/*
 * Runnable that, when run, calls updateLayout(false) on the WidgetResizeFrame it was built with.
 */
package com.android.launcher2;

class DelayedRelayoutRunnable
    implements Runnable
{

    final WidgetResizeFrame owner;

    DelayedRelayoutRunnable(WidgetResizeFrame frame)
    {
        super();
        owner = frame;
    }

    public void run()
    {
        owner.updateLayout(false);
    }
}
