/*
 * Starts the owning gadget's animation controller through play(0, ...), attaching an
 * AnimatorEndListener for completion.
 */
package com.android.launcher2.gadget;

class AnimationRunnable implements Runnable {
    final AnimatedGadget owner;

    AnimationRunnable(AnimatedGadget gadget) {
        owner = gadget;
    }

    public void run() {
        owner.animationController.play(0, new AnimatorEndListener(this));
    }
}
