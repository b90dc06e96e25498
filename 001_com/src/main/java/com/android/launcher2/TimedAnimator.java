/*
 * Tracks an animation's progress between 0 and 1 from wall-clock milliseconds, with no timer of
 * its own. start moves STOPPED or REVERSE to RUNNING, and reverse moves RUNNING or FINISHED to
 * REVERSE. getProgress computes the value on each call and moves RUNNING to FINISHED and REVERSE
 * to STOPPED once time runs out, so those end states are reached only when it is polled. A mid-way
 * change of direction backdates the start time, so progress carries on from its current value.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class TimedAnimator {

    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private static final int FINISHED = 2;
    private static final int REVERSE = 3;
    private long mStartTime;
    private int mDuration;
    private Interpolator mInterpolator;
    private int mState = STOPPED;
    /**
     * When false, start is refused during REVERSE and reverse is refused while RUNNING.
     */
    private boolean interruptible = true;

    public void setInterruptible(final boolean _interrupt) {
        interruptible = _interrupt;
    }

    private void setState(final int _state) {
        mState = _state;
    }

    public boolean start(final int _duration, final Interpolator _interpolator) {
        switch (mState) {
            case REVERSE:
                if (!interruptible) {
                    return false;
                }
                // For example, a reverse progress of 0.4 with 500 ms backdates the start by 200
                // ms, so the forward run resumes at 0.4 (exact only without an interpolator).
                final float startTime = getProgress();
                if (startTime > 0) {
                    mStartTime = System.currentTimeMillis()
                            - (int) (startTime * _duration);
                } else {
                    mStartTime = System.currentTimeMillis();
                }
                break;
            case STOPPED:
                mStartTime = System.currentTimeMillis();
                break;
            // A finished run must be reversed or reset before it can start again.
            case FINISHED: // fall through
            case RUNNING:
                return false;
            default:
                throw new RuntimeException("unknown animate state:" + mState);
        }
        mDuration = _duration;
        mInterpolator = _interpolator;
        setState(RUNNING);
        return true;
    }

    public boolean reverse(final int _duration, final Interpolator _interpolator) {
        switch (mState) {
            case STOPPED: // fall through
            case REVERSE:
                return false;
            case RUNNING:
                if (!interruptible) {
                    return false;
                }
                // Mirror of the start case: progress 0.7 gives 0.3, and with 1000 ms the start
                // moves 300 ms back, so REVERSE then reports 1 - 0.3 = 0.7.
                final float startTime = (1 - getProgress());
                if (startTime < 1) {
                    mStartTime = System.currentTimeMillis()
                            - (int) (startTime * _duration);
                } else {
                    mStartTime = System.currentTimeMillis();
                }
                break;
            case FINISHED:
                mStartTime = System.currentTimeMillis();
                break;
            default:
                throw new RuntimeException("unknown animate state:" + mState);
        }
        mDuration = _duration;
        mInterpolator = _interpolator;
        setState(REVERSE);
        return true;
    }

    public float getProgress() {
        switch (mState) {
            case RUNNING:
                // Elapsed time over duration: 250 ms of 1000 gives 0.25 before interpolation, and
                // reaching 1 snaps the state to FINISHED.
                final int run = (int) (System.currentTimeMillis() - mStartTime);
                final float pregress = (float) run / mDuration;
                if (pregress >= 1.0f) {
                    setState(FINISHED);
                    return 1.0f;
                }
                if (mInterpolator != null) {
                    return mInterpolator.getInterpolation(pregress);
                } else {
                    return pregress;
                }
            case FINISHED:
                return 1.0f;
            case STOPPED:
                return 0.0f;
            case REVERSE:
                final int re = (int) (System.currentTimeMillis() - mStartTime);
                final float rep = (float) re / mDuration;
                // Counts down from 1: 250 ms into a 1000 ms reverse gives 0.75. Any interpolator
                // is applied to the elapsed fraction before it is subtracted.
                final float remaining = 1.0f - rep;
                if (remaining <= 0.0f) {
                    setState(STOPPED);
                    return 0.0f;
                }
                if (mInterpolator != null) {
                    return 1.0f - mInterpolator.getInterpolation(rep);
                } else {
                    return remaining;
                }
            default:
                throw new RuntimeException("unknown animate state:" + mState);
        }
    }

    /**
     * Reads the stored state without checking the clock, so it stays RUNNING or REVERSE past the
     * duration until getProgress is called.
     */
    public int getState() {
        return mState;
    }

    /**
     * Works from any state, so the next start begins at 0 whatever interruptible is set to.
     */
    public void reset() {
        setState(STOPPED);
        mDuration = 0;
        mStartTime = 0;
    }
}
