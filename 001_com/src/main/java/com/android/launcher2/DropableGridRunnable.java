/*
 * When run, it asks the grid view it was built with to perform its pending action.
 */
package com.android.launcher2;

class DropableGridRunnable implements Runnable {
    final DropableGridView gridView;

    DropableGridRunnable(DropableGridView dropablegridview) {
        gridView = dropablegridview;
    }

    @Override
    public void run() {
        gridView.performPendingAction();
    }
}
