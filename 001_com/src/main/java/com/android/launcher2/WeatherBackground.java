/*
 * Frame layout that plays a weather animation, read from a zip copied once out of the app assets
 * into storage, and supplies a background bitmap for it. onFinishInflate copies the zip if needed
 * and, when the user setting is on, calls onStart, which builds the resource loader, the animation
 * root and its view, starts a background refresh task, and registers content observers on the
 * selected-city and daily-weather providers. The closed flag guards this life cycle: onStart acts
 * only while closed, and releaseResources tears everything down and sets it again.
 * getBackgroundBitmap caches one bitmap, loaded from a day or night image file or rendered from
 * the animation.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.weather.provider.DailyWeatherContent;
import com.miui.weather.provider.SelectedCityContent;
import com.xiaomi.common.library.thread.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementView;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

public class WeatherBackground extends FrameLayout{
    String currentImagePath;
    public static String defaultWallpaperName = "default_Wallpaper";
    /**
     * The asset is copied to this path once and the ZipResourceLoader in onStart reads from it.
     */
    public static final String weatherAniZipPath = StorageUtils.getWeatherAnimationDir() + File.separator + "weather_ani.zip";
    /**
     * Cached background; releaseResources clears it, and so does a day/night switch while the
     * index is "0" or "1".
     */
    Bitmap mBitmap;
    /** The publish time of the last forecast, and who hears of a newer one. */
    String lastPublishTime;
    DataSetObserver listener;
    private ScreenContext screenContext;
    ScreenElementView screenView;
    ResourceManager ticker;
    ScreenElementRoot screenElement;
    /**
     * Forms part of the image file name: "0" gives 0.jpg by day and night_0.jpg by night.
     */
    String wallpaperIndex = "0";
    /**
     * Night state recorded at the last day/night reset of mBitmap.
     */
    boolean wasNight = false;
    /**
     * Registered in onStart and unregistered in releaseResources; the Handler is bound to the
     * looper of the thread that creates this view.
     */
    private ContentObserver weatherObserver = new WeatherSettingsObserver(this, new Handler());

    /**
     * Starts true; while it is false, screenElement is non-null, which the render call in
     * getBackgroundBitmap relies on.
     */
    private boolean closed = true;

    public WeatherBackground(Context context, String weatherUrl) {
        super(context);
    }

    public WeatherBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        // On older platforms neither the copy nor the start happens.
        if (SdkUtils.isHoneycombOrLaterCompat()){
            copyWeatherAnimation();

            if (UserPreferenceManager.isWeatherAnimationEnabled(mContext)){
                onStart();
            }
        }
    }

    private void copyWeatherAnimation() {
        File aniFile = new File(weatherAniZipPath);
        // An existing file is kept as it is; only a missing one is copied from the assets.
        if (!aniFile.exists()){
            InputStream is;
            try {
                AssetManager assetMgr = mContext.getAssets();
                is = assetMgr.open("gadget"
                        + File.separator + "weather_ani.zip");
                if (is != null){
                    copyStreamToFile(is, aniFile);
                    is.close();
                }
            } catch (IOException e) {
                Log.e("MiHomeLog-WeatherBackground", "copy Weather_ani.zip Files failed", e);
            }
        }
    }

    public void copyStreamToFile(InputStream is, File file) {
        if (is != null && file != null) {
            // Mode 0774 gives owner and group full access and others read only.
            FileUtils2.mkdirs(file.getParentFile(), 0774, -1, -1);
            // Null arguments do nothing, and the copy is skipped if the parent directory could not
            // be made.
            if (file.getParentFile().exists()) {
                FileUtils2.copyToFile(is, file);
                FileUtils2.setPermissions(file.getAbsolutePath(), 0774, -1, -1);
            }
        }
    }

    public void startBackgroundTask() {
        ThreadUtils.runInBackground(new WeatherRefreshTask(this));
    }

    public void onPause() {
        if (screenView != null) {
            screenView.onPause();
        }
    }

    public void onResume() {
        if (screenElement != null) {
            // Sends the command under the screenElement lock, so it doesn't interleave with any
            // other block synchronized on that object.
            synchronized (screenElement) {
                screenElement.onCommand("resume");
            }
        }
        if (screenView != null) {
            screenView.onResume();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any draw while the animation is open undoes a pause of its view.
        if (screenView != null && screenView.isPaused() && !closed){
            screenView.onResume();
        }
    }

    public void releaseResources() {
        try {
            // Any exception while unregistering is ignored so the rest of the teardown still runs.
            mContext.getContentResolver().unregisterContentObserver(weatherObserver);
        } catch (Exception e) {
        }

        if (screenView != null) {
            screenView.cleanUp();
            screenView = null;
        }
        if (screenElement != null) {
            screenElement.finish();
            screenElement = null;
        }
        if (ticker != null) {
            ticker.clear();
            ticker = null;
        }
        mBitmap = null;
        removeAllViews();
        // Setting closed lets the next onStart rebuild everything, and because the view was nulled
        // above, a new one is made.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void onStart() {
        // An already started animation is left alone, so repeated calls don't reload it.
        if (!closed) {
            return;
        }
        ticker = new ResourceManager(new ZipResourceLoader(weatherAniZipPath), 1000L, 0L);
        screenContext = new ScreenContext(mContext.getApplicationContext(), ticker);

        try {
            screenElement = new ScreenElementRoot(screenContext);
            // If the constructor or load throws, screenElement is set to null and no view is
            // built.
            screenElement.load();
        } catch (Exception e) {
            e.printStackTrace();
            screenElement = null;
            // The loader is dropped too, and closed stays true so a later onStart can try again.
            ticker.clear();
            ticker = null;
        }

        // init weather view
        if (screenElement != null) {
            // A view is made only when none exists; since releaseResources nulls it, each restart
            // after a release builds a new view and starts another refresh task.
            if (screenView == null) {
                screenView = new ScreenElementView(mContext, screenElement);
                screenView.setFocusable(false);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                addView(screenView, lp);
                startBackgroundTask();
                UserPreferenceManager.setWeatherAnimationEnabled(mContext, true);
            }

            // Observers are registered on every onStart that reaches this point.
            ContentResolver r = mContext.getContentResolver();
            r.registerContentObserver(SelectedCityContent.CONTENT_URI, true, weatherObserver);
            r.registerContentObserver(DailyWeatherContent.CONTENT_URI, true, weatherObserver);
            closed = false;
        }
    }


    public Bitmap getBackgroundBitmap() {

        // check night
        if (isNightTime()) {
            currentImagePath = StorageUtils.getWeatherWallpaperDir() + File.separator + "night_" + wallpaperIndex
                    + ".jpg";
        } else {
            currentImagePath = StorageUtils.getWeatherWallpaperDir() + File.separator + wallpaperIndex + ".jpg";
        }

        // Only for index "0" or "1" does a day/night change drop the cached bitmap; for other
        // indexes the cache stays and the new path is not read.
        if (isNightTime() != wasNight
                && (wallpaperIndex.equals(Integer.toString(0)) || wallpaperIndex
                        .equals(Integer.toString(1)))) {
            // remove for reinit night default wallpaper
            mBitmap = null;
            wasNight = isNightTime();
        }

        // Nothing is loaded while closed, so the cached bitmap is returned as it stands, which is
        // null after a release.
        if (mBitmap == null && !closed) {

            File picFile = new File(currentImagePath);
            // check whether the background image file exists
            if (!picFile.exists()) {

                // render the weather animation into a bitmap
                Resources res = mContext.getResources();
                // One display-sized RGB_565 frame at 2 bytes per pixel, so 720x1280 takes
                // 1,843,200 bytes.
                mBitmap = Bitmap.createBitmap(res.getDisplayMetrics().widthPixels,
                        res.getDisplayMetrics().heightPixels, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(mBitmap);
                screenElement.render(canvas);

                // A new thread running WeatherBitmapSaver with this view starts each time a bitmap
                // is rendered.
                new Thread(new WeatherBitmapSaver(this)).start();

            } else {
                // load the background image from the file
                mBitmap = BitmapFactory.decodeFile(currentImagePath);
            }
        }

        return mBitmap;
    }

    public void onDestroy() {
        releaseResources();
    }

    public boolean isNightTime() {
        int h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Night runs from 18:00 to 05:59: hour 18 or 5 counts as night, and hour 6 or 17 as day.
        return h >= 18 || h < 6;
    }

}
