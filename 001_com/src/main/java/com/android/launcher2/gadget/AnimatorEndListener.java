package com.android.launcher2.gadget;

class AnimatorEndListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final AnimationRunnable owner;

    AnimatorEndListener(AnimationRunnable runnable) {
        super();
        this.owner = runnable;
    }

    @Override
    public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
        // Passes an AnimationEndAction to the owning gadget's runOnAnimationEnd.
        owner.owner.runOnAnimationEnd(new AnimationEndAction(this));
    }
}
