package com.android.launcher2;

/**
 * Listener that ends the launcher transition.
 */
class AnimatorEndListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
	final Launcher launcher;

	AnimatorEndListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
		this.launcher.onTransitionEnd(true);
	}
}
