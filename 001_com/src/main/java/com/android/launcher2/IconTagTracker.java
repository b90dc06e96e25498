/*
 * Runnable that fires a long press on the detector's target only if the press is still active, the
 * window has focus, the view is attached and the callbacks value is the same object recorded by
 * saveTag. It then marks the press pending and inactive.
 */
package com.android.launcher2;

class IconTagTracker implements Runnable
{
    private Object savedTag;
    final LongPressDetector target;

    IconTagTracker(LongPressDetector longPressDetector)
    {
        target = longPressDetector;
    }

    @Override
    public void run()
    {
        if (target.longPressActive && target.target.hasWindowFocus() && target.target.getParent() != null
                && savedTag == target.callbacks.getValue())
        {
            if (target.mOnLongClickListener != null)
            {
                target.mOnLongClickListener.onLongClick(target.target);
            }
            target.longPressPending = true;
            target.longPressActive = false;
        }
    }

    public void saveTag()
    {
        savedTag = target.callbacks.getValue();
    }
}
