/*
 * Splits a distance into moves, one per message, and after the last step reports the full distance
 * through onFinished.
 */
package com.android.thememanager.util;

import android.os.Handler;
import android.os.Message;

class ProgressTickHandler extends Handler 
{
    private int step = 0;
    final SmoothProgress owner;
    final int steps;
    final int totalDistance;
    final int interval;
    
    ProgressTickHandler(SmoothProgress owner, int totalDistance, int steps, int interval)
    {
        super();
        this.owner = owner;
        this.totalDistance = totalDistance;
        this.steps = steps;
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int distance;
        do {
            // Each move is the difference of two truncated shares, so the moves add up to exactly
            // totalDistance and zero moves are skipped. Example: for 7 over 10 steps, the first
            // tick skips step 1 and moves 1 at step 2.
            distance = totalDistance * ++step /steps - totalDistance  * (step - 1) / steps;
        } while (distance == 0 && step < steps);
        if (step > steps)
            owner.onFinished(totalDistance);
        else {
            if (distance != 0)
                owner.onMove(distance);
            sendEmptyMessageDelayed(0, interval);
        }
    }
}
