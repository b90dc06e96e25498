/*
 * On each frame, animated values up to 1 shrink the launcher workspace and keep the detail's
 * background at alpha 0; values above 1 fade that background in.
 */
package com.android.launcher2.gadget;

import android.graphics.drawable.Drawable;

class DetailScaleUpdateListener implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
  final QuickSwitchDetail detailView;

  DetailScaleUpdateListener(QuickSwitchDetail detail) {
    this.detailView = detail;
  }

  @Override
  public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator)
  {
    float f1 = ((Float)animator.getAnimatedValue()).floatValue();
    Drawable localDrawable = this.detailView.getBackground();
    int i = 0;
    if (f1 <= 1.0F)
    {
      // Equals 1 - 0.2 x value, so scale 1 at value 0 and 0.8 at value 1.
      float f2 = f1 * 0.8F + 1.0F - f1;
      this.detailView.launcher.getWorkspace().setScaleX(f2);
      this.detailView.launcher.getWorkspace().setScaleY(f2);
    }
    else
    {
      if (QuickSwitchDetail.sEntering) {
      }
      // Alpha 0 at value 1, 127 at 1.45 and 255 at 1.9.
      i = (int)(255.0F * ((f1 - 1.0F) / 0.9F));
    }
    if (localDrawable != null)
      localDrawable.setAlpha(i);
  }
}
