/*
 * Tells the activity that the task finished, then dismisses the progress dialog when there is one
 * and it still has a window.
 */
package com.miui.home.resourcebrowser.gallery;

class DismissDialogTask implements Runnable {
    final ProgressTask owner;

    DismissDialogTask(ProgressTask progressTask) {
        this.owner = progressTask;
    }

    public void run() {
        owner.listener.onFinish(owner);
        if (owner.progressDialog != null) {
            if (owner.progressDialog.getWindow() != null) {
                owner.progressDialog.dismiss();
            }
        }
    }
}
