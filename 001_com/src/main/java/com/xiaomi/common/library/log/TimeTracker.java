/*
 * Fixed array of TimeSlot timers indexed from zero and fed with SystemClock.uptimeMillis, so spans
 * are in milliseconds and leave out deep sleep.
 */
package com.xiaomi.common.library.log;

import android.os.SystemClock;

public class TimeTracker {
    private int slotCount;
    private TimeSlot[] slots;

    public TimeTracker(int slotCount) {
        this.slotCount = slotCount;
        this.slots = new TimeSlot[this.slotCount];
        for (int i = 0; i < this.slotCount; i++) {
            this.slots[i] = new TimeSlot(this);
        }
    }

    public void start(int slotIndex) {
        // An index at or above slotCount is ignored, and stop and average then return 0.
        if (slotIndex < this.slotCount) {
            this.slots[slotIndex].start(SystemClock.uptimeMillis());
        }
    }

    public long stop(int slotIndex) {
        if (slotIndex < this.slotCount) {
            return this.slots[slotIndex].stop(SystemClock.uptimeMillis());
        }
        return 0;
    }

    public float average(int slotIndex) {
        if (slotIndex < this.slotCount) {
            return this.slots[slotIndex].average();
        }
        return 0.0f;
    }
}
