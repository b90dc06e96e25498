/*
 * Lazily created singleton that owns the lock screen's runtime resources: a resource cache, the
 * ScreenContext built on it, the LockscreenTracker that loads the layout, a RenderThread, and a
 * SoundPool with the lock and unlock sounds. load() tears everything down through clean() and
 * rebuilds it, createView() hands the tracker and render thread to a new touch view, and clear()
 * releases them. The activity registered with setActivity is kept so forceUnlock can drive it.
 */
package com.miui.home.lockscreen;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;

import com.miui.home.config.StorageUtils;
import com.miui.home.lockscreen.element.LockScreenElementFactory;
import com.miui.home.lockscreen.element.LockScreenResourceLoader;
import com.miui.home.lockscreen.element.LockScreenTouchView;
import com.miui.home.lockscreen.element.LockscreenTracker;
import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ResourceCache;
import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.content.util.ContentUtils;

public class LockscreenManager {
    private static LockscreenManager instance = null;
    private RenderThread rootElement;
    private ScreenContext screenContext;
    private LockscreenTracker lockscreenLoader;
    private LockscreenActivity activity;
    private ResourceCache cache;
    private SoundPool soundPool;
    private int lockSoundId;
    private int unlockSoundId;
    private int streamId;
    private boolean loaded = false;

    private LockscreenManager() {}

    public static LockscreenManager getInstance() {
        if (instance == null)
            instance = new LockscreenManager();
        return instance;
    }

    public void load(Context context) {
        // clean() calls clear(), which nulls lockscreenLoader, so the block below runs on every
        // load and builds a fresh cache, tracker and render thread.
        clean();
        ContentUtils.init();
        if (lockscreenLoader == null) {
            // The cache is backed by resources opened for the current locale; the last two
            // arguments are 86400000 ms (one day) and 3600000 ms (one hour).
            cache = new ResourceCache(new LockScreenResourceLoader().openResource(context.getResources().getConfiguration().locale), 86400000L, 3600000L);
            screenContext = new ScreenContext(context, cache, new LockScreenElementFactory());
            lockscreenLoader = new LockscreenTracker(screenContext);
            lockscreenLoader.load();
            rootElement = new RenderThread();
            // Started here and stopped only by clear() through quit().
            rootElement.start();
            Log.d("MiHomeLog-LockscreenHelper", "-----create root");
        }
        initSounds(context);
        // Set only after the layout and sounds are set up; clean() resets it, clear() alone does
        // not.
        loaded = true;
        Log.d("MiHomeLog-LockscreenHelper", "lockscreen cache loaded");
    }

    /**
     * Zeroing the sound ids makes playSound do nothing until initSounds runs again, so it never
     * touches the released pool.
     */
    public void clear() {
        lockscreenLoader = null;
        screenContext = null;
        if (cache != null) {
            cache.clear();
            cache = null;
        }
        if (rootElement != null) {
            rootElement.quit();
            rootElement = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        lockSoundId = 0;
        unlockSoundId = 0;
        streamId = 0;
    }

    public LockscreenTracker getLockscreenLoader() {
        return lockscreenLoader;
    }

    public LockScreenTouchView createView(Context context) {
        // Uses the current tracker and render thread; before load() both are null.
        LockScreenTouchView view = new LockScreenTouchView(context, lockscreenLoader, rootElement);
        Log.d("MiHomeLog-LockscreenHelper", "createView");
        return view;
    }

    public void cleanUp() {
        // Resets the screen context's state while keeping the loaded resources.
        if (lockscreenLoader != null)
            (lockscreenLoader.getContext().state).reset();
        Log.d("MiHomeLog-LockscreenHelper", "cleanUp finish");
    }

    private void clean() {
        clear();
        loaded = false;
        Log.d("MiHomeLog-LockscreenHelper", "lockscreen cache clear");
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
        // Does nothing until setActivity has been called; otherwise makes the same
        // startIntent(null, 0) call the DISMISS broadcast triggers.
        if (activity != null) {
            Log.d("MiHomeLog-LockscreenHelper", "force unlock");
            activity.startIntent(null, 0);
        }
    }

	private void initSounds(Context context)
	{
		Log.d("MiHomeLog-LockscreenHelper", "-----init lockscreen sounds");
		// At most one stream at a time; playSound also stops the previous stream before starting a
		// new one.
		this.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		String lockSound = new File(StorageUtils.getSoundsDir(), "Lock.ogg").getAbsolutePath();
		{if (lockSound != null) this.lockSoundId = this.soundPool.load(lockSound, 1);}
		{if ((lockSound == null) || (this.lockSoundId == 0)) Log.d("MiHomeLog-LockscreenHelper", "failed to load sound from " + lockSound);}
		String unLockSound = new File(StorageUtils.getSoundsDir(), "Unlock.ogg").getAbsolutePath();
		{if (unLockSound != null) this.unlockSoundId = this.soundPool.load(unLockSound, 1);}
		{if ((unLockSound == null) || (this.unlockSoundId == 0)) Log.d("MiHomeLog-LockscreenHelper", "failed to load sound from " + unLockSound);}
	}

	public void playSound(boolean playlock) {
		// playlock selects the lock sound, otherwise the unlock sound; an id of 0 plays nothing.
		int i = playlock ? this.lockSoundId : this.unlockSoundId;
		if (i != 0) {
			this.soundPool.stop(this.streamId);
			// The returned stream id is kept so the next call can stop this sound first; full
			// volume on both channels, priority 1, no loop, normal rate.
			this.streamId = this.soundPool.play(i, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
}
