/*
 * Retry button of the no-network panel: once the network is back it hides that panel, refocuses
 * the overlay and fills the grid from cached data.
 */
package com.android.launcher2.mirecommend.view;

import android.view.View;

import com.miui.home.util.CrashReporter;

class RetryClickListener implements View.OnClickListener {
    final MiRecommendView miRecommendView;

    RetryClickListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onClick(View view) {
        // Still offline, the tap does nothing.
        if (CrashReporter.isNetworkAvailable(this.miRecommendView.getContext())) {
            miRecommendView.noNetworkView.setVisibility(View.GONE);

            miRecommendView.setFocusableInTouchMode(true);
            miRecommendView.requestFocus();

            miRecommendView.loadCachedItems();
        }
    }
}
