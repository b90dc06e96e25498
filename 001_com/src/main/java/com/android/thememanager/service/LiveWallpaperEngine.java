/*
 * Shows a static image as a live wallpaper. onCreate copies the built-in theme files, then decodes
 * the first file listed in the storage root's wallpaper folder into the service's shared mBitmap.
 * Each surface change rescales that bitmap to twice the surface width and the full height and
 * draws it at the top-left corner.
 */
package com.android.thememanager.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.miui.home.config.StorageUtils;
import com.miui.mihome.InitialUtils;

import java.io.File;

public class LiveWallpaperEngine extends WallpaperService.Engine
{
    final LiveWallpaperService service;

    public LiveWallpaperEngine(LiveWallpaperService service)
    {
        // Engine is an inner class of WallpaperService, so its superclass constructor must be
        // called on the enclosing service instance.
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder)
    {
        super.onCreate(surfaceHolder);
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.setFormat(1);
        InitialUtils.copyBuiltInThemeFiles(service.getApplicationContext());
        String wallpaperPath = StorageUtils.getStorageRoot() + File.separator + "wallpaper";
        File wallpaper = new File(wallpaperPath);
        File files[] = wallpaper.listFiles();
        // listFiles returns null when the folder is missing, which leaves mBitmap unset.
        int size = files != null ? files.length : 0;
        if (size > 0)
            service.mBitmap = BitmapFactory.decodeFile(files[0].getAbsolutePath());
    }
    
    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h)
    {
        drawWallpaper(w, h);
    }
    
    @Override
    public void onVisibilityChanged(boolean visible)
    {
    }
    
    public void drawWallpaper(int width, int height)
    {
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        Canvas canvas = surfaceHolder.lockCanvas();
        if (service.mBitmap != null)
            service.scaledBitmap = Bitmap.createScaledBitmap(service.mBitmap, width * 2, height, true);
        // With no decoded bitmap, an earlier scaledBitmap is still drawn if one exists; otherwise
        // the canvas is posted without drawing.
        if (service.scaledBitmap != null)
            canvas.drawBitmap(service.scaledBitmap, 0.0f, 0.0f, null);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }
}
