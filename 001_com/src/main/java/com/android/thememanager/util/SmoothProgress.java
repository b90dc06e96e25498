/*
 * Animates a distance by having a ProgressTickHandler call onMove with small increments and then
 * onFinished. start uses 5 back-to-back steps before ICS and 10 steps 5 ms apart otherwise.
 */
package com.android.thememanager.util;

import com.miui.home.config.SdkUtils;

public abstract class SmoothProgress
{
    public abstract void onMove(int distance);

    public void onFinished(int distance)
    {
    }

    public void start(int distance)
    {
        if (SdkUtils.isBeforeIcs())
            startTicking(distance, 5, 0);
        else
            startTicking(distance, 10, 5);
    }

    public void startTicking(int distance, int steps, int interval)
    {
        ProgressTickHandler handler = new ProgressTickHandler(this, distance, steps, interval);
        handler.sendEmptyMessage(0);
    }
}
