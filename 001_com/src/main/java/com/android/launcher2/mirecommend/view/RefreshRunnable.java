/*
 * Posted by AppChangeAdapter to the row's handler, where it redraws that row's button.
 */
package com.android.launcher2.mirecommend.view;

class RefreshRunnable implements Runnable {

  final AppChangeAdapter listItem;

  RefreshRunnable(AppChangeAdapter appChangeAdapter) {
    listItem = appChangeAdapter;
  }

  @Override
  public void run() {
    listItem.item.updateButton();
  }
}
