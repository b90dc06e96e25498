/*
 * Runs off the main thread. It reads every favorites row into top-level items plus a map of
 * folders, and if the workspace is empty it migrates the previous home app's items and reads
 * again. It then posts bind steps to the model's task queue in order: clear, folders, each widget
 * and gadget, the shortcuts, then finish. Last it posts the launchable apps so that missing icons
 * can be added. Setting mStopped through cancel makes reading stop early, and each posted step
 * re-checks the callback through tryGetCallback before it acts.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.util.Log;

import com.android.launcher2.gadget.GadgetInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import miui.mihome.migrate.HomeMigrator;
import miui.mihome.migrate.ShortcutHelper;

/**
 * Loads the workspace from LauncherProvider (favorites, in ItemQuery.COLUMNS order) and binds it to
 * the model's DataCallback on the main thread, through the model's task queue.
 */
class LoaderTask implements Runnable {
    final LauncherModel model;
    final Context mContext;
    private final IconCache iconCache;
    /** True when the home screen is launching or a loader before this one was interrupted. */
    private final boolean restart;
    /**
     * This field is volatile because cancel is called from another thread, while the read loop and
     * the posted steps poll it.
     */
    volatile boolean mStopped;
    private volatile boolean running;
    /**
     * Maps folder ids to FolderInfo. It is filled while rows are read and handed whole to
     * LoadMapTask when binding.
     */
    private final HashMap folders = new HashMap();

    LoaderTask(LauncherModel model, Context context, boolean restart, IconCache iconCache) {
        this.model = model;
        this.mContext = context;
        this.restart = restart;
        this.iconCache = iconCache;
    }

    public void run() {
        running = true;
        try {
            ArrayList items = loadWorkspace();
            // The first run's empty workspace takes the favourites of the home app used before.
            if (!mStopped && items.isEmpty() && ShortcutHelper.getInstance().hasHomeItems(mContext)) {
                ArrayList apps = new ArrayList();
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                for (Object info : Utilities.queryLaunchableActivities(mContext, main, 0, true)) {
                    apps.add(new ComponentName(((ResolveInfo) info).activityInfo.packageName, ((ResolveInfo) info).activityInfo.name));
                }
                HomeMigrator.migrate(mContext, apps, new HashMap());
                items = loadWorkspace();
            }
            bindWorkspace(items);
            loadAndBindMissingIcons();
        } finally {
            // running is cleared even when loading throws.
            running = false;
        }
    }

    void runInline() {
        run();
    }

    void cancel() {
        mStopped = true;
    }

    boolean isRunning() {
        return running;
    }

    void dumpState() {
        Log.d(LauncherModel.TAG, "LoaderTask restart=" + restart + " stopped=" + mStopped + " running=" + running);
    }

    /** The callback, while this loader still runs and the model still holds it. */
    DataCallback tryGetCallback(DataCallback callback) {
        // Returns null once this loader is stopped; otherwise the model decides whether the
        // callback is still current.
        return mStopped ? null : model.resolveCallback(callback);
    }

