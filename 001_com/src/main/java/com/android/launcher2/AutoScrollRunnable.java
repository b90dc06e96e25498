/*
 * Keeps the grid scrolling: while autoScrollSpeed is nonzero, it scrolls by four times that speed
 * and reposts the grid's autoScrollRunnable after 2 ms.
 */
package com.android.launcher2;

class AutoScrollRunnable implements Runnable {
    final DropableGridView gridView;

    AutoScrollRunnable(DropableGridView dropablegridview) {
        gridView = dropablegridview;
    }

    @Override
    public void run() {
        if (gridView.autoScrollSpeed != 0) {
            gridView.smoothScrollBy(gridView.autoScrollSpeed * 4, 2);
            gridView.postDelayed(gridView.autoScrollRunnable, 2L);
        }
    }
}
