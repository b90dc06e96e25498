/*
 * Holds one process-wide lock-screen rendering chain, built by loadCache and handed to each view
 * by createView. loadCache tears down any earlier chain, then builds a resource manager, an
 * element manager over it and a presenter over that, and starts a render thread. clear releases
 * the resources and quits that thread. The activity given to setActivity is used only by
 * forceUnlock.
 */
package com.miui.home.lockscreen;

import android.content.Context;
import android.util.Log;

import com.miui.home.lockscreen.elements.LockScreenElementFactory;
import com.miui.home.lockscreen.elements.LockScreenResourceLoader;
import com.miui.home.lockscreen.elements.LockscreenPresenter;
import com.miui.home.lockscreen.elements.UnlockerScreenView;
import miui.mihome.app.screenelement.ElementManager;
import miui.mihome.app.screenelement.RenderThread;
import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.support.core.Initializer;

public class LockscreenHelper {
    /**
     * Created lazily on the first getInstance call.
     */
    private static LockscreenHelper instance;
    private ElementManager elementManager;
    private RenderThread screenRoot;
    private ResourceManager resourceLoader;
    private LockscreenPresenter presenter;
    private LockscreenActivity activity;
    private boolean loaded;


    private LockscreenHelper() {
        loaded = false;
    }

    private void clean() {
        clear();
        loaded = false;
        Log.d("LockscreenHelper", "lockscreen cache clear");
    }

    public static LockscreenHelper getInstance() {
        if (instance == null) {
            instance = new LockscreenHelper();
        }
        return instance;
    }

    public LockscreenPresenter getCacheRoot() {
        return presenter;
    }

    public void loadCache(Context context) {
        // clean() sets presenter to null, so the branch below runs on every call and the whole
        // chain is rebuilt for the current locale.
        clean();
        Initializer.init();
        if (presenter == null) {
            // resources are cached for one day and checked hourly
            resourceLoader = new ResourceManager(new LockScreenResourceLoader().load(context.getResources().getConfiguration().locale), 86400000L, 3600000L);
            elementManager = new ElementManager(context, resourceLoader, new LockScreenElementFactory());
            presenter = new LockscreenPresenter(elementManager);
            // Each object takes the one built before it, and the render thread starts only after
            // the presenter has loaded.
            presenter.load();
            screenRoot = new RenderThread();
            screenRoot.start();
            Log.d("LockscreenHelper", "-----create root");
        }
        loaded = true;
        Log.d("LockscreenHelper", "lockscreen cache loaded");
    }

    /**
     * Expects loadCache to have run; otherwise a null presenter and render thread are passed to
     * the view.
     */
    public UnlockerScreenView createView(Context context) {
        UnlockerScreenView view = new UnlockerScreenView(context, presenter, screenRoot);
        Log.d("LockscreenHelper", "createView");
        return view;
    }

    public void clear() {
        presenter = null;
        elementManager = null;
        if (resourceLoader != null) {
            resourceLoader.clear();
            resourceLoader = null;
        }
        if (screenRoot != null) {
            // The thread is quit, and the field is nulled so a second clear skips this step.
            screenRoot.quit();
            screenRoot = null;
        }
    }

    public void setActivity(LockscreenActivity lockscreenActivity) {
        activity = lockscreenActivity;
    }

    public void cleanUp() {
        // Resets the presenter's screen variables but, unlike clear, keeps the cached chain.
        if (presenter != null) {
            presenter.getScreenContext().variables.reset();
        }
        Log.d("LockscreenHelper", "cleanUp finish");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ElementManager getScreenElementRoot() {
        return elementManager;
    }

    public void forceUnlock() {
        // Does nothing until setActivity has supplied an activity.
        if (activity != null) {
            Log.d("LockscreenHelper", "force unlock");
            activity.unlockScreen(null, 0);
        }
    }
}
