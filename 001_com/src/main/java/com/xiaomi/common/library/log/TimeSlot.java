/*
 * Collects timings for one slot: start marks a begin time, stop adds the elapsed span to a total
 * and updates the count, minimum and maximum, and average divides the total by the count.
 */
package com.xiaomi.common.library.log;

public class TimeSlot {
    private long count;
    private long firstStart;
    private long mStartTime;
    private long mTotalTime;
    private long maxDuration;
    private long minDuration;
    final TimeTracker owner;

    protected TimeSlot(TimeTracker owner) {
        this.owner = owner;
    }

    void start(long currentTime) {
        this.mStartTime = currentTime;
        // firstStart keeps the earliest start time; zero means it is not yet set.
        this.firstStart = this.firstStart != 0 ? this.firstStart : currentTime;
    }

    long stop(long currentTime) {
        long duration = currentTime - this.mStartTime;
        this.mTotalTime += duration;
        // Zero marks min and max as unset, so the first stop sets both.
        if (this.minDuration == 0 || duration < this.minDuration) {
            this.minDuration = duration;
        }
        if (this.maxDuration == 0 || duration > this.maxDuration) {
            this.maxDuration = duration;
        }
        this.count++;
        return duration;
    }

    float average() {
        float eventcount = (float) this.count;
        // Returns 0 before any stop; e.g. spans of 10 and 30 give 20.0.
        return eventcount > 0.0f ? ((float) this.mTotalTime) / eventcount : 0.0f;
    }
}
