/*
 * Contract for drag touch handling: drag-over positions and touch down, move and cancel events,
 * each with a state value, plus edge scrolling.
 */
package com.android.launcher2;

import android.view.MotionEvent;

public interface TouchHandler {
    boolean onDragOver(int x, int y, int state);
    void onTouchDown(MotionEvent event, int state);
    void onTouchMove(MotionEvent event, int state);
    void onTouchCancel(MotionEvent event, int state);
    void onScrollLeft();
    void onScrollRight();
    boolean isScrollable();
}
