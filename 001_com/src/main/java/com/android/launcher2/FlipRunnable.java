/*
 * Runnable that scrolls the controller's drag scroller one page during an active drag, then resets
 * its scroll state and reposts its scroll runnable after 800 ms.
 */
package com.android.launcher2;

class FlipRunnable implements Runnable{
    private int direction;
    final DragController owner;

    FlipRunnable(DragController dragcontroller){
        owner = dragcontroller;
    }

    @Override
    public void run(){
        if( owner.dragScroller == null || !owner.dragging)
            return;
        // Direction 0 scrolls left; any other value scrolls right.
        if( 0 == direction )
            owner.dragScroller.scrollLeft();
        else
            owner.dragScroller.scrollRight();
        owner.scrollState = 0;
        owner.mHandler.postDelayed(owner.scrollRunnable, 800L);
    }

    void setDirection(int i){
        direction = i;
    }
}
