/*
 * Takes the detail view off the launcher's drag layer when its animation ends while
 * QuickSwitchDetail.sClosing is set; otherwise the view stays.
 */
package com.android.launcher2.gadget;

class DismissAnimatorListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
  final QuickSwitchDetail detailView;

  DismissAnimatorListener(QuickSwitchDetail detail) {
    this.detailView = detail;
  }

  @Override
  public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
    if (QuickSwitchDetail.sClosing)
    {
      this.detailView.launcher.getDragLayer().removeView(this.detailView);
    }

  }

  @Override
  public void onAnimationCancel(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator){
    // A cancelled animation is handled like a finished one.
    onAnimationEnd(animator);
  }
}
