package com.xiaomi.xmsf.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a height animation by setting the target height exactly, then running endAction.
 */
class VoucherCollapseAnimListener extends AnimatorListenerAdapter {

  final VoucherListItem item;
  final ViewGroup.LayoutParams layoutParams;
  final int targetHeight;
  final View view;
  final Runnable endAction;

  VoucherCollapseAnimListener(VoucherListItem i, ViewGroup.LayoutParams p, int h, View v, Runnable r) {
    item = i;
    layoutParams = p;
    targetHeight = h;
    view = v;
    endAction = r;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The height is applied before endAction runs, so endAction sees the final layout. endAction
    // must not be null.
    layoutParams.height = targetHeight;
    view.setLayoutParams(layoutParams);
    endAction.run();
  }
}
