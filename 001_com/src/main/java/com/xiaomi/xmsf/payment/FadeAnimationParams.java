/*
 * Holds a target view, start and end values and an end action for a VoucherListItem animation.
 * When the animation ends, it asks the item to animate the view in and passes an
 * AnimationEndRunnable that wraps this object.
 */
package com.xiaomi.xmsf.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeAnimationParams extends AnimatorListenerAdapter {

  final View view;
  final float startValue;
  final float endValue;
  final Runnable endAction;
  final VoucherListItem item;

  FadeAnimationParams(VoucherListItem listItem, View target, float start, float end, Runnable action) {
    item = listItem;
    view = target;
    startValue = start;
    endValue = end;
    endAction = action;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    item.animateIn(view, new AnimationEndRunnable(this));
  }
}
