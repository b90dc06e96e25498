package com.android.launcher2.gadget;

import android.view.animation.Animation;

/**
 * When the suggestion form has flipped back to its gadget, it is hidden and removed.
 */
class AnimateOutListener implements Animation.AnimationListener {
    final UserSuggestionDetail detail;

    AnimateOutListener(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        detail.setStatus(UserSuggestionDetail.statusHidden);
        detail.exit();
    }
}
