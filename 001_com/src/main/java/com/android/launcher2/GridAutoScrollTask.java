/*
 * Scrolls the grid by four times its non-zero auto-scroll step, then reposts its auto-scroll
 * runnable 2 ms later; a zero step posts nothing.
 */
package com.android.launcher2;

class GridAutoScrollTask implements Runnable {
    final DropableGridView grid;

    GridAutoScrollTask(DropableGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        if (grid.mAutoScrollStep != 0) {
            grid.smoothScrollBy(grid.mAutoScrollStep * 4, 2);
            grid.postDelayed(grid.mAutoScrollRunnable, 2L);
        }
    }
}
