/*
 * Forwards each slider value and its flag unchanged to the wallpaper view's scroll offset on the
 * detail activity.
 */
package com.android.thememanager.activity;

import com.android.thememanager.view.OnSliderChangeListener;

class SliderListener implements OnSliderChangeListener {
	final WallpaperDetailActivity activity;

	SliderListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value, boolean flag) {
		activity.wallpaperView.setScrollOffset(value, flag);
	}
}
