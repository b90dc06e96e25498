/*
 * Opens a settings screen when the no-network panel's setting button is tapped. It looks up the
 * package and class stored under the "SETTING" key and starts that exact component. It does
 * nothing if either name is null.
 */
package com.android.launcher2.mirecommend.activity;

import android.content.Intent;
import android.view.View;

import com.miui.home.util.AppUtils;

class SettingClickListener implements View.OnClickListener {

  final MiRecommendActivity activity;

  SettingClickListener(MiRecommendActivity miRecommendActivity) {
    activity = miRecommendActivity;
  }

  @Override
  public void onClick(View v) {
    String packageName = AppUtils.getPackageName(activity, "SETTING");
    String className = AppUtils.getClassName(activity, "SETTING");
    if (packageName != null && className != null) {
      Intent intent = new Intent();
      intent.setClassName(packageName, className);
      activity.startActivity(intent);
    }
  }
}
