/*
 * Tracks a 0-to-1 progress value from wall-clock time, using the integer state 0 at rest at zero,
 * 1 running forward, 2 held at one and 3 running back toward zero. start and reverse set a start
 * time, duration and interpolator and switch state; getProgress derives the value from elapsed
 * time. State 1 only becomes 2, and state 3 only becomes 0, when getProgress is called after the
 * duration has passed.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class ProgressAnimator {
    private int mDuration;
    private Interpolator mInterpolator;
    private long mStartTime;
    private int mState;
    /**
     * When false, a running animation cannot be turned around: start in state 3 and reverse in
     * state 1 return false.
     */
    private boolean mInterruptible;

    public ProgressAnimator() {
        this.mState = 0;
        this.mInterruptible = true;
    }

    public boolean start(int duration, Interpolator interpolator) {
        switch (this.mState) {
            case 0:
                this.mStartTime = System.currentTimeMillis();
                break;
            case 1:
            case 2:
                return false;
            case 3:
                if (!this.mInterruptible) {
                    return false;
                }
                // getProgress may itself drop the state to 0 here if the reverse has already
                // ended; then progress is 0 and timing restarts from now.
                float progress = getProgress();
                if (progress > 0.0f) {
                    // Back-dates the start so forward progress resumes near the current value:
                    // duration 400 and progress 0.25 give a start 100 ms ago, so elapsed/duration
                    // is 0.25 at once.
                    this.mStartTime = System.currentTimeMillis() - ((long) ((int) (((float) duration) * progress)));
                    break;
                }
                this.mStartTime = System.currentTimeMillis();
                break;
            default:
                throw new RuntimeException("unknown animate state:" + this.mState);
        }
        this.mDuration = duration;
        this.mInterpolator = interpolator;
        setState(1);
        return true;
    }

    public boolean reverse(int duration, Interpolator interpolator) {
        switch (this.mState) {
            case 0:
            case 3:
                return false;
            case 1:
                if (!this.mInterruptible) {
                    return false;
                }
                // With progress 0.75 and duration 400, the start is set 100 ms back, so state 3
                // begins at 1 - 0.25 = 0.75.
                float reverseProgress = 1.0f - getProgress();
                if (reverseProgress <= 1.0f) {
                    this.mStartTime = System.currentTimeMillis() - ((long) ((int) (((float) duration) * reverseProgress)));
                    break;
                }
                this.mStartTime = System.currentTimeMillis();
                break;
            case 2:
                this.mStartTime = System.currentTimeMillis();
                break;
            default:
                throw new RuntimeException("unknown animate state:" + this.mState);
        }
        this.mDuration = duration;
        this.mInterpolator = interpolator;
        setState(3);
        return true;
    }

    public float getProgress() {
        switch (this.mState) {
            case 0:
                return 0.0f;
            case 1:
                // Elapsed milliseconds are narrowed to int before dividing by the duration.
                float interp = ((float) ((int) (System.currentTimeMillis() - this.mStartTime))) / ((float) this.mDuration);
                if (interp >= 1.0f) {
                    setState(2);
                    return 1.0f;
                } else if (this.mInterpolator != null) {
                    return this.mInterpolator.getInterpolation(interp);
                } else {
                    return interp;
                }
            case 2:
                return 1.0f;
            case 3:
                interp = ((float) ((int) (System.currentTimeMillis() - this.mStartTime))) / ((float) this.mDuration);
                float reverseProgress = 1.0f - interp;
                if (reverseProgress <= 0.0f) {
                    setState(0);
                    return 0.0f;
                } else if (this.mInterpolator != null) {
                    // Mirrors the curve: the interpolator sees elapsed time running 0 to 1, and
                    // subtracting its value from 1 takes progress from 1 down to 0.
                    return 1.0f - this.mInterpolator.getInterpolation(interp);
                } else {
                    return reverseProgress;
                }
            default:
                throw new RuntimeException("unknown animate state:" + this.mState);
        }
    }

    public int getState() {
        return this.mState;
    }

    private void setState(int state) {
        this.mState = state;
    }

    public void setInterruptible(boolean interruptible) {
        this.mInterruptible = interruptible;
    }

    /**
     * Returns to the resting state; the interpolator and interruptible flag are kept.
     */
    public void reset() {
        setState(0);
        this.mDuration = 0;
        this.mStartTime = 0;
    }
}
