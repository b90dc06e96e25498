/*
 * Scrolls the drag scroller by one screen during a drag, then resets the controller's scrollState
 * to 0 and posts the controller's scrollRunnable again after 800 ms.
 */
package com.android.launcher2;

class AutoScrollRunnable2
  implements Runnable
{
  private int direction;
  final DragController dragController;

  AutoScrollRunnable2(DragController controller)
  {
    dragController = controller;
  }

  public void run()
  {
    // Skips the scroll and the re-post when there is no scroller, when dragging has ended, or
    // while a folder is open.
    if ((dragController.dragScroller == null) || (!dragController.dragging) || (dragController.launcher.isFolderOpened()))
      return;
    // Direction 0 snaps to the previous screen index and any other value snaps to the next.
    if (direction == 0)
      dragController.dragScroller.snapToScreen(dragController.dragScroller.getCurrentScreenIndex() - 1);
    else
      dragController.dragScroller.snapToScreen(dragController.dragScroller.getCurrentScreenIndex() + 1);
    dragController.scrollState = 0;
    dragController.mHandler.postDelayed(dragController.scrollRunnable, 800L);
  }

  void setDirection(int newDirection)
  {
    direction = newDirection;
  }
}
