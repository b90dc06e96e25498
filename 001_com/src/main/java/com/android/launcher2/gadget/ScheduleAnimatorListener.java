/*
 * Links an animation's end to a memory clear, reading the controller from the held
 * ScheduleRunnable only when onAnimationEnd fires.
 */
package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Starts a memory clear with the runnable's controller, chaining a ClearResultListener.
 */
class ScheduleAnimatorListener extends AnimatorListenerAdapter {
	final ScheduleRunnable host;

	ScheduleAnimatorListener (ScheduleRunnable host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	    // The same controller is given to the ClearResultListener that receives the outcome.
	    MemoryClearButton.runMemoryClear(host.controller, new ClearResultListener(host.controller));
	    
	}
}
