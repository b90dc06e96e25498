/*
 * Hosts the lockscreen's screen elements as a focusable view and keeps drawing and touch in step
 * with the status bar. When fullscreen is off, onDraw shifts the content up by the status bar
 * height and onTouchEvent shifts touch points down by the same amount, so a touch lands where its
 * content is drawn. Drag moves also call the tracker's resetUnlock, limited by time and distance.
 * Key dispatch swallows the volume keys and turns a long power press into a close-system-dialogs
 * broadcast.
 */
package com.miui.home.lockscreen.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.launcher2.DeviceUtils;
import com.miui.home.lockscreen.LockscreenPrefs;
import com.miui.mihome2.R;

import miui.mihome.app.screenelement.ScreenController;
import miui.mihome.app.screenelement.ScreenElementView;

public class LockScreenTouchView extends ScreenElementView {
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Elapsed-realtime milliseconds of the last resetUnlock call; 0 until the first one.
     */
    private long lastPokeTime;
    /**
     * Read once in the constructor; devices matched by the DeviceUtils check get a different
     * dimension resource.
     */
    private float statusBarHeight = 0.0f;

    public LockScreenTouchView(Context context, LockscreenTracker host, ScreenController root) {
        super(context, host, root);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initStatusBarHeight();
    }

    private void initStatusBarHeight() {
        if (DeviceUtils.isMeizuDevice()) {
            this.statusBarHeight = getResources().getDimension(R.dimen.status_bar_height_mx);
        } else {
            this.statusBarHeight = getResources().getDimension(R.dimen.status_bar_height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside fullscreen the content is drawn shifted up by the status bar height
        if (!LockscreenPrefs.isFullscreenEnabled(this.mContext)) {
            // Example: with a 50 px bar, a touch at y=10 is passed on as y=60, the content point
            // that was drawn 50 px higher.
            event.setLocation(event.getX(), event.getY() + this.statusBarHeight);
        }
        int action = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 2 is MotionEvent.ACTION_MOVE; the 0 below is ACTION_DOWN, which only records the anchor
        // point.
        if (action == 2) {
            // Reset the unlock timeout at most once a second, and only on a real move
            if (SystemClock.elapsedRealtime() - this.lastPokeTime >= 1000) {
                int dx = x - this.lastTouchX;
                int dy = y - this.lastTouchY;
                // A squared distance above 25 means more than 5 px from the anchor; dx=3, dy=4
                // gives exactly 25 and is ignored, and the anchor moves only when a call is made.
                if ((dx * dx) + (dy * dy) > 25) {
                    ((LockscreenTracker) this.mElementRoot).resetUnlock();
                    this.lastPokeTime = SystemClock.elapsedRealtime();
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                }
            }
        } else if (action == 0) {
            this.lastTouchX = x;
            this.lastTouchY = y;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        int keyCode = event.getKeyCode();
        // 24, 25 and 26 are the KeyEvent codes for volume up, volume down and power; volume keys
        // return true without reaching the elements.
        switch (keyCode) {
            case 24:
            case 25:
                break;
            case 26:
                // A long press only sends the broadcast and still returns true; a short press goes
                // through normal dispatch.
                if (event.isLongPress()) {
                    Intent closeDialogs = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    this.mContext.sendBroadcast(closeDialogs);
                    break;
                }
                result = super.dispatchKeyEvent(event);
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clears the whole canvas to transparent before each frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (!LockscreenPrefs.isFullscreenEnabled(this.mContext)) {
            canvas.translate(0.0f, -this.statusBarHeight);
            super.onDraw(canvas);
            // Undoes the shift so later drawing on this canvas is not offset.
            canvas.translate(0.0f, this.statusBarHeight);
            return;
        }
        super.onDraw(canvas);
    }
}
