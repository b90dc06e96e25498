/*
 * Applies package status events from the data manager to the adapter's items. onStatus sets state
 * 4 on each item whose packageName matches a given name, and onError makes each matching item
 * refreshState instead. Both do nothing with no items or no names. Each match calls
 * notifyDataSetChanged, so a name matching two items redraws the list twice.
 */
package com.android.launcher2.mirecommend.view;

import com.android.launcher2.mirecommend.data.AppInfo;
import com.android.launcher2.mirecommend.data.StatusCallback;

import java.util.List;

class PackageChangeAdapter implements StatusCallback {

  final AppListAdapter adapter;

  PackageChangeAdapter(AppListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onStatus(String... strings) {
    if (adapter.items != null && strings != null) {
      int length = strings.length;
      int i = 0;
      while (i < length) {
        String packageName = strings[i];
        for (AppInfo appInfo : (List<AppInfo>) adapter.items) {
          if (packageName.equals(appInfo.packageName)) {
            appInfo.state = 4;
            adapter.notifyDataSetChanged();
          }
        }
        i += 1;
      }
    }
  }

  @Override
  public void onError(String... strings) {
    if (adapter.items != null && strings != null) {
      int length = strings.length;
      int i = 0;
      while (i < length) {
        String packageName = strings[i];
        for (AppInfo appInfo : (List<AppInfo>) adapter.items) {
          if (packageName.equals(appInfo.packageName)) {
            appInfo.refreshState();
            adapter.notifyDataSetChanged();
          }
        }
        i += 1;
      }
    }
  }
}
