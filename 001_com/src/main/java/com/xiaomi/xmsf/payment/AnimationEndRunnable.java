/*
 * When run, it sets the view's alpha to the start value and its X translation to the end value,
 * then runs the stored end action.
 */
package com.xiaomi.xmsf.payment;

class AnimationEndRunnable implements Runnable {
    final FadeAnimationParams animation;

    AnimationEndRunnable(FadeAnimationParams animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.view.setAlpha(animation.startValue);
        animation.view.setTranslationX(animation.endValue);
        animation.endAction.run();
    }
}
