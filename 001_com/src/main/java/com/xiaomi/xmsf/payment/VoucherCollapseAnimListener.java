/*
 * When a voucher row's height animation ends, fixes the layout height at the target value and then
 * runs the end action.
 */
package com.xiaomi.xmsf.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class VoucherCollapseAnimListener extends AnimatorListenerAdapter {

  final VoucherListItem item;
  final ViewGroup.LayoutParams layoutParams;
  final int targetHeight;
  final View view;
  final Runnable endAction;

  VoucherCollapseAnimListener(VoucherListItem listItem, ViewGroup.LayoutParams params, int height, View target, Runnable action) {
    item = listItem;
    layoutParams = params;
    targetHeight = height;
    view = target;
    endAction = action;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The final height is set here, so the row ends at targetHeight whatever the last animated
    // frame was; endAction must not be null.
    layoutParams.height = targetHeight;
    view.setLayoutParams(layoutParams);
    endAction.run();
  }
}
