/*
 * Animation listener that, once the animation ends, marks the detail as shown, reveals its
 * content, and focuses the description field with the soft keyboard raised.
 */
package com.android.launcher2.gadget;

import android.view.View;
import android.view.animation.Animation;

class ShowInputAfterAnimation implements Animation.AnimationListener {
    final UserSuggestionDetail detail;

    ShowInputAfterAnimation(UserSuggestionDetail detail) {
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
        // The field is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        detail.descriptionEdit.setFocusable(true);
        detail.descriptionEdit.setFocusableInTouchMode(true);
        detail.descriptionEdit.requestFocus();
        detail.inputMethodManager.showSoftInput(detail.descriptionEdit, 0);
    }
}
