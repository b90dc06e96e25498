/*
 * Runnable that refreshes the given grid by calling its updateGrid method when run.
 */
package com.android.launcher2;

class GridUpdateTask implements Runnable {
    final DropableGridView grid;

    GridUpdateTask(DropableGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.updateGrid();
    }
}
