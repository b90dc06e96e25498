/*
 * Turns gestures on the wallpaper detail screen into actions: a double tap toggles full size, a
 * scroll pans the wallpaper, and a confirmed single tap shows or hides the bars.
 */
package com.android.thememanager.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WallpaperDetailGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	WallpaperDetailGestureListener(WallpaperDetailActivity wallpaperdetailactivity) {
		this.activity = wallpaperdetailactivity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionevent) {
		boolean flag;
		// The activity is told the size before the toggle, and then the view flips it.
		this.activity.onFullSizeToggled(this.activity.wallpaperView.isFullSize());
		flag = true;
		this.activity.wallpaperView.setFullSize(!this.activity.wallpaperView.isFullSize());
		return flag;
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// offsetBy gets the negated horizontal distance; vertical scroll is ignored.
		this.activity.wallpaperView.offsetBy((int) (-f));
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		boolean flag = true;
		this.activity.actionBar = this.activity.getSupportActionBar();
		// Show the bars when they are hidden, hide them otherwise.
		if (this.activity.actionBar != null) {
			if (!this.activity.actionBar.isShowing())
				flag = true;
			else
				flag = false;
		}
		// Without an action bar the flag stays true, so the bars are shown.
		this.activity.setOperationBarVisible(flag);
		this.activity.setSliderVisible(flag);
		return true;
	}

	final WallpaperDetailActivity activity;
}
