package com.android.launcher2.gadget;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the suggestion form has flipped in, it is shown and the keyboard opens on the description.
 */
class AnimateInListener implements Animation.AnimationListener {
    final UserSuggestionDetail detail;

    AnimateInListener(UserSuggestionDetail detail) {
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
        detail.setStatus(UserSuggestionDetail.statusShown);
        detail.contentLayout.setVisibility(View.VISIBLE);
        detail.descriptionEdit.setFocusable(true);
        detail.descriptionEdit.setFocusableInTouchMode(true);
        detail.descriptionEdit.requestFocus();
        detail.inputMethodManager.showSoftInput(detail.descriptionEdit, 0);
    }
}
