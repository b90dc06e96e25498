/*
 * Runnable that moves the grid view's selection to the adapter's last item.
 */
package com.android.launcher2;

class SelectLastTask implements Runnable {
    final DropableGridView view;

    SelectLastTask(DropableGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // With an empty adapter the count is zero, so lastPos is -1.
        final int lastPos = view.adapter.getItemCount() - 1;
        view.setSelection(lastPos);
    }
}
