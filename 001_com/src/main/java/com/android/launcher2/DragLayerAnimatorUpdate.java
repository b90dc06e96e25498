/*
 * Animator listener that sets the drag layer's wallpaper scroll edges on each frame. Each edge is
 * its start value minus the animated fraction times its delta.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class DragLayerAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

	DragLayer dragLayer;
	float startLeft;
	float startTop;
	float startRight;
	float startBottom;
	float deltaLeft;
	float deltaTop;
	float deltaRight;
	float deltaBottom;

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must yield Float values and every field must be set before it runs; e.g. f
		// 0.5, startLeft 10, deltaLeft 4 gives left 8.
		float f = (Float) animation.getAnimatedValue();
		this.dragLayer.setWallpaperScroll(this.startLeft - f * this.deltaLeft, this.startTop - f * this.deltaTop, this.startRight - f * this.deltaRight, this.startBottom - f * this.deltaBottom);
	}
}
