/*
 * Tracks a time-based animation as a small state machine whose progress is read by polling. State
 * 0 is idle at progress 0, 1 runs forward from mStartTime over mDuration, 2 holds at full
 * progress, and 3 counts back down toward 0. start() moves the machine into state 1. The end of a
 * run is noticed only inside getProgress(), which then moves it to 2 or 0, so getState() lags
 * until progress is read.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class AnimationState {
    private int mDuration;
    private Interpolator mInterpolator;
    private boolean mReverse;
    private long mStartTime;
    private int mState;

    public AnimationState() {
        this.mState = 0;
        // Defaults to true, so start() during a backward run turns it forward unless
        // setReverse(false) was called.
        this.mReverse = true;
    }

    public boolean start(int duration, Interpolator interpolator) {
        switch (this.mState) {
            case 0:
                this.mStartTime = System.currentTimeMillis();
                break;
            // A running or finished animation is not restarted: false is returned and the old
            // start time, duration and interpolator stay.
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                if (!this.mReverse) {
                    return false;
                }
                // Reading progress here can itself move the state to 0 when the backward run has
                // ended, and then the run restarts from a fresh time.
                float progress = getProgress();
                if (progress <= 0.0f) {
                    this.mStartTime = System.currentTimeMillis();
                    break;
                }
                // Backdates the start so the forward run resumes at the current progress: duration
                // 300 and progress 0.4 give a start 120 ms ago, so the raw fraction reads 0.4
                // again.
                this.mStartTime = System.currentTimeMillis() - ((long) ((int) (((float) duration) * progress)));
                break;
            default:
                throw new RuntimeException("unknown animate state:" + this.mState);
        }
        this.mDuration = duration;
        this.mInterpolator = interpolator;
        setState(1);
        return true;
    }

    public float getProgress() {
        float f = 1.0f;
        switch (this.mState) {
            case 0:
                return 0.0f;
            case 1:
                // Elapsed milliseconds are cut to int before dividing; 50 ms of a 200 ms run gives
                // 0.25, which then goes through the interpolator.
                f = ((float) ((int) (System.currentTimeMillis() - this.mStartTime))) / ((float) this.mDuration);
                if (f >= 1.0f) {
                    // Reaching the end while polling is what finishes the run, and the result is
                    // clamped to 1.
                    setState(2);
                    f = 1.0f;
                    break;
                } else if (this.mInterpolator != null) {
                    f = this.mInterpolator.getInterpolation(f);
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                float elapsedFraction = ((float) ((int) (System.currentTimeMillis() - this.mStartTime))) / ((float) this.mDuration);
                f = 1.0f - elapsedFraction;
                if (f <= 0.0f) {
                    setState(0);
                    f = 0.0f;
                    break;
                } else if (this.mInterpolator != null) {
                    // Interpolates the elapsed fraction and mirrors it, so the backward curve is
                    // the forward curve played in reverse.
                    f = 1.0f - this.mInterpolator.getInterpolation(elapsedFraction);
                    break;
                }
                break;
            default:
                throw new RuntimeException("unknown animate state:" + this.mState);
        }
        return f;
    }

    public int getState() {
        return this.mState;
    }

    private void setState(int state) {
        this.mState = state;
    }

    public void setReverse(boolean reverse) {
        this.mReverse = reverse;
    }

    public void reset() {
        // Back to state 0, so the next start() stamps a fresh start time.
        setState(0);
        this.mStartTime = 0;
        this.mDuration = 0;
    }
}
