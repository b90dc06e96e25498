/*
 * Shows the multi-select tip at the preview target view, but only while the launcher is in edit or
 * multi-select mode. It then records in preferences that the guide was shown. When
 * SdkUtils.isHoneycombOrLaterCompat() holds, the offsets are the negated origin; otherwise they
 * are offsetX and the negated offsetY.
 */
package com.android.launcher2;

import android.content.SharedPreferences;

import com.miui.home.config.SdkUtils;

class MultiModelGuideRunnable implements Runnable{
	final Launcher launcher;
	final float originX, originY, offsetX, offsetY;
	final SharedPreferences preferences;
	
	MultiModelGuideRunnable(Launcher launcher,float originX, float originY, float offsetX,float offsetY, SharedPreferences preferences){
		this.launcher = launcher;
		this.originX = originX;
		this.originY = originY;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		if (launcher.isEditOrMultiSelect()) {
			if(SdkUtils.isHoneycombOrLaterCompat()) {
				launcher.mMultiModeTips.showAt(launcher.mPreviewTargetView, (int)-originX,
                        (int)-originY, true);
			} else {
				launcher.mMultiModeTips.showAt(launcher.mPreviewTargetView, (int)offsetX,
                        (int)-offsetY, true);
			}
			preferences.edit().putBoolean(
                    "pref_multi_model_is_show_user_guide", true).apply();
		}
	}
	
}
