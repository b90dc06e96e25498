package com.android.launcher2.lottery.LotteryViews;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the wheel has turned away, the page of the drawn prize shows: 0 none, 1 phone, 2 F-code,
 * 3 M-coins, with the prize's code.
 */
class HomeAnimatorListener extends AnimatorListenerAdapter {
    final LotteryHomeView view;

    HomeAnimatorListener(LotteryHomeView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.activity.showView(Integer.parseInt(view.resultText), view.serialText);
    }
}
