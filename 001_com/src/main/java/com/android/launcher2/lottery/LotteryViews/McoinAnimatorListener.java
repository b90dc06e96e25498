package com.android.launcher2.lottery.LotteryViews;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the prize icon has flipped in, the texts and buttons of the result show.
 */
class McoinAnimatorListener extends AnimatorListenerAdapter {
    final LotteryMcoinView view;

    McoinAnimatorListener(LotteryMcoinView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.showContent();
    }
}
