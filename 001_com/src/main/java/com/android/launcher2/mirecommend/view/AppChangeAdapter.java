/*
 * Forwards AppInfo change notices to one list row. Each notice posts a RefreshRunnable to the
 * row's handler, so updateButton runs on that handler's thread and not the caller's.
 */
package com.android.launcher2.mirecommend.view;

import com.android.launcher2.mirecommend.data.AppInfo;
import com.android.launcher2.mirecommend.data.AppInfoCallback;

class AppChangeAdapter implements AppInfoCallback {

  final ListAppItem item;

  AppChangeAdapter(ListAppItem listAppItem) {
    item = listAppItem;
  }

  // The button is refreshed through the item's handler.
  @Override
  public void onAppInfoUpdated(AppInfo appInfo) {
    item.mHandler.post(new RefreshRunnable(this));
  }
}
