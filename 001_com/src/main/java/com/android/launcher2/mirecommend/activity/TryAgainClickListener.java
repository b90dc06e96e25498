/*
 * On a tap of the try-again button, it does nothing while there is still no network. Otherwise it
 * hides the no-network panel and runs loadList.
 */
package com.android.launcher2.mirecommend.activity;

import android.view.View;

import com.miui.home.util.NetworkUtils;

class TryAgainClickListener implements View.OnClickListener {

  final MiRecommendActivity activity;

  TryAgainClickListener(MiRecommendActivity miRecommendActivity) {
    activity = miRecommendActivity;
  }

  @Override
  public void onClick(View v) {
    if (NetworkUtils.isNetworkAvailable(activity)) {
      activity.noNetworkView.setVisibility(View.GONE);
      activity.loadList();
    }
  }
}
