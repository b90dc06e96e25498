package com.android.launcher2;

class ShowDialogRunnable implements Runnable {

	final Launcher launcher;

	ShowDialogRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		// The isShowing check makes repeated posts harmless.
		if ((launcher.loadingDialog != null) && (!launcher.loadingDialog.isShowing())) launcher.loadingDialog.show();
	}
}
