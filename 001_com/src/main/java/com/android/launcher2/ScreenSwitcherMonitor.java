/*
 * Turns tilting the device into workspace screen changes, using the accelerometer's first axis.
 * open hands the listener to an OpenRunnable on a new thread, but only while the monitor is
 * closed. register subscribes to the sensor and resets the tilt state from the workspace's current
 * screen, and unregister undoes both. Each sensor event measures the tilt against a baseline
 * reading, moves the target index by at most one screen, and reports the new index to the
 * listener. close unregisters only when the state is opened; otherwise it just sets mCancelled.
 */
package com.android.launcher2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ScreenSwitcherMonitor implements SensorEventListener {
    private long mAccumulatedTime = 0;
    private int mCurrentScreen;
    private Launcher mLauncher;
    private OnIndexChangedListener mListener;
    private long mLastTime = 0;
    private boolean mScrollPending = false;
    private String TAG = "MiHomeLog-ScreenSwitcher";
    ScreenSwitcherMonitor$MonitorState mState = ScreenSwitcherMonitor$MonitorState.STATE_CLOSED;
    /**
     * Set by close, and cleared by open and by close itself once it has unregistered.
     */
    boolean mCancelled = false;
    /**
     * First nonzero x reading after register; later readings are measured against it. Zero means
     * no baseline has been taken yet.
     */
    private float mInitialValue = 0.0f;

    public ScreenSwitcherMonitor(Launcher launcher) {
        this.mLauncher = launcher;
    }

    public void open(OnIndexChangedListener listener) {
        this.mCancelled = false;
        // A second open while opening or opened starts no new thread.
        if (this.mState == ScreenSwitcherMonitor$MonitorState.STATE_CLOSED) {
            new Thread(new OpenRunnable(this, listener)).start();
        }
    }

    public void close() {
        this.mCancelled = true;
        // Before the state reaches opened, close only sets mCancelled and leaves the state alone.
        if (this.mState == ScreenSwitcherMonitor$MonitorState.STATE_OPENED) {
            unregister();
            this.mCancelled = false;
            this.mState = ScreenSwitcherMonitor$MonitorState.STATE_CLOSED;
        }
    }

    final void register(OnIndexChangedListener listener) {
        SensorManager sensorManager = (SensorManager) this.mLauncher.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // The listener is kept only when the sensor service exists.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            this.mListener = listener;
        }
        // Screen counting starts from whatever screen the workspace shows now.
        this.mCurrentScreen = this.mLauncher.getWorkspace().getCurrentScreenIndex();
        this.mAccumulatedTime = 0L;
        this.mLastTime = 0L;
        this.mScrollPending = false;
        this.mInitialValue = 0.0f;
    }

    final void unregister() {
        SensorManager sensorManager = (SensorManager) this.mLauncher.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            this.mListener = null;
        }
        // -1 marks that no screen is tracked while unregistered.
        this.mCurrentScreen = -1;
        this.mAccumulatedTime = 0L;
        this.mLastTime = 0L;
        this.mScrollPending = false;
        this.mInitialValue = 0.0f;
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0 also counts as no baseline, so the baseline is taken from the
        // next nonzero reading.
        if (this.mInitialValue == 0.0f) {
            this.mInitialValue = event.values[0];
        }
        onSensorDelta(event.values[0] - this.mInitialValue);
        // The listener hears only the events that changed the index.
        if (this.mListener != null && this.mScrollPending) {
            this.mListener.onIndexChanged(this.mCurrentScreen);
        }
    }

    private void onSensorDelta(float delta) {
        this.mScrollPending = false;
        long cur = System.currentTimeMillis();
        int screenCount = this.mLauncher.getWorkspace().getScreenCount();
        // A move needs more than 3 m/s² of tilt from the baseline and more than 600 ms accumulated
        // since the last move or the first event. For example, baseline 0.5 and reading 4.0 give a
        // delta of 3.5; after 700 ms, index 2 becomes 3 if there are at least 4 screens.
        if (Math.abs(delta) > 3.0f && this.mAccumulatedTime > 600) {
            if (delta > 3.0f) {
                // At the last screen, or at the first one when tilting back, the index stays and
                // the timer is not reset, so time keeps accumulating.
                if (this.mCurrentScreen < screenCount - 1) {
                    this.mCurrentScreen++;
                    this.mScrollPending = true;
                    this.mAccumulatedTime = 0L;
                }
            } else if (this.mCurrentScreen > 0) {
                this.mCurrentScreen--;
                this.mScrollPending = true;
                this.mAccumulatedTime = 0L;
            }
        }
        // The first event only records a timestamp; a mLastTime of 0 means no event has been seen
        // yet.
        if (this.mLastTime > 0) {
            this.mAccumulatedTime += cur - this.mLastTime;
        }
        this.mLastTime = cur;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
