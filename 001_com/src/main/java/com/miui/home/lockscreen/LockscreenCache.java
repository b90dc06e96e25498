package com.miui.home.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.media.SoundPool;
import android.provider.Settings;
import android.util.Log;

import com.miui.home.lockscreen.element.ElementLoader;
import com.miui.home.lockscreen.element.LocaleProvider;
import com.miui.home.lockscreen.element.LockscreenView;
import com.miui.home.lockscreen.element.ResourceFetcher;
import miui.mihome.app.screenelement.ElementContext;
import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ResourceCache;
import miui.mihome.content.res.ContentResources;

public class LockscreenCache {
    private static final String TAG = "LockscreenHelper";
    private static LockscreenCache instance = null;
    private ElementLoader elementLoader;
    private ElementContext elementRoot;
    private RenderThread screenElementRoot;
    private ResourceCache refreshTimer;
    private SoundPool soundPool;
    private int lockSoundId;
    private int unlockSoundId;
    private int streamId;
    private boolean loaded = false;
    private LockscreenActivity activity;

    private LockscreenCache() {

    }

    public static LockscreenCache getInstance() {
        if (instance == null) {
            instance = new LockscreenCache();
        }

        return instance;
    }

    public void load(Context context) {
        clean();
        ContentResources.prepare();
        if (elementLoader == null) {
            refreshTimer = new ResourceCache(new LocaleProvider().resolve(context.getResources().getConfiguration().locale), 86400000L, 3600000L);
            elementRoot = new ElementContext(context, refreshTimer, new ResourceFetcher());
            elementLoader = new ElementLoader(elementRoot);
            elementLoader.load();
            screenElementRoot = new RenderThread();
            screenElementRoot.start();
            Log.d(TAG, "-----create root");
        }
        initSounds(context);
        loaded = true;
        Log.d(TAG, "lockscreen cache loaded");
    }

    public void clear() {
        elementLoader = null;
        elementRoot = null;
        if (refreshTimer != null) {
            refreshTimer.clear();
            refreshTimer = null;
        }
        if (screenElementRoot != null) {
            screenElementRoot.shutdown();
            screenElementRoot = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        lockSoundId = 0;
        unlockSoundId = 0;
        streamId = 0;
    }

    public ElementLoader getElementLoader() {
        return elementLoader;
    }

    public LockscreenView createView(Context context) {
        LockscreenView view = new LockscreenView(context, elementLoader, screenElementRoot);

        Log.d(TAG, "createView");

        return view;
    }

    public void cleanUp() {
        if (elementLoader != null) {
            elementLoader.getRoot().variables.reset();
        }
        Log.d(TAG, "cleanUp finish");
    }

    private void clean() {
        clear();
        loaded = false;
        Log.d(TAG, "lockscreen cache clear");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ElementContext getElementRoot() {
        return elementRoot;
    }

    public void setActivity(LockscreenActivity activity) {
        this.activity = activity;
    }

    public void forceUnlock() {
        if (activity != null) {
            Log.d(TAG, "force unlock");
            activity.unlock(null, 0);
        }
    }

    private void initSounds(Context context) {
        Log.d(TAG, "-----init lockscreen sounds");
        final ContentResolver cr = context.getContentResolver();
        String soundPath = null;
        soundPool = new SoundPool(1, 1, 0);
        soundPath = Settings.System.getString(cr, "lock_sound");
        if (soundPath != null) {
            lockSoundId = soundPool.load(soundPath, 1);
        }
        if (soundPath == null || lockSoundId == 0) {
            Log.d(TAG, "failed to load sound from " + soundPath);
        }
        soundPath = Settings.System.getString(cr, "unlock_sound");
        if (soundPath != null) {
            unlockSoundId = soundPool.load(soundPath, 1);
        }
        if (soundPath == null || unlockSoundId == 0) {
            Log.d(TAG, "failed to load sound from " + soundPath);
        }
    }

    public void playSound(boolean lock) {
        final int n = lock ? lockSoundId : unlockSoundId;
        if (n != 0) {
            soundPool.stop(streamId);
            streamId = soundPool.play(n, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
