package com.android.launcher2.lottery.LotteryViews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The no-chance page's download button: opens the app store's page of the home screen app.
 */
class NoChanceLaunchClickListener implements View.OnClickListener {
    final LotteryNoChanceView view;

    NoChanceLaunchClickListener(LotteryNoChanceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + view.activity.getPackageName())));
    }
}
