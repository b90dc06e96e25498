package com.android.launcher2;

import android.view.View;

import com.miui.home.util.AppPreferenceStore;

/**
 * The guide page's button: the guide is not shown again, and the password page follows.
 */
class GuideConfirmListener implements View.OnClickListener {
    final HideAppsView owner;

    GuideConfirmListener(HideAppsView view) {
        owner = view;
    }

    public void onClick(View v) {
        AppPreferenceStore.setHideAppsGuideShown(owner.getContext(), true);
        owner.back();
    }
}