    private ArrayList loadWorkspace() {
        ArrayList items = new ArrayList();
        PackageManager pm = mContext.getPackageManager();
        // Rows come back sorted by container, then screen, then row and column within a screen.
        Cursor c = mContext.getContentResolver().query(FavoritesContract.CONTENT_URI, ItemQuery.COLUMNS,
                null, null, "container, screen, cellY, cellX");
        if (c == null) {
            return items;
        }
        try {
            // A cancel stops the loop between rows, and the items read so far are kept.
            while (!mStopped && c.moveToNext()) {
                ItemInfo item = null;
                int itemType = c.getInt(8);
                // Types 0 and 1 carry an intent URI. Folders are type 2, widgets type 4 and
                // gadgets type 5; any other type is skipped.
                if (itemType == 0 || itemType == 1) {
                    try {
                        Intent intent = Intent.parseUri(c.getString(1), 0);
                        // A null result, for example when the model finds no usable item, drops
                        // the row.
                        item = model.loadItemInfo(pm, intent, mContext, c, 2, 2);
                        if (item != null) {
                            ((ShortcutInfo) item).intent = intent;
                            // load fills in the position and flag fields from the same row.
                            item.load(c);
                        }
                    } catch (URISyntaxException e) {
                        // A row with an intent that cannot be parsed is logged and skipped.
                        Log.w(LauncherModel.TAG, "Bad intent of item " + c.getLong(0), e);
                    }
                } else if (itemType == 2) {
                    // getFolder reuses a folder that one of its items may already have created, so
                    // the folder and its items can come in either order.
                    FolderInfo folder = getFolder(folders, c.getLong(0));
                    folder.load(c);
                    item = folder;
                } else if (itemType == 4) {
                    item = new AppWidgetItem(c.getInt(9));
                    item.load(c);
                } else if (itemType == 5) {
                    item = new GadgetInfo(c.getInt(9));
                    item.load(c);
                }
                if (item == null) {
                    continue;
                }
                // A shortcut whose container is 0 or more belongs to the folder with that id.
                // Folders, widgets, gadgets and shortcuts on the workspace or dock stay at the top
                // level.
                if (item.container >= 0 && item instanceof ShortcutInfo) {
                    getFolder(folders, item.container).addItem((ShortcutInfo) item);
                } else {
                    items.add(item);
                }
                if (item instanceof ShortcutInfo) {
                    // Every shortcut is registered with the model, whether it sits in a folder or
                    // not.
                    model.addItemKeys((ShortcutInfo) item);
                }
            }
        } finally {
            // The cursor is closed even when the loop stops early or throws.
            c.close();
        }
        return items;
    }

    /** Hands the launchable activities to the home screen, which adds those it does not show. */
    void loadAndBindMissingIcons() {
        final DataCallback callback;
        synchronized (model.mLock) {
            // The callback is read under the model's lock because the model holds it through a
            // reference that can be cleared.
            callback = model.callbacks == null ? null : (DataCallback) model.callbacks.get();
        }
        if (callback == null || mStopped) {
            return;
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final ArrayList apps = new ArrayList();
        for (Object info : Utilities.queryLaunchableActivities(mContext, main, 0, true)) {
            ResolveInfo resolveInfo = (ResolveInfo) info;
            apps.add(new ResolveInfoItem(resolveInfo.activityInfo.packageName, resolveInfo));
        }
        // The launchable apps are gathered on this thread. The posted step only hands them over,
        // and it skips an empty list.
        model.taskQueue.post(new Runnable() {
            public void run() {
                DataCallback cb = tryGetCallback(callback);
                if (cb != null && !apps.isEmpty()) {
                    cb.onPackagesAdded(apps);
                }
            }
        });
    }

    private static FolderInfo getFolder(HashMap folders, long id) {
        FolderInfo folder = (FolderInfo) folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folder.id = id;
            folders.put(id, folder);
        }
        return folder;
    }

    private void bindWorkspace(final ArrayList items) {
        final DataCallback callback;
        synchronized (model.mLock) {
            callback = model.callbacks == null ? null : (DataCallback) model.callbacks.get();
        }
        if (callback == null || mStopped) {
            return;
        }
        // Steps are posted in this order, so the screen is cleared before anything is bound and
        // finishes after all of it.
        model.taskQueue.post(new Runnable() {
            public void run() {
                DataCallback cb = tryGetCallback(callback);
                if (cb != null) {
                    cb.clearAll();
                }
            }
        });
        // Folders go first, so shortcuts bound later can find the folders that hold them.
        model.taskQueue.post(new LoadMapTask(model, folders, callback));
        ArrayList shortcuts = new ArrayList();
        for (Object item : items) {
            if (item instanceof AppWidgetItem) {
                model.taskQueue.post(new LoadAppTask(this, item, callback));
            } else if (item instanceof GadgetInfo) {
                model.taskQueue.post(new LoadGadgetTask(this, item, callback));
            } else {
                shortcuts.add(item);
            }
        }
        // The shortcuts and folders are bound as one range, from 0 to the list size.
        model.taskQueue.post(new LoadListTask(model, shortcuts, callback, 0, shortcuts.size()));
        model.taskQueue.post(new Runnable() {
            public void run() {
                DataCallback cb = tryGetCallback(callback);
                if (cb != null) {
                    cb.bindFinished();
                    cb.bindComplete();
                    // The model is marked loaded only when the callback was still current as
                    // binding finished.
                    model.loaded = true;
                }
            }
        });
    }
}
