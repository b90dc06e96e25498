/*
 * When run, animates the owning gadget's progress bar down to zero, passing an
 * ExitAnimatorListener built around this runnable.
 */
package com.android.launcher2.gadget;

class HostBinder implements Runnable {
	final ClearButtonGadget owner;
	
	HostBinder(ClearButtonGadget clearbuttongadget) {
		super();
		this.owner = clearbuttongadget;
	}

	@Override
	public void run() {
		owner.progressBar.animateTo(0, new ExitAnimatorListener(this));
	}
}
