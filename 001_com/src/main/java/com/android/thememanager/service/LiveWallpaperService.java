package com.android.thememanager.service;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

/**
 * The home screen's live wallpaper: LiveWallpaperEngine draws the theme's wallpaper picture.
 */
public class LiveWallpaperService extends WallpaperService {
    Bitmap mBitmap;
    Bitmap scaledBitmap;

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
