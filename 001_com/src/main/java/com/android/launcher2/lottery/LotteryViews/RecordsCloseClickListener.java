package com.android.launcher2.lottery.LotteryViews;

import android.view.View;

import com.miui.home.util.HomeSettings;

/**
 * Back from the prize records: to the draw, or to the no-chance page when no chance is left.
 */
class RecordsCloseClickListener implements View.OnClickListener {
    final LotteryRecordsView view;

    RecordsCloseClickListener(LotteryRecordsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.activity.showView(HomeSettings.getChances(view.getContext()) == 0 ? 6 : 4, null);
    }
}
