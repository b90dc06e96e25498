/*
 * Animates a QuickSwitchDetail into view: on each frame the animated fraction, from 0 to 1,
 * scales, shifts and fades the detail's content view.
 */
package com.android.launcher2.gadget;

import com.xiaomi.common.library.util.DeviceUtils;

class DetailEnterUpdateListener implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
  final QuickSwitchDetail detailView;

  DetailEnterUpdateListener(QuickSwitchDetail detail) {
    this.detailView = detail;
  }

  @Override
  public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator) {
    float f1 = ((Float)animator.getAnimatedValue()).floatValue();
    // Scale runs from startScale up to 1, times targetScale; startScale 0.5 at fraction 0.5 gives
    // 0.75 x targetScale.
    float f2 = (this.detailView.startScale + (1.0F - this.detailView.startScale) * f1) * this.detailView.targetScale;
    this.detailView.contentView.setScaleX(f2);
    this.detailView.contentView.setScaleY(f2);
    // The offset between the anchor's center and the screen's center shrinks to 0 as the fraction
    // reaches 1.
    float f3 = (this.detailView.anchorRect.centerY() - DeviceUtils.getScreenHeight() / 2) * (1.0F - f1);
    this.detailView.contentView.setTranslationY(f3);
    // The content stays hidden until the fraction passes 0.3, then its alpha jumps to the
    // fraction.
    if (f1 > 0.3F) {
      this.detailView.contentView.setAlpha(f1);
    } else {
      this.detailView.contentView.setAlpha(0.0F);
    }
  }
}
