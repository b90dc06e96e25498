package com.android.launcher2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miui.weather.provider.SimpleWeatherProvider;

import java.lang.ref.WeakReference;

/**
 * The home screen's application: holds the model, the icon cache and the provider, and hands the
 * model to the Launcher activity that binds to it.
 */
public class LauncherApplication extends Application {
    private static float sScreenDensity;
    private static SimpleWeatherProvider sWeatherProvider;
    private LauncherModel mModel;
    private IconCache mIconCache;
    private WeakReference<Launcher> mLauncher;
    private LauncherProvider mLauncherProvider;
    private final AppLifecycle mLifecycle = new AppLifecycle();

    @Override
    public void onCreate() {
        super.onCreate();
        sScreenDensity = getResources().getDisplayMetrics().density;
        // The grid of the screens, which the model and every cell view read from the start.
        CellUtils.init(this);
        ScreenLayoutConfig.initialize(this);
        mIconCache = new IconCache(this);
        mModel = new LauncherModel(this, mIconCache);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(mModel, filter);
        filter = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mModel, filter);
    }

    LauncherModel bindLauncher(Launcher launcher) {
        mLauncher = launcher == null ? null : new WeakReference<Launcher>(launcher);
        mModel.setCallbacks(launcher);
        return mModel;
    }

    public Launcher getLauncher() {
        return mLauncher == null ? null : mLauncher.get();
    }

    public static Launcher getLauncher(Context context) {
        return ((LauncherApplication) context.getApplicationContext()).getLauncher();
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public LauncherModel getModelLoader() {
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    void addListener(LauncherProvider provider) {
        mLauncherProvider = provider;
    }

    public LauncherProvider getLauncherProvider() {
        return mLauncherProvider;
    }

    ContextHolder getDatabaseHelper() {
        return mLauncherProvider.getDatabaseHelper();
    }

    /** The weather provider registers itself with the application when it is created. */
    public static void register(SimpleWeatherProvider provider) {
        sWeatherProvider = provider;
    }

    /** Launch, drag and overview hooks of the application; nothing in this build listens yet. */
    AppLifecycle getLifecycle() {
        return mLifecycle;
    }

    static class AppLifecycle {
        void onCreate() {
        }
    }

    void notifyDragStarted() {
    }

    void notifyDragEnded() {
    }

    void onOverviewEntered() {
    }

    void onOverviewExited() {
    }

    public static float getScreenDensity() {
        return sScreenDensity;
    }
}
