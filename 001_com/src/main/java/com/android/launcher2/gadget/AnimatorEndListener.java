/*
 * Animator listener for animations started by an AnimationRunnable: when one ends, it asks that
 * runnable's gadget to run a new AnimationEndAction.
 */
package com.android.launcher2.gadget;

class AnimatorEndListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
    final AnimationRunnable owner;

    AnimatorEndListener(AnimationRunnable runnable) {
        super();
        this.owner = runnable;
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
        // The gadget is reached through the runnable that created this listener.
        owner.owner.runOnAnimationEnd(new AnimationEndAction(this));
    }
}
