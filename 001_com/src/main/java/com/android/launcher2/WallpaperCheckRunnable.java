package com.android.launcher2;

import android.view.WindowManager;

import com.miui.home.config.UserPreferenceManager;

class WallpaperCheckRunnable implements Runnable{
	final Launcher launcher;
	final String path;
	
	WallpaperCheckRunnable(Launcher launcher,String path){
		this.launcher = launcher;
		this.path = path;
	}

	@Override
	public void run() {
		if(launcher.wallpaperPath!=null && !launcher.wallpaperPath.equals(path)){
			if( launcher.weatherBackground!=null && !launcher.weatherBackground.isClosed()){
				launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
				launcher.weatherBackground.close();
				UserPreferenceManager.setWeatherAnimationEnabled(launcher,false);
			}
		}else if(launcher.wallpaperPath!=null && !launcher.wallpaperPath.equals("") && launcher.wallpaperPath.equals(path)){
			if(launcher.weatherBackground!=null && launcher.weatherBackground.isClosed()){
				launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
				launcher.weatherBackground.onStart();
				if (launcher.mResumed) {
					launcher.weatherBackground.onResume();
				}
			}
		}
	}
	
}
