package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

/**
 * Starts a memory clear with the runnable's controller, chaining a MemoryClearAnimatorListener.
 */
class ScheduleAnimatorListener extends e {
	final ScheduleRunnable host;

	ScheduleAnimatorListener (ScheduleRunnable host) {
		this.host = host;
	}

	@Override
	public void c(F animation) {
	    MemoryClearButton.runMemoryClear(host.controller, new MemoryClearAnimatorListener(this));
	    
	}
}
