/*
 * Runnable that refreshes the batch import activity's menu when it runs.
 */
package com.android.thememanager.activity;

class RefreshRunnable implements Runnable {
	final ThemeBatchImportActivity owner;

	RefreshRunnable(ThemeBatchImportActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshBatchImportMenu();
	}
}
