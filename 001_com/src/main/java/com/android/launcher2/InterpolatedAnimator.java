/*
 * Tracks an animation's progress from 0 to 1 and back using wall-clock time, with start driving it
 * toward 1 and reverse driving it toward 0. Nothing is pushed to callers: they poll getProgress,
 * which also moves the state to DONE on reaching 1 and to DONE_RESET on reaching 0. When
 * reversible, switching direction mid-flight backdates mStartTime so the motion continues from the
 * current point instead of jumping.
 */
package com.android.launcher2;

import android.view.animation.Interpolator;

public class InterpolatedAnimator {
    /**
     * DONE_RESET rests at progress 0 and DONE rests at 1, while PLAYING and REVERSE are moving
     * toward those.
     */
    private static final int STATE_ANIMATE_DONE_RESET = 0;
    private static final int STATE_ANIMATE_PLAYING = 1;
    private static final int STATE_ANIMATE_DONE = 2;
    private static final int STATE_ANIMATE_REVERSE = 3;

    private Interpolator mInterpolator;
    private int mDuration;
    /**
     * Wall-clock milliseconds from which the current direction's elapsed time is measured, shifted
     * back when the direction changes mid-flight.
     */
    private long mStartTime;
    private int mState;

    /**
     * When false, start is refused during REVERSE and reverse is refused during PLAYING.
     */
    private boolean reversible;

    public InterpolatedAnimator() {
        mState = STATE_ANIMATE_DONE_RESET;
        reversible = true;
    }

    public boolean start(int duration, Interpolator interpolator) {
        switch (mState) {
            case STATE_ANIMATE_DONE_RESET:
                mStartTime = System.currentTimeMillis();
                break;
            case STATE_ANIMATE_PLAYING:
            case STATE_ANIMATE_DONE:
                return false;
            case STATE_ANIMATE_REVERSE:
                if (reversible) {
                    // Calling getProgress here may itself switch the state to DONE_RESET if the
                    // reverse has already finished, and then it returns 0. Example: at progress
                    // 0.5 with duration 300, mStartTime becomes now minus 150, so forward play
                    // resumes halfway.
                    float progress = getProgress();
                    if (progress > 0f) {
                        mStartTime = System.currentTimeMillis()
                                - (int) (progress * duration);
                    } else {
                        mStartTime = System.currentTimeMillis();
                    }
                } else {
                    return false;
                }
                break;
            default:
                throw new RuntimeException("unknown animate state:" + mState);
        }

        this.mDuration = duration;
        this.mInterpolator = interpolator;
        setState(STATE_ANIMATE_PLAYING);

        return true;
    }

    public boolean reverse(int duration, Interpolator interpolator) {
        switch (mState) {
            case STATE_ANIMATE_DONE_RESET:
            case STATE_ANIMATE_REVERSE:
                return false;
            case STATE_ANIMATE_PLAYING:
                if (reversible) {
                    // Fraction of the reverse path already covered. Example: forward progress 0.8
                    // with duration 200 backdates the start by 40 ms, so the reverse begins at
                    // 0.8.
                    float progress = 1 - getProgress();
                    if (progress < 1f) {
                        mStartTime = System.currentTimeMillis()
                                - (int) (progress * duration);
                    } else {
                        mStartTime = System.currentTimeMillis();
                    }
                } else {
                    return false;
                }
                break;
            case STATE_ANIMATE_DONE:
                mStartTime = System.currentTimeMillis();
                break;
            default:
                throw new RuntimeException("unknown animate state:" + mState);
        }

        this.mDuration = duration;
        this.mInterpolator = interpolator;
        setState(STATE_ANIMATE_REVERSE);

        return true;
    }

    public float getProgress() {
        switch (mState) {
            case STATE_ANIMATE_DONE_RESET:
                return 0f;
            case STATE_ANIMATE_PLAYING: {
                long passedTime;
                passedTime = System.currentTimeMillis() - mStartTime;
                // Linear elapsed fraction; once it reaches 1 the state becomes DONE and the
                // interpolator is skipped.
                float progress = (float) ((int) passedTime) / mDuration;
                if (progress >= 1f) {
                    setState(STATE_ANIMATE_DONE);
                    return 1f;
                }

                if (mInterpolator != null)
                    progress = mInterpolator.getInterpolation(progress);
                return progress;
            }
            case STATE_ANIMATE_DONE:
                return 1f;
            case STATE_ANIMATE_REVERSE: {
                long passedTime;
                passedTime = System.currentTimeMillis() - mStartTime;
                float elapsed = (float) ((int) passedTime) / mDuration;
                // The interpolator is applied to the elapsed fraction and then mirrored, so the
                // reverse follows the forward curve backwards.
                float progress = 1f - elapsed;
                if (progress <= 0) {
                    setState(STATE_ANIMATE_DONE_RESET);
                    return 0f;
                }

                if (mInterpolator != null)
                    progress = 1f - mInterpolator.getInterpolation(elapsed);
                return progress;
            }
            default:
                throw new RuntimeException("unknown animate state:" + mState);
        }
    }

    public int getState() {
        return mState;
    }

    private void setState(int state) {
        this.mState = state;
    }

    public void setReversible(boolean reversible) {
        this.reversible = reversible;
    }

    /**
     * Returns to rest at 0 from any state without animating.
     */
    public void reset() {
        setState(STATE_ANIMATE_DONE_RESET);
        this.mDuration = 0;
        this.mStartTime = 0l;
    }
}
