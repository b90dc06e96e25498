/*
 * Handles the offline layout's retry button by repeating onCreate's choice between the no-chance
 * and home screens once the network is connected.
 */
package com.android.launcher2.lottery.activtiy;

import android.view.View;

import com.miui.home.util.HomeSettings;
import com.xiaomi.common.library.util.NetworkUtils;

class RetryClickListener implements View.OnClickListener {
    final LotteryActivity activity;

    RetryClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While still offline the click does nothing, and the offline layout stays on screen.
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            if (HomeSettings.getLotteryState(activity.getApplicationContext()) == 0) {
                activity.setContentView(activity.noChanceView);
            } else {
                activity.setContentView(activity.homeView);
            }
        }

    }
}
