/*
 * Settings button of the no-network panel; it opens the activity whose package and class are
 * stored under the SETTING key.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Intent;
import android.view.View;

import com.miui.home.config.UserPreferenceManager;

class SettingsClickListener implements View.OnClickListener {
    final MiRecommendView miRecommendView;

    SettingsClickListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onClick(View view) {
        String packageName = UserPreferenceManager.getAppPackageName(miRecommendView.launcher, "SETTING");
        String className = UserPreferenceManager.getAppClassName(miRecommendView.launcher, "SETTING");
        // If either name is missing the tap does nothing; otherwise an explicit intent starts that
        // activity from the launcher.
        if ((packageName != null) && (className != null)) {
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            miRecommendView.launcher.startActivity(intent);
        }
    }
}
