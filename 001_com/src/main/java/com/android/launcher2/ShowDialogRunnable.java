/*
 * Runnable that shows the launcher's loading dialog only if it exists and is not already showing.
 */
package com.android.launcher2;

class ShowDialogRunnable implements Runnable {

	final Launcher launcher;

	ShowDialogRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		if ((launcher.mLoadingDialog != null) && (!launcher.mLoadingDialog.isShowing())) launcher.mLoadingDialog.show();
	}
}
