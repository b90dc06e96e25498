/*
 * Renders the lockscreen and turns raw touches into two signals: package-scoped broadcasts when a
 * touch starts and ends, and throttled swipe callbacks to the LockscreenRoot. The touchDown flag
 * limits each gesture to one TOUCH_ON and one TOUCH_OFF. The stored touch point and lastNotifyTime
 * allow at most one swipe notice per second, and only after the touch has moved more than 5
 * pixels. Every event is still passed on to the base view.
 */
package com.miui.home.lockscreen.element;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.miui.log.Logger;

import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ScreenElementView;

public class LockscreenView extends ScreenElementView {

    /**
     * Set on the first DOWN or MOVE and cleared on UP or CANCEL, so further moves send no extra
     * broadcasts.
     */
    private boolean touchDown = false;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Compared with elapsedRealtime to throttle swipe notices.
     */
    private long lastNotifyTime;

    public LockscreenView(Context context, LockscreenRoot root,
            RenderThread thread) {
        super(context, root, thread);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (!touchDown) {
                touchDown = true;
                Logger.debug("AwesomeLockScreenView", "touch down/move");
                mContext.sendBroadcast(new Intent(
                        "com.miui.mihome.intent.action.lockscreen.TOUCH_ON")
                        .setPackage(mContext.getPackageName()));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchDown) {
                touchDown = false;
                Logger.debug("AwesomeLockScreenView",
                        "unlock touch up/cancel");
                mContext.sendBroadcast(new Intent(
                        "com.miui.mihome.intent.action.lockscreen.TOUCH_OFF")
                        .setPackage(mContext.getPackageName()));
            }
            break;
        case MotionEvent.ACTION_OUTSIDE:
            Logger.debug("AwesomeLockScreenView",
                    "unlock touch outside");
            break;
        }

        int action = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_MOVE) {
            long time = SystemClock.elapsedRealtime();
            // Within one second of the last notice, the move is forwarded without a distance
            // check, and the reference point stays unchanged.
            if (time - lastNotifyTime < 1000)
                return super.onTouchEvent(event);

            int dx = x - lastTouchX;
            int dy = y - lastTouchY;
            // Squared distance avoids a square root. For example, dx=3 and dy=4 give 25 and are
            // ignored, while dx=4 and dy=4 give 32 and notify.
            if (dx * dx + dy * dy > 25) {
                ((LockscreenRoot) mRoot).onSwipe();
                lastNotifyTime = SystemClock.elapsedRealtime();
                // The reference point moves only after a notice, so small moves add up until their
                // total offset passes the threshold.
                lastTouchX = x;
                lastTouchY = y;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            // DOWN resets the reference point, so distance is measured from where this gesture
            // began.
            lastTouchX = x;
            lastTouchY = y;
        }
        return super.onTouchEvent(event);

    }
}
