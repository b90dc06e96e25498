/*
 * Counts large swings in the accelerometer's first axis and calls the listener's onRefresh after
 * three swings spaced 300 to 600 ms apart. A shakeCount of -1 means the next reading only sets the
 * baseline. A lastShakeTime of -1 means no shake has been counted yet.
 */
package com.android.launcher2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    /**
     * The change in the first-axis reading between events must exceed this value to count as a
     * shake.
     */
    private final static int THRESHOLD = 5;
    private final static int MIN_INTERVAL = 300;
    private final static int MAX_INTERVAL = 600;

    private Refreshable listener;
    private long lastShakeTime = -1;
    private float lastValue = 0f;
    private int shakeCount = -1;

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        // we don't care
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        final float value = event.values[0];
        // After any reset, the first reading is stored as the baseline and is never counted.
        if (this.shakeCount == -1) {
            this.lastValue = value;
            this.shakeCount = 0;
        } else {
            final long now = System.currentTimeMillis();
            // While lastShakeTime is still -1, this difference is larger than any interval, so a
            // calm reading in that state resets the count to -1.
            final long duration = now - this.lastShakeTime;
            if ((Math.abs(value - this.lastValue) > ShakeDetector.THRESHOLD)) {
                if (this.lastShakeTime == -1) {
                    this.shakeCount++;
                    this.lastShakeTime = now;
                } else {
                    // For example, shakes at 0, 400 and 800 ms count 1, 2 and 3 and fire
                    // onRefresh. A shake 700 ms after the last one is neither counted nor reset,
                    // and one more than 900 ms later resets the sequence.
                    if (duration > ShakeDetector.MIN_INTERVAL && duration < ShakeDetector.MAX_INTERVAL) {
                        this.shakeCount++;
                        this.lastShakeTime = now;
                        if (this.shakeCount == 3) {
                            assert this.listener != null;
                            this.listener.onRefresh();
                            this.shakeCount = -1;
                            this.lastShakeTime = -1;
                        }
                    } else if (duration > ShakeDetector.MAX_INTERVAL * 3 / 2) {
                        this.shakeCount = -1;
                        this.lastShakeTime = -1;
                    }
                }
            } else if (duration > ShakeDetector.MAX_INTERVAL) {
                this.shakeCount = -1;
                this.lastShakeTime = -1;
            }
            this.lastValue = value;
        }
    }

    public void register(final Context context, final Refreshable listener) {
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            final Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            this.listener = listener;
        }
    }

    public void unregister(final Context context) {
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
            this.listener = null;
        }
    }
}
