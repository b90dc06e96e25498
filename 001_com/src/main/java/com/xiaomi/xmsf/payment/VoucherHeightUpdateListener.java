/*
 * Applies each animated value as a view's layout height, so a ValueAnimator can grow or shrink a
 * voucher row.
 */
package com.xiaomi.xmsf.payment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class VoucherHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final VoucherListItem item;
  final ViewGroup.LayoutParams layoutParams;
  final View view;

  VoucherHeightUpdateListener(VoucherListItem listItem, ViewGroup.LayoutParams params, View target) {
    item = listItem;
    layoutParams = params;
    view = target;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Integer values, because the cast fails on anything else;
    // reapplying the params makes the view lay out again.
    layoutParams.height = (Integer) animation.getAnimatedValue();
    view.setLayoutParams(layoutParams);
  }
}
