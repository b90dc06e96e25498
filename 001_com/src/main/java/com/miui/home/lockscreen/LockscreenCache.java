/*
 * Process-wide singleton that builds and holds the lock screen's rendering state: a resource
 * manager, a screen context, a LockscreenRoot, a running RenderThread and a SoundPool holding the
 * lock and unlock sounds. load first tears down any earlier state through clean, then reloads
 * theme resources, rebuilds everything and marks the cache loaded. clear releases the same
 * objects, and clean also resets the loaded flag. createView builds views from the held root and
 * render thread, so load must run before it. An activity passed to setActivity lets forceUnlock
 * trigger that activity's unlock from outside.
 */
package com.miui.home.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.media.SoundPool;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.miui.home.lockscreen.element.LockScreenElementFactory;
import com.miui.home.lockscreen.element.LockScreenResourceLoader;
import com.miui.home.lockscreen.element.LockscreenRoot;
import com.miui.home.lockscreen.element.LockscreenView;
import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.util.ZipResourceLoader;
import miui.mihome.content.theme.ThemeResources;

public class LockscreenCache {
    private static final String TAG = "LockscreenHelper";
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static LockscreenCache instance = null;
    private LockscreenRoot lockscreenRoot;
    private ScreenContext screenContext;
    private RenderThread renderThread;
    private ResourceManager resourceManager;
    private SoundPool soundPool;
    private int lockSoundId;
    private int unlockSoundId;
    /**
     * Stream of the last sound played, which is stopped before the next sound starts.
     */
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
        // Releases the previous render thread and sound pool before new ones are made, and leaves
        // lockscreenRoot null, so the build block below runs on every load.
        clean();
        // Theme resources are reloaded first because the loader chosen below depends on whether
        // the lockscreen is customized.
        ThemeResources.getInstance().reload();
        miui.mihome.content.resource.ResourceManager.getInstance().refresh();
        if (lockscreenRoot == null) {
            // A customized lockscreen uses LockScreenResourceLoader; otherwise resources come from
            // the built-in style archive under the advance/ prefix.
            resourceManager = new ResourceManager(ThemeResources.getInstance().isLockscreenCustomized() ? new LockScreenResourceLoader()
                    : new ZipResourceLoader(getBuiltInLockStylePath(context), "advance/"), 86400000L, 3600000L);
            screenContext = new ScreenContext(context, resourceManager, new LockScreenElementFactory());
            lockscreenRoot = new LockscreenRoot(screenContext);
            lockscreenRoot.load();
            renderThread = new RenderThread();
            renderThread.start();
            Log.d(TAG, "-----create root");
        }
        // Sounds are loaded again on every load because clean has released the previous pool.
        initSounds(context);
        loaded = true;
        Log.d(TAG, "lockscreen cache loaded");
    }

    public void clear() {
        // After this, createView and getLockscreenRoot see null until the next load.
        lockscreenRoot = null;
        screenContext = null;
        if (resourceManager != null) {
            resourceManager.clear();
            resourceManager = null;
        }
        if (renderThread != null) {
            renderThread.shutdown();
            renderThread = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Zero ids make playSound do nothing until initSounds runs again.
        lockSoundId = 0;
        unlockSoundId = 0;
        streamId = 0;
    }

    public LockscreenRoot getLockscreenRoot() {
        return lockscreenRoot;
    }

    public LockscreenView createView(Context context) {
        // Every view made between two loads shares the same cached root and render thread.
        LockscreenView view = new LockscreenView(context, lockscreenRoot, renderThread);

        Log.d(TAG, "createView");

        return view;
    }

    public void cleanUp() {
        if (lockscreenRoot != null) {
            // Resets the root's variables without rebuilding anything, and does nothing before
            // load.
            lockscreenRoot.getRoot().variables.reset();
        }
        Log.d(TAG, "cleanUp finish");
    }

    public void clean() {
        clear();
        // Unlike clear, this also marks the cache as not loaded.
        loaded = false;
        Log.d(TAG, "lockscreen cache clear");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ScreenContext getScreenContext() {
        return screenContext;
    }

    public void setActivity(LockscreenActivity activity) {
        this.activity = activity;
    }

    public void forceUnlock() {
        // Does nothing until setActivity has supplied an activity.
        if (activity != null) {
            Log.d(TAG, "force unlock");
            activity.onUnlock(null, 0);
        }
    }

    /**
     * The built-in lock style, copied once from the assets.
     */
    private static String getBuiltInLockStylePath(Context context) {
        // The copy lives in the app's private files directory, so the asset is extracted only when
        // that file is missing.
        File builtIn = context.getFileStreamPath("lockstyle.mrc");
        if (!builtIn.exists()) {
            try (InputStream in = context.getAssets().open("lockstyle/ae813efd-36b5-4960-8465-3360c310c4e2.mrc");
                    FileOutputStream out = new FileOutputStream(builtIn)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Log.e(TAG, "fail to copy the built-in lock style", e);
                // Deleting a partial copy makes the next call try again instead of reusing a
                // broken file; the path is returned either way.
                builtIn.delete();
            }
        }
        return builtIn.getPath();
    }

    private void initSounds(Context context) {
        Log.d(TAG, "-----init lockscreen sounds");
        final ContentResolver cr = context.getContentResolver();
        String soundPath = null;
        // Allows one stream at most, so a new sound cannot overlap an older one.
        soundPool = new SoundPool(1, 1, 0);
        soundPath = Settings.System.getString(cr, "lock_sound");
        if (soundPath != null) {
            lockSoundId = soundPool.load(soundPath, 1);
        }
        // The code treats an id of 0 as a failed load, and a missing setting is logged the same
        // way.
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
        // n is 0 when the sound failed to load or the cache was cleared, so nothing plays.
        if (n != 0) {
            soundPool.stop(streamId);
            // Plays at full volume on both channels, with no loop and at normal rate; the returned
            // stream id is kept for the next stop.
            streamId = soundPool.play(n, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
