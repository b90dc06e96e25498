/*
 * Forwards the end of an animation to the held Launcher as onTransitionEnd(true); the other
 * listener callbacks keep the adapter's behavior.
 */
package com.android.launcher2;

class AnimatorEndListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
	final Launcher launcher;

	AnimatorEndListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
		this.launcher.onTransitionEnd(true);
	}
}
