/*
 * Gesture callbacks for the wallpaper detail screen: double tap flips the wallpaper view,
 * horizontal scroll pans it, and single tap toggles the bars.
 */
package com.android.thememanager.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final WallpaperDetailActivity activity;

	GestureListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Reads the flip state before toggling, so the slider shows only when flipping back; e.g.
		// flipped true makes the slider visible, then the flip becomes false.
		activity.setSliderVisible(activity.wallpaperView.isFlipped());
		activity.wallpaperView.toggleFlip(!activity.wallpaperView.isFlipped());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// GestureDetector reports distance as previous minus current position, so negating it pans
		// with the finger.
		activity.wallpaperView.shiftViewport((int) (-distanceX));
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.actionBar = activity.getSupportActionBar();
		boolean showBars;
		if (activity.actionBar != null) {
			showBars = !activity.actionBar.isShowing();
		} else {
			showBars = true;
		}

		activity.setOperationBarVisible(showBars);
		activity.setSliderVisible(showBars);
		return true;
	}
}
