/*
 * Compares the launcher's current wallpaper path with the path captured at construction. A
 * different path releases an open weather background, shows the system wallpaper and disables
 * weather animation. A matching, non-empty path restarts a closed background and resumes it if the
 * launcher is resumed. A null mWallpaperPath changes nothing.
 */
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
		if(launcher.mWallpaperPath!=null && !launcher.mWallpaperPath.equals(path)){
			if( launcher.mWeatherBackground!=null && !launcher.mWeatherBackground.isClosed()){
				launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
				launcher.mWeatherBackground.releaseResources();
				UserPreferenceManager.setWeatherAnimationEnabled(launcher,false);
			}
		}else if(launcher.mWallpaperPath!=null && !launcher.mWallpaperPath.equals("") && launcher.mWallpaperPath.equals(path)){
			if(launcher.mWeatherBackground!=null && launcher.mWeatherBackground.isClosed()){
				launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
				launcher.mWeatherBackground.onStart();
				if (launcher.mResumed) {
					launcher.mWeatherBackground.onResume();
				}
			}
		}
	}
	
}
