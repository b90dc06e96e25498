/*
 * Tracks animation progress from wall-clock time. start() records a start time, duration and
 * optional interpolator, and each getProgress() call computes elapsed/duration and passes it
 * through the interpolator. Progress is computed only on demand, so callers must poll
 * getProgress(). The move to the finished state also happens inside that call. reset() returns to
 * idle, where progress reads 0.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class WaveAnimator {
    private int mDuration;
    private Interpolator mInterpolator;
    private int mState = 0;
    private long mStartTime;
    private boolean reversible = true;

    public boolean start(int duration, Interpolator interpolator) {
        // A start is accepted only from the idle state, or from the reversing state when
        // reversible. While the animation is running or finished, start returns false and leaves
        // the timing unchanged, so a finished animation needs reset() before it can start again.
        switch (this.mState) {
            case 0:
                this.mStartTime = System.currentTimeMillis();
                break;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                if (!this.reversible) {
                    return false;
                }
                // Continue from the current progress instead of restarting
                float p = getProgress();
                if (p > 0.0f) {
                    this.mStartTime = System.currentTimeMillis() - ((long) ((int) (((float) duration) * p)));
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

    public float getProgress() {
        float result = 1.0f;
        switch (this.mState) {
            case 0:
                result = 0.0f;
                break;
            case 1:
                // Example: with a duration of 300 and 150 ms elapsed, t is 0.5 before
                // interpolation.
                float t = ((float) ((int) (System.currentTimeMillis() - this.mStartTime))) / ((float) this.mDuration);
                // Once t reaches 1, the state becomes finished and the result stays at the plain
                // 1.0, without interpolation.
                if (t >= 1.0f) {
                    setState(2);
                    break;
                }
                if (this.mInterpolator != null) {
                    t = this.mInterpolator.getInterpolation(t);
                }
                result = t;
                break;
            // The finished state always reports full progress of 1.
            case 2:
                break;
            case 3:
                float t2 = ((float) ((int) (System.currentTimeMillis() - this.mStartTime))) / ((float) this.mDuration);
                if (t2 >= 1.0f) {
                    setState(0);
                    result = 0.0f;
                    break;
                }
                if (this.mInterpolator != null) {
                    t2 = 1.0f - this.mInterpolator.getInterpolation(t2);
                } else {
                    t2 = 1.0f - t2;
                }
                result = t2;
                break;
            default:
                throw new RuntimeException("unknown animate state:" + this.mState);
        }
        return result;
    }

    public int getState() {
        return this.mState;
    }

    private void setState(int state) {
        this.mState = state;
    }

    public void setReversible(boolean reversible) {
        this.reversible = reversible;
    }

    /**
     * Returns to the idle state, so getProgress() gives 0 and the next start() is accepted.
     */
    public void reset() {
        setState(0);
        this.mDuration = 0;
        this.mStartTime = 0;
    }
}
