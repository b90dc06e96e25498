/*
 * Base for stepped animations: a subclass supplies onMove and may override onTick, while start
 * hands the target value to a new MoveHandler with timings picked by DeviceFeatures.
 */
package com.android.thememanager.util;

import com.miui.home.util.DeviceFeatures;

public abstract class StepAnimator {

    public abstract void onMove(int value);

    public void onTick(int value) {
    }

    public void scheduleMove(int value, int delay, int startDelay) {
        MoveHandler moveHandler = new MoveHandler(this, value, delay, startDelay);
        moveHandler.sendEmptyMessage(0);
    }

    public void start(int value) {
        if (DeviceFeatures.useFastAnimation()) {
            scheduleMove(value, 5, 0);
        } else {
            scheduleMove(value, 10, 5);
        }
    }
}
