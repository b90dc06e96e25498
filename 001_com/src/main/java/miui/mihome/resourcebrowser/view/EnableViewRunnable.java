package miui.mihome.resourcebrowser.view;

import android.view.View;

/**
 * Enables a button of the operation bar again once the time that swallows repeated taps is over.
 */
class EnableViewRunnable implements Runnable {
    final ResourceOperationView operationView;
    final View view;

    EnableViewRunnable(ResourceOperationView operationView, View view) {
        this.operationView = operationView;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(true);
    }
}
