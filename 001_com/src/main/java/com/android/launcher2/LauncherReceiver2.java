/*
 * Broadcast handler that, from Honeycomb on, consumes a one-time default-wallpaper flag by saving
 * the current wallpaper path and pixels, then updates the launcher's wallpaper state. On every
 * version it refreshes the drag layer's wallpaper and clears mFirstResumeDone.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.home.config.UserPreferenceManager;
import com.miui.home.config.SdkUtils;
import com.xiaomi.common.library.util.WallpaperUtils;

class LauncherReceiver2 extends BroadcastReceiver {
	final Launcher launcher;

	LauncherReceiver2(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SdkUtils.isHoneycombOrLaterCompat()) {
			if (UserPreferenceManager.isApplyDefaultWallpaper(context)) {
				// The flag is cleared first, so the path and pixels are saved only once.
				UserPreferenceManager.setApplyDefaultWallpaper(context, false);
				launcher.mWallpaperPath = WallpaperUtils
						.getWallpaperPath(context);
				UserPreferenceManager.setDefaultWallpaperPixels(context,
						launcher.mWallpaperPath);
			}

			launcher.updateWallpaperState(false);
		}
		launcher.mDragLayer.updateWallpaper(true);
		launcher.mFirstResumeDone = false;
	}
}
