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
            if (launcher.wallpaperPathTemp == null){
                launcher.wallpaperPathTemp = UserPreferenceManager.getLiveWallpaperInfo(launcher.getApplicationContext());
            }
            if (wallpaperComponent != null && !wallpaperComponent.getClassName().equals("com.android.thememanager.service.LiveWallpaperService")) {
                launcher.wallpaperPathTemp = mWallpaperInfo.getComponent().toString();
                if (launcher.weatherBackground!=null && !launcher.weatherBackground.isClosed()){
                    launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                    launcher.weatherBackground.close();
                    UserPreferenceManager.setWeatherAnimationEnabled(launcher, false);
                }
            }
        }else{
            if (wallpaperComponent != null && wallpaperComponent.getClassName().equals("com.android.thememanager.service.LiveWallpaperService")) {
                launcher.wallpaperPathTemp = mWallpaperInfo.getComponent().toString();
				if( launcher.weatherBackground!=null && launcher.weatherBackground.isClosed()){
					launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
                    launcher.weatherBackground.onStart();
                    if (launcher.mResumed) {
                        launcher.weatherBackground.onResume();
                    }
                }
            }
        }

        UserPreferenceManager.setLiveWallpaperInfo(launcher.getApplicationContext(),launcher.wallpaperPathTemp);
	}
}
