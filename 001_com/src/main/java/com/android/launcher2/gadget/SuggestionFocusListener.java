/*
 * Animation listener that waits for an animation to end. It then switches the suggestion detail to
 * its text status and shows the view held in the static viewRef. Finally it makes the content
 * editor take focus and raises the soft keyboard for it.
 */
package com.android.launcher2.gadget;

import android.view.View;
import android.view.animation.Animation;

class SuggestionFocusListener implements Animation.AnimationListener {

      final UserSuggestionDetail detail;

      SuggestionFocusListener(UserSuggestionDetail detail) {
        this.detail = detail;
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        detail.setStatus(UserSuggestionDetail.Status_Text);
        ((View) UserSuggestionDetail.viewRef.get()).setVisibility(View.VISIBLE);
        // The editor is made focusable before requestFocus, because requestFocus has no effect on
        // a view that cannot take focus; the keyboard is requested only after the editor holds
        // focus.
        detail.contentEdit.setFocusable(true);
        detail.contentEdit.setFocusableInTouchMode(true);
        detail.contentEdit.requestFocus();
        detail.inputMethodManager.showSoftInput(detail.contentEdit, 0);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

    }
