/*
 * Reconciles the weather background with a newly set live wallpaper. With weather animation on and
 * a component other than the theme manager's LiveWallpaperService, an open background is released,
 * the system wallpaper is shown and the feature is switched off. With it off and that service as
 * the component, a closed background is restarted with the wallpaper hidden. Every run ends by
 * saving mWallpaperPathTemp.
 */
package com.android.launcher2;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.view.WindowManager;

import com.miui.home.config.UserPreferenceManager;

class WallpaperChangeRunnable implements Runnable{
	final Launcher launcher;
	final WallpaperInfo mWallpaperInfo;
	
	WallpaperChangeRunnable(Launcher launcher,WallpaperInfo mWallpaperInfo){
		this.launcher = launcher;
		this.mWallpaperInfo = mWallpaperInfo;
	}

	@Override
	public void run() {
        ComponentName wallpaperComponent = mWallpaperInfo.getComponent();
        if (UserPreferenceManager.isWeatherAnimationEnabled(launcher.getApplicationContext())){
            // The saved value is loaded only when the field is still null, so the final save
            // writes back the stored info rather than null when nothing below replaces it.
            if (launcher.mWallpaperPathTemp == null){
                launcher.mWallpaperPathTemp = UserPreferenceManager.getLiveWallpaperInfo(launcher.getApplicationContext());
            }
            if (wallpaperComponent != null && !wallpaperComponent.getClassName().equals("com.android.thememanager.service.LiveWallpaperService")) {
                launcher.mWallpaperPathTemp = mWallpaperInfo.getComponent().toString();
                if (launcher.mWeatherBackground!=null && !launcher.mWeatherBackground.isClosed()){
                    launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                    launcher.mWeatherBackground.releaseResources();
                    UserPreferenceManager.setWeatherAnimationEnabled(launcher, false);
                }
            }
        }else{
            if (wallpaperComponent != null && wallpaperComponent.getClassName().equals("com.android.thememanager.service.LiveWallpaperService")) {
                launcher.mWallpaperPathTemp = mWallpaperInfo.getComponent().toString();
				if( launcher.mWeatherBackground!=null && launcher.mWeatherBackground.isClosed()){
					launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                    launcher.mWeatherBackground.onStart();
                    // The background is resumed only if the launcher is already resumed; otherwise
                    // it is left started.
                    if (launcher.mResumed) {
                        launcher.mWeatherBackground.onResume();
                    }
                }
            }
        }

        UserPreferenceManager.setLiveWallpaperInfo(launcher.getApplicationContext(),launcher.mWallpaperPathTemp);
	}
}
