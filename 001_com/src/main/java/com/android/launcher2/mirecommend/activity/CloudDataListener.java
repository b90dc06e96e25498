/*
 * Takes the app list fetched from the cloud and shows it in the recommend activity in place of any
 * earlier list. When a non-null list arrives, it cancels every download held in the recommend
 * cache and empties that cache. It then hides the loading spinner and installs a new adapter. A
 * null list leaves the screen unchanged.
 */
package com.android.launcher2.mirecommend.activity;

import android.util.Log;
import android.view.View;

import com.android.launcher2.mirecommend.data.AppInfo;
import com.android.launcher2.mirecommend.data.ListCallback;
import com.android.launcher2.mirecommend.data.RecommendCache;
import com.android.launcher2.mirecommend.view.AppListAdapter;

import java.util.Iterator;
import java.util.List;

class CloudDataListener implements ListCallback {

  final MiRecommendActivity activity;

  CloudDataListener(MiRecommendActivity miRecommendActivity) {
    activity = miRecommendActivity;
  }

  @Override
  public void onListLoaded(List cloudList) {
    if (cloudList != null) {
      Log.i("MiRecommend-Activity", "-----------------------------Activity    show cloud data");
      List cachedList = RecommendCache.getInstance().getList();
      if (cachedList != null) {
        Iterator iterator = cachedList.iterator();
        while (iterator.hasNext()) {
          AppInfo appInfo = (AppInfo) iterator.next();
          appInfo.cancelDownload();
        }
        RecommendCache.getInstance().clear();
      }

      activity.loadingProgressBar.setVisibility(View.GONE);
      // The new adapter is stored on the activity so that its onResume and onDestroy act on the
      // list now shown.
      activity.adapter = new AppListAdapter(activity);
      activity.adapter.setItems(cloudList);
      activity.listView.setAdapter(activity.adapter);
    }
  }
}
