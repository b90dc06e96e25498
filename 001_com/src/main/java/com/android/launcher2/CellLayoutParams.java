/*
 * Frame layout params that also carry a cell position, x and y, plus an isLocked flag that starts
 * false.
 */
package com.android.launcher2;

import android.widget.FrameLayout;

public class CellLayoutParams extends FrameLayout.LayoutParams {

    public int x;
    public int y;
    public boolean isLocked;

    public CellLayoutParams(int width, int height) {
        super(width, height);
        isLocked = false;
    }
}
