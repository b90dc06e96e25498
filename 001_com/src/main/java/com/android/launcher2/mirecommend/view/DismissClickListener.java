/*
 * Click handler for the no-network view: only when the network check passes does it hide that
 * view, take focus for this view and show cached data; otherwise the click does nothing.
 */
package com.android.launcher2.mirecommend.view;

import android.view.View;

import com.miui.home.util.CrashReporter;

/**
 * 如果确实网络已恢复，则移除无网络视图，并显示缓存数据
 */
class DismissClickListener implements View.OnClickListener {

    final MiRecommendView recommendView;

    DismissClickListener(MiRecommendView view) {
        recommendView = view;
    }

    @Override
    public void onClick(View v) {
        if (CrashReporter.isNetworkAvailable(recommendView.mContext)) {
            recommendView.noNetworkView.setVisibility(View.GONE);
            recommendView.setFocusableInTouchMode(true);  
            recommendView.requestFocus();
            recommendView.showCachedData();
        }
    }

}
