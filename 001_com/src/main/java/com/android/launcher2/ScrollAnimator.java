/*
 * Declares callbacks for an animation's start, its end and each scroll step.
 */
package com.android.launcher2;

interface ScrollAnimator {
    void onAnimationStart();
    void onAnimationEnd();
    void onScroll(float from, float to);
}
