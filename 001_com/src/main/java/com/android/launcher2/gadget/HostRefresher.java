/*
 * Wraps the owning gadget's startRefreshing call in a Runnable so it can be run later.
 */
package com.android.launcher2.gadget;

class HostRefresher implements Runnable {
	final ClearButtonGadget owner;
	
	HostRefresher(ClearButtonGadget clearbuttongadget) {
		super();
		this.owner = clearbuttongadget;
	}

	@Override
	public void run() {
		owner.startRefreshing();
	}
}
