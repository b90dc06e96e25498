/*
 * Keeps the launcher's in-memory index of home-screen items and writes item changes to the
 * favorites content provider. The static helpers, such as moveItem, updateRow, addItemToDatabase,
 * applyBatch and deleteItemFromDatabase, change an ItemInfo's fields at once. They then hand the
 * provider write to one shared background loader thread, or run it inline when already on that
 * thread. As a BroadcastReceiver, the model classifies package add, change, remove and
 * external-storage broadcasts under mLock into a PackageChangeSet. It then posts removal,
 * addition, callback and preset-install tasks to taskQueue and updates the key sets. startLoader
 * builds a LoaderTask that runs on the loader thread when a DataCallback is registered and inline
 * otherwise, while the mLock-guarded key sets let createShortcut reject duplicate shortcuts.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.miui.home.util.CommonUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.main.ThemeManagerMainActivity;
import com.xiaomi.xmsf.payment.MiliCenterEntryActivity;
import miui.mihome.migrate.ShortcutHelper;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "MiHomeLog-Launcher.Model";
    public static boolean initialized = false;
    /**
     * One thread shared by every model instance; all queued provider writes and loader tasks run
     * on it.
     */
    private static final HandlerThread loaderThread = new HandlerThread("launcher-loader");
    private static final Handler loaderHandler;
    /**
     * Package names that prioritizeComponents moves toward the front of an activity list, in this
     * list's order.
     */
    public static ArrayList commonApps = null;
    /**
     * prioritizeComponents puts the first component it finds for these entries at index 0, ahead
     * of every commonApps match.
     */
    public static ArrayList favoredApps = null;
    public static ArrayList excludedPackages = null;
    /**
     * Items waiting for SaveUsageRunnable; queueForSave creates the set on first use, and
     * flushPendingSaves posts work only when the set is non-empty.
     */
    static HashSet pendingSaves = null;
    /**
     * Probe intent reused by addItemKeys, which sets its package on each call; a package with an
     * activity answering it is recorded as launchable.
     */
    private Intent iconPanelIntent = new Intent("miui.intent.action.ICON_PANEL").addCategory(Intent.CATEGORY_DEFAULT);
    /**
     * onReceive posts its follow-up tasks here in the order removals, additions, callback, preset
     * install.
     */
    RunnableQueue taskQueue = new RunnableQueue();
    boolean loaded;
    final Object itemLock = new Object();
    final ArrayList mItems = new ArrayList();
    final ArrayList workspaceItems = new ArrayList();
    final ArrayList allItems = new ArrayList();
    final HashMap itemMap = new HashMap();
    /**
     * Keys of shortcuts already indexed: the intent's data string when it has one, else the form
     * buildShortcutKey builds; guarded by mLock.
     */
    final HashSet shortcutKeys = new HashSet();
    /**
     * Packages with at least one indexed item.
     */
    final HashSet packageNames = new HashSet();
    /**
     * Packages with a flagged item; onReceive treats a removal or add of such a package as a
     * replace.
     */
    final HashSet flaggedPackages = new HashSet();
    /**
     * Packages whose app item answered iconPanelIntent, or sticky entries that removePackageKeys
     * keeps; read by isLaunchable.
     */
    final HashSet launchablePackages = new HashSet();
    final LauncherApplication app;
    /**
     * Grid height and width, read once in the constructor from CellUtils.
     */
    int cellCountY;
    int cellCountX;
    /**
     * Guards callbacks, loaderTask, changeSet and the key sets; onReceive holds it for its whole
     * classification step.
     */
    final Object mLock = new Object();
    /**
     * Held weakly, so registering a callback does not keep that object reachable; when get()
     * returns null, onReceive drops broadcasts and startLoader takes its inline path.
     */
    WeakReference callbacks;
    private IconCache iconCache;
    /**
     * Latest loader; stopLoader cancels it, and startLoader may cancel it before replacing it.
     */
    LoaderTask loaderTask;
    /**
     * Scratch set of package changes for one broadcast; onReceive clears it at the start and again
     * after posting its tasks.
     */
    PackageChangeSet changeSet = new PackageChangeSet();
    public static final HashMap itemCache = new HashMap();

    static {
        // The thread must be running before getLooper is called, so the handler is built here
        // rather than in its field declaration.
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        favoredApps = new ArrayList();
        favoredApps.add("com.tencent.mobileqq");
        favoredApps.add("com.tencent.qq");
        favoredApps.add("com.tencent.android.pad");
        favoredApps.add("com.tencent.minihd.qq");
        commonApps = new ArrayList();
        commonApps.add("com.tencent.mm");
        commonApps.add("com.sina.mfweibo");
        commonApps.add("com.sina.weibo");
        commonApps.add("com.UCMobile");
        commonApps.add("com.qzone");
        commonApps.add("com.qvod.player");
        commonApps.add("com.kugou.android");
        commonApps.add("com.youku.phone");
        commonApps.add("com.baidu.video");
        commonApps.add("com.baidu.BaiduMap");
        commonApps.add("com.taobao.taobao");
        commonApps.add("com.tencent.mtt");
        commonApps.add("com.sds.android.ttpod");
        commonApps.add("com.storm.smart");
        commonApps.add("com.pplive.androidphone");
        commonApps.add("tv.pps.mobile");
        commonApps.add("com.immomo.momo");
        commonApps.add("com.shuqi.controller");
        commonApps.add("com.tencent.qqmusic");
        commonApps.add("com.tencent.news");
        commonApps.add("com.duokan.reader");
        commonApps.add("com.baidu.tieba");
        commonApps.add("com.moji.mjweather");
        commonApps.add("com.renren.mobile.android");
        commonApps.add("com.tencent.WBlog");
        commonApps.add("qsbk.app");
        commonApps.add("com.mt.mtxx.mtxx");
        commonApps.add("com.wandoujia.phoenix2");
        commonApps.add("com.netease.newsreader.activity");
        commonApps.add("com.sohu.newsclient");
        commonApps.add("com.eg.android.AlipayGphone");
        commonApps.add("com.tencent.qqlive");
        commonApps.add("com.duowan.mobile");
        commonApps.add("com.sohu.sohuvideo");
        commonApps.add("com.ss.android.article.news");
        commonApps.add("com.changba");
        commonApps.add("cn.etouch.ecalendar");
        commonApps.add("com.tencent.qqpimsecure");
        commonApps.add("com.letv.android.client");
        commonApps.add("com.funshion.video.mobile");
        commonApps.add("cn.kuwo.player");
        commonApps.add("cn.jingling.motu.photowonder");
        commonApps.add("com.chaozh.iReaderFree");
        commonApps.add("com.wochacha");
        commonApps.add("com.dragon.android.pandaspace");
        commonApps.add("com.alibaba.mobileim");
        commonApps.add("com.qq.reader");
        commonApps.add("cn.wps.moffice");
        commonApps.add("com.hiapk.marketpho");
        commonApps.add("com.jingdong.app.mall");
        commonApps.add("com.tencent.token");
        commonApps.add("com.duomi.android");
        commonApps.add("com.sankuai.meituan");
        commonApps.add("com.tencent.qqgame");
        commonApps.add("com.ijinshan.kbatterydoctor");
        commonApps.add("com.meitu.meiyancamera");
        commonApps.add("com.baidu.baiducamera");
        commonApps.add("cn.com.fetion7");
        commonApps.add("com.autonavi.minimap");
        commonApps.add("cn.opda.a.phonoalbumshoushou");
        commonApps.add("com.youdao.dict");
        commonApps.add("com.kingsoft");
        commonApps.add("com.nd.android.pandareader");
        commonApps.add("com.cleanmaster.mguard");
        commonApps.add("com.wuba");
        commonApps.add("my.beautyCamera");
        commonApps.add("com.tencent.androidqqmail");
        commonApps.add("com.ifeng.news2");
        commonApps.add("com.dianping.v1");
        commonApps.add("vStudio.Android.Camera360");
        commonApps.add("com.tencent.research.drop");
        commonApps.add("com.baidu.input");
        commonApps.add("com.lingdong.client.android");
        commonApps.add("com.ting.mp3.android");
        commonApps.add("com.douban.radio");
        commonApps.add("com.vancl.activity");
        commonApps.add("com.tencent.qqpinyin");
        commonApps.add("com.cootek.smartinputv5");
        commonApps.add("com.letao.activity");
        commonApps.add("com.rili.android.client");
        commonApps.add("com.xiaomi.topic");
        commonApps.add("com.google.zxing.client.android");
        excludedPackages = new ArrayList();
        excludedPackages.add("com.baidu.input");
        excludedPackages.add("com.sohu.inputmethod.sogou");
        excludedPackages.add("com.iflytek.inputmethod");
        excludedPackages.add("com.baidu.padinput");
        excludedPackages.add("com.google.android.inputmethod.pinyin");
        excludedPackages.add("com.cootek.smartinputv5");
        excludedPackages.add("com.tencent.qqpinyin");
        excludedPackages.add("com.gau.go.launcherex");
        excludedPackages.add("com.dianxinos.dxhome");
        excludedPackages.add("com.dianxinos.dxlauncher");
        excludedPackages.add("com.qihoo360.launcher");
        excludedPackages.add("com.qihoo360.ilauncher");
        excludedPackages.add("com.nd.android.smarthome");
        excludedPackages.add("com.claystoneinc");
        excludedPackages.add("com.nd.android.pandahome2");
        excludedPackages.add("com.kingyo.iClone");
        excludedPackages.add("net.suckga.iLauncher2");
        excludedPackages.add("kr.pe.zelkova.adwtheme.iphone.original");
        excludedPackages.add("com.dianxinos.app.theme.dx_theme.iphone");
        excludedPackages.add("net.qihoo.launcher");
        excludedPackages.add("com.hskj.hometest");
        excludedPackages.add("com.uc.news");
        excludedPackages.add("com.access_company.android.nflifescreen");
        excludedPackages.add("com.tencent.qqlauncher");
        excludedPackages.add("com.jt.androidseven.pro");
        excludedPackages.add("info.tikusoft.launcher7");
        excludedPackages.add("com.spb.shell3d");
        excludedPackages.add("com.nd.android.pandahomeex");
        excludedPackages.add("de.dbware.circlelauncher.light");
        excludedPackages.add("mobi.espier.launcher");
        excludedPackages.add("com.nemustech.regina");
        excludedPackages.add("com.tsf.shell");
        excludedPackages.add("com.devname.launcher");
        excludedPackages.add("org.tamanegi.wallpaper.multipicture");
        excludedPackages.add("net.suckga.iLauncher");
        excludedPackages.add("telecom.mdesk");
        excludedPackages.add("sampledev.android.home.metroui.stable");
        excludedPackages.add("mobi.bbase.ahome.zh");
        excludedPackages.add("com.nd.android.pandahome");
        excludedPackages.add("com.tencent.launcher");
        excludedPackages.add("net.sskin.butterfly.launcher");
        excludedPackages.add("com.morgoo.launcher");
        excludedPackages.add("com.mobilemerit.wavelauncher");
        excludedPackages.add("com.go.launcherpad");
        excludedPackages.add("com.nd.android.ilauncher");
        excludedPackages.add("com.rogro.gde");
        excludedPackages.add("info.tikuwarez.launcher3");
        excludedPackages.add("com.mobi.livewallpaper.fzl8");
        excludedPackages.add("com.androidtechnical.wp7pro");
        excludedPackages.add("com.eoemobile.home");
        excludedPackages.add("com.cdproductions.apps.crazyhomelite");
        excludedPackages.add("mobi.espier.launcher.for21");
        excludedPackages.add("com.baoruan.launcher");
        excludedPackages.add("com.nd.android.ihome");
        excludedPackages.add("com.ihanghai.android.p.launcher");
        excludedPackages.add("com.gau.go.launcher");
        excludedPackages.add("com.neomtel.mxhome");
        excludedPackages.add("com.nemustech.regina.apps.weather");
        excludedPackages.add("com.cdproductions.apps.crazyhome");
        excludedPackages.add("com.isodroid.fsl");
        excludedPackages.add("com.sampleuser.hometests");
        excludedPackages.add("com.alpha.launcher");
        excludedPackages.add("com.android.aimoxiu");
        excludedPackages.add("com.moxiu.launcher");
        excludedPackages.add("com.baidu.launcher");
        excludedPackages.add("com.baidu.launcherex");
        excludedPackages.add("com.teslacoilsw.launcher");
        excludedPackages.add("com.ts.launcher.v3");
        excludedPackages.add("com.gau.go.launcherex.zh");
        excludedPackages.add("com.go.launchershell");
        excludedPackages.add("com.gtp.nextlauncher");
        excludedPackages.add("com.baoruan.launcher2");
        excludedPackages.add("com.lx.launcher");
        excludedPackages.add("com.tencent.qlauncher");
        excludedPackages.add("com.lenovo.launcher");
    }

    /**
     * Answers from launchablePackages under mLock, so the result reflects every addItemKeys call
     * made up to now.
     */
    public boolean isLaunchable(String packageName) {
        synchronized (mLock) {
            return launchablePackages.contains(packageName);
        }
    }

    public Drawable getDefaultDrawable() {
        return iconCache.getDefaultIcon();
    }

    /**
     * An item whose container is still -1 is inserted as a new row with a new id; any other item
     * already has a row, and moveItem updates it.
     */
    static void placeItem(Context context, ItemInfo item, long container, long screen,
                          int cellX, int cellY) {
        if (item.container == -1L) {
            addItemWithDefaults(context, item, container, screen, cellX, cellY);
        } else {
            moveItem(context, item, container, screen, cellX, cellY);
        }
    }

    /**
     * Runs r at once when called on the loader thread and otherwise posts it there, so every write
     * that uses this helper executes on that one thread.
     */
    private static void runOnLoaderThread(Runnable r) {
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * The in-memory item changes before the row update is queued, so callers see the new span and
     * cell at once while the write happens later. The container is written too, but the screen
     * column is left alone.
     */
    static void updateSpanAndCell(Context context, ItemInfo item, int cellX, int cellY, int spanX, int spanY) {
        item.spanX = spanX;
        item.spanY = spanY;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("cellX", cellX);
        values.put("cellY", cellY);

        updateRow(context, item.id, values);
    }

    /**
     * Builds the single-row URI from the id and queues an UpdateItemRunnable; the method returns
     * before the row changes.
     */
    static void updateRow(Context context, long id, ContentValues values) {
        Uri uri = FavoritesContract.getFavoriteUri(id);
        ContentResolver resolver = context.getContentResolver();
        Runnable r = new UpdateItemRunnable(resolver, uri, values);
        runOnLoaderThread(r);
    }

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.cellCountY = CellUtils.getCellCountY();
        this.cellCountX = CellUtils.getCellCountX();
        this.app = app;
        this.iconCache = iconCache;
    }

    /**
     * The whole task list goes to one ApplyBatchRunnable on the loader thread rather than one
     * runnable per row.
     */
    static void applyBatch(Context context, String authority, final ArrayList tasks) {
        ContentResolver resolver = context.getContentResolver();
        runOnLoaderThread(new ApplyBatchRunnable(resolver, authority, tasks));
    }

    /**
     * Inserts synchronously on the caller's thread, unlike the other writers here, and adds the
     * number of rows to ShortcutHelper.sCounter.
     */
    public static void bulkInsert(Context context, Uri uri, ContentValues[] values) {
        context.getContentResolver().bulkInsert(uri, values);
        ShortcutHelper.sCounter += values.length;
    }

    /**
     * Moves shortcuts from seq into folder after the folder's current children and writes all
     * moves as one batch; returns the number of moves. For example, a folder with 3 children, a
     * parent and two new shortcuts from the sequence puts them at cellX 3, 4 and 5 and returns 3.
     */
    static int addItemsFromSequence(Context mContext, ShortcutInfo parent,
                                    ItemSequence seq, FolderInfo folder, boolean isPreloadPreset) {
        ArrayList tasks = new ArrayList();
        // Each new child takes the next cellX from here on; folder children are written with cellY
        // 0 and screen -1.
        int index = folder.getAdapter(mContext).getCount();
        if (parent != null) {
            folder.addItem(parent);
            tasks.add(buildMoveOperation(parent, folder.id, -1L, index++, 0));
        }
        // Walks the sequence until it reports its last element or next fails; non-shortcut
        // elements and shortcuts already in this folder are skipped.
        while (true) {
            boolean moveToNext = false;
            ItemInfo curr = seq.getItemInfo();
            if (curr instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) curr;
                if (seq.getItemInfo().container != folder.id) {
                    folder.addItem(info);
                    tasks.add(buildMoveOperation(info, folder.id,
                            -1L, index++, 0));
                    // Passed to seq.next so the sequence knows whether the current element was
                    // moved into the folder.
                    moveToNext = true;
                    // For a preset preload, the moved element is detached from its parent in the
                    // sequence.
                    if (isPreloadPreset) {
                        seq.current().setParent(null);
                    }
                }
            }
            if (seq.isLast()) {
                break;
            }

            if (!seq.next(moveToNext)) {
                break;
            }
        }

        // When nothing moved, nothing is written and the folder is not refreshed; the adapter is
        // notified only after the batch is queued.
        if (!tasks.isEmpty()) {
            applyBatch(mContext, "com.miui.mihome.launcher2.settings", tasks);
            folder.notifyDataSetChanged();
        }
        return tasks.size();
    }

    /**
     * Rewrites every child's row with container set to the folder id, screen -1 and the child's
     * current cellX and cellY, in one batch; an empty folder writes nothing.
     */
    static void saveFolderItems(Context context, FolderInfo info) {
        ArrayList tasks = new ArrayList();
        for (int i = 0; i < info.count(); i++) {
            ItemInfo child = info.getItem(i);
            tasks.add(buildMoveOperation(child, info.id,
                    -1L, child.cellX, child.cellY));
        }

        if (!tasks.isEmpty()) {
            applyBatch(context, "com.miui.mihome.launcher2.settings", tasks);
        }
    }

    /**
     * Span values are written from the item as they are; only container, screen and cell change.
     */
    static void moveItem(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("screen", screen);

        item.cellX = cellX;
        item.cellY = cellY;
        item.container = container;
        item.screenId = screen;

        updateRow(context, item.id, values);
    }

    /**
     * Writes the same values as moveItem but returns them as an update operation for a batch
     * instead of running it. The item's fields change at once, even though the row changes only
     * when the batch is applied.
     */
    static ContentProviderOperation buildMoveOperation(ItemInfo item, long container, long screen, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("screen", screen);

        item.cellX = cellX;
        item.cellY = cellY;
        item.container = container;
        item.screenId = screen;

        Uri uri = FavoritesContract.getFavoriteUri(item.id);
        return ContentProviderOperation.newUpdate(uri).withValues(values).build();
    }

    /**
     * Inserts without notify, so the write is queued on the loader thread unless the caller is
     * already on it.
     */
    static void addItemWithDefaults(Context context, ItemInfo item, long container, long screen,
                                    int cellX, int cellY) {
        addItemToDatabase(context, item, container, screen, cellX, cellY, false);
    }

    /**
     * The id comes from the database helper before values are written, so item.id is valid on
     * return even while the insert is still queued.
     */
    static void addItemToDatabase(Context context, ItemInfo item, long container, long screen,
                                  int cellX, int cellY, boolean notify) {
        item.container = container;
        item.screenId = screen;
        item.cellX = cellX;
        item.cellY = cellY;

        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        item.id = app.getDatabaseHelper().generateId();

        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.writeToValues(values);

        Log.d(TAG, String.format("Adding item to database (%d, %d) of screen %d", item.cellX, item.cellY, item.screenId));
        Runnable r = new InsertItemRunnable(cr, values, item, notify);
        // With notify set, the insert runs at once on the caller's thread, so the row created by
        // createShortcut exists before that method returns.
        if (loaderThread.getThreadId() == Process.myTid() || notify) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /** Gives every item of the container the screen, before their places are written again. */
    static void updateItemContainer(Context context, long container, long screen) {
        // Runs synchronously on the caller's thread; every row whose container matches gets the
        // screen, whatever its cell.
        ContentValues values = new ContentValues();
        values.put("screen", screen);
        context.getContentResolver().update(FavoritesContract.CONTENT_URI, values, "container = ?",
                new String[] {String.valueOf(container)});
    }

    /**
     * Only the title column changes; the write is queued like the other updates.
     */
    static void updateFolderTitle(Context context, FolderInfo info) {
        ContentValues values = new ContentValues();
        values.put("title", info.title.toString());
        updateRow(context, info.id, values);
    }

    /**
     * Returns true only when pendingSaves holds something and a SaveUsageRunnable was queued for
     * it.
     */
    static boolean flushPendingSaves(Context context) {
        if (pendingSaves != null && !pendingSaves.isEmpty()) {
            runOnLoaderThread(new SaveUsageRunnable(context));
            return true;
        }
        return false;
    }

    /**
     * pendingSaves is a HashSet, so an item already queued is kept once, judged by its equals; the
     * method always returns true.
     */
    public static boolean queueForSave(Context context, ItemInfo item) {
        if (pendingSaves == null) {
            pendingSaves = new HashSet();
        }

        synchronized (pendingSaves) {
            pendingSaves.add(item);
        }

        return true;
    }

    /**
     * Writes every column that writeToValues produces, not only the position.
     */
    static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.writeToValues(values);

        Log.d(TAG, String.format("Update item in database (%d, %d) of screen %d under container %d", item.cellX, item.cellY, item.screenId, item.container));
        updateRow(context, item.id, values);
    }

    /**
     * This method only logs and queues a DeleteItemRunnable; the deletion happens later on the
     * loader thread.
     */
    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        ContentResolver cr = context.getContentResolver();

        Log.d(TAG, String.format("Deleting item from database (%d, %d) under container %d of screen %d", item.cellX, item.cellY, item.container, item.screenId));
        Runnable r = new DeleteItemRunnable(cr, item, context);
        runOnLoaderThread(r);
    }

    /**
     * A desktop item's screen (its id) is made to stand in the screens table, at the end of the
     * screen order, when it is not there yet. Items of other containers need no screen.
     */
    static void ensureScreen(Context context, long container, int screen) {
        if (container != -100L) {
            return;
        }
        // Reads and inserts directly on the caller's thread, not through the loader thread.
        SQLiteDatabase db = ((LauncherApplication) context.getApplicationContext())
                .getDatabaseHelper().getDatabase();
        // The new screen's order value is the current count; for example, with three screens
        // ordered 0 to 2 it gets 3.
        ArrayList order = WorkspaceUtils.readScreenOrder(db);
        if (!order.contains(Long.valueOf(screen))) {
            ContentValues values = new ContentValues();
            values.put("_id", screen);
            values.put("screenOrder", order.size());
            db.insert("screens", null, values);
        }
    }

    /**
     * The folder's removal is done by a DeleteShortcutRunnable queued on the loader thread.
     */
    static void deleteFolderFromDatabase(Context context, FolderInfo info) {
        ContentResolver cr = context.getContentResolver();
        Runnable r = new DeleteShortcutRunnable(cr, info);
        runOnLoaderThread(r);
    }


    /** The callback while the model still holds it, else null. */
    DataCallback resolveCallback(DataCallback callback) {
        synchronized (mLock) {
            // Compares by identity with the registered callback, so a task holding a callback that
            // setCallbacks has since replaced gets null.
            return callbacks != null && callbacks.get() == callback ? callback : null;
        }
    }

    /**
     * Replaces the held callback; after this, resolveCallback returns null for the previous one.
     */
    public void setCallbacks(DataCallback callbacks) {
        synchronized (mLock) {
            this.callbacks = new WeakReference(callbacks);
        }
    }

    /**
     * Asks the favorites provider through its call method to check the item's position; returns
     * true only when the returned bundle has resultBoolean set. The provider must live in this
     * process, since getLocalContentProvider is used.
     */
    private boolean ensureUniquePosition(Context context, Long itemId, int scrId) {
        String[] params = new String[1];
        params[0] = Long.toString(itemId.longValue());

        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(FavoritesContract.CONTENT_URI);
        ContentProvider provider = client.getLocalContentProvider();
        Bundle bundle = provider.call("ensureItemUniquePosition", params[0], null);
        if (null != bundle && bundle.getBoolean("resultBoolean")) {
            return true;
        }

        return false;
    }

    /**
     * Runs the provider's updateInstalledComponentsArg call synchronously and then releases the
     * client.
     */
    private void updateInstalledComponents(Context context) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(FavoritesContract.CONTENT_URI);
        ContentProvider provider = client.getLocalContentProvider();
        provider.call("updateInstalledComponentsArg", null, null);
        client.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LauncherApplication app = this.app;
        ArrayList added = new ArrayList();
        ArrayList removed = new ArrayList();
        DataCallback cb = null;
        // Without a live callback the broadcast is dropped entirely, including the provider
        // refresh below.
        if (callbacks != null) {
            cb = (DataCallback) callbacks.get();
        }
        if (cb == null) {
            Log.w(TAG, "Nobody to tell about the new app.  Launcher is probably loading.");
            return;
        }
        Log.d(TAG, "Got action " + intent.getAction());
        boolean isNewPackageInstalled = false;
        boolean wasFlagged = false;
        // The action is classified and changeSet is filled under mLock; the key sets are updated
        // after the lock is released, by methods that take it again.
        synchronized (mLock) {
            String action = intent.getAction();

            final boolean isPackageChanged;
            final boolean isPackageRemoved;
            final boolean isPackageAdded;
            final boolean isSDCardAccessChanged;
            String packageManagerPackageName = null;
            isPackageChanged = Intent.ACTION_PACKAGE_CHANGED.equals(action);
            isPackageRemoved = Intent.ACTION_PACKAGE_REMOVED.equals(action);
            isPackageAdded = Intent.ACTION_PACKAGE_ADDED.equals(action);
            isSDCardAccessChanged = "android.intent.action.ACCESS_CONTROL_CHANGED".equals(action);
            // Clears anything left from an earlier broadcast that returned early; the provider
            // refresh then runs for every broadcast that reaches this point, whatever its action.
            changeSet.clear();
            this.updateInstalledComponents(app);
            if (isPackageChanged || isPackageRemoved || isPackageAdded || isSDCardAccessChanged) {
                if (isSDCardAccessChanged) {
                    packageManagerPackageName = intent.getStringExtra("android.intent.extra.PACKAGES");
                } else {
                    packageManagerPackageName = intent.getData().getSchemeSpecificPart();
                }
                // A removal or add of a flagged package counts as a replace even without
                // EXTRA_REPLACING.
                final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || flaggedPackages.contains(packageManagerPackageName);
                wasFlagged = flaggedPackages.contains(packageManagerPackageName);
                final boolean isFlagEvent = isSDCardAccessChanged && ((intent.getIntExtra("android.intent.extra.KEY_EVENT", 0) & 0x2000000) == 0x2000000);
                final boolean dontKill = intent.getBooleanExtra(Intent.EXTRA_DONT_KILL_APP, false);
                // A "*" package on the access-control broadcast reloads the whole model through
                // startLoader instead of handling one package.
                if (isSDCardAccessChanged && "*".equals(packageManagerPackageName)) {
                    startLoader(app, false);
                    return;
                }
                // Access-control broadcasts where the tested bit is the same in both extras are
                // ignored.
                if (isSDCardAccessChanged && (intent.getIntExtra("android.intent.extra.KEY_EVENT", 0) & 0x2000000) == (intent.getIntExtra("android.intent.extra.INITIAL_INTENTS", 0) & 0x2000000)) {
                    return;
                }
                // Nothing is posted for a missing or empty package name.
                if ((packageManagerPackageName == null) || (packageManagerPackageName.length() == 0)) {
                    return;
                }
                // The package's cached icons are dropped before PackageUpdater runs.
                iconCache.remove(packageManagerPackageName);
                try {
                    PackageUpdater.updatePackage(app, packageManagerPackageName, dontKill);
                } catch (SQLiteException sqle) {
                    Log.d(TAG, "database didnot ready,ignore this change");
                    return;
                }
                if (isPackageChanged) {
                    // Changes to the launcher's own package are not marked.
                    if (!"com.miui.mihome2".equals(packageManagerPackageName)) {
                        changeSet.markChanged(app, packageManagerPackageName);
                    }
                } else if (isPackageRemoved) {
                    // During a replace, the package is not marked removed, but its shortcut keys
                    // are dropped anyway. They are indexed again when AddItemsTask finds the
                    // package's items on the home screen and updates them.
                    if (!replacing) {
                        changeSet.markRemoved(packageManagerPackageName);
                    }
                    removeShortcutsForPackage(packageManagerPackageName);
                } else if (isPackageAdded) {
                    // Stored app titles found for the package are removed before it is marked, so
                    // a stored title is not reused for the newly installed package.
                    List keyInfos = ScreenHelper.findAppTitleKeys(app, packageManagerPackageName);
                    UserPreferenceManager.removeAppTitles(app, keyInfos);
                    // A fresh install is marked added; a reinstall counts as a change.
                    if (!replacing) {
                        changeSet.markAdded(app, packageManagerPackageName);
                    } else {
                        changeSet.markChanged(app, packageManagerPackageName);
                    }
                } else if (isSDCardAccessChanged) {
                    // When the tested bit in the key-event extra is set, the package is marked
                    // changed with the flag; otherwise it takes the plain change path.
                    if (isFlagEvent) {
                        changeSet.markChangedWithFlag(packageManagerPackageName, true);
                    } else {
                        changeSet.markChanged(app, packageManagerPackageName);
                    }
                }
                isNewPackageInstalled = isPackageAdded;
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                    || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
                if (packages == null || packages.length == 0) {
                    return;
                }
                if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
                    // Each package that became available is marked removed and then added; a
                    // database failure abandons the rest of the list and posts nothing.
                    for (String packageNameStr : packages) {
                        try {
                            PackageUpdater.addExternalPackage(app, packageNameStr);
                            changeSet.markRemoved(packageNameStr);
                            changeSet.markAdded(app, packageNameStr);
                        } catch (SQLiteException sqle) {
                            Log.d(TAG, "database didnot ready,ignore this change");
                            return;
                        }
                    }
                } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                    for (String packageNameStr : packages) {
                        changeSet.markRemoved(packageNameStr);
                    }
                }
            }
            // Changed packages go into added and are handed to AsyncDataTask together with new
            // ones; the set's lists are cleared after copying.
            if (changeSet.changed.size() > 0) {
                added.addAll(changeSet.changed);
                changeSet.changed.clear();
            }
            if (changeSet.removed.size() > 0) {
                removed.addAll(changeSet.removed);
                changeSet.removed.clear();
                // Cached icons are dropped for each removed item's package.
                for (ResolveInfoItem removedItem : (ArrayList<ResolveInfoItem>) removed) {
                    iconCache.remove(removedItem.packageName);
                }
            }
            if (removed.size() > 0) {
                // Tasks are posted as removals, then additions, then a CallbackRunnable that every
                // broadcast reaching this point posts, then the preset install for a newly added
                // package.
                taskQueue.post(new LoaderCallbackRunnable(this, removed, action, cb));
            }
            if (added.size() > 0) {
                taskQueue.post(new AsyncDataTask(this, added, action, cb));
            }
            taskQueue.post(new CallbackRunnable(this, cb));
            changeSet.clear();
            // Only ACTION_PACKAGE_ADDED posts PresetAppInstallTask, and wasFlagged tells it
            // whether the package already had a flagged item.
            if (isNewPackageInstalled && packageManagerPackageName != null) {
                taskQueue.post(new PresetAppInstallTask(this, packageManagerPackageName, wasFlagged));
            }
        }
        // Both key updates run after mLock is released; each method takes the lock itself.
        if (!removed.isEmpty()) {
            removePackageKeys(removed);
        }
        if (!added.isEmpty()) {
            indexItems(added);
        }
    }

    /**
     * Cancels the current loader and reports whether it was still running; startLoader passes the
     * result to the next LoaderTask as its stopped flag.
     */
    private boolean stopLoaderAndCheck() {
        boolean wait = false;
        LoaderTask task = this.loaderTask;
        if (task != null) {
            if (task.isRunning()) {
                wait = true;
            }
            task.cancel();
        }
        return wait;
    }

    /**
     * With a live callback, the loader is queued on the loader thread at normal priority; without
     * one, it runs inline on the caller's thread. When isLaunching is true, the || short-circuits,
     * so the previous loader is not cancelled and stopped is still true.
     */
    public void startLoader(Context context, boolean isLaunching) {
        synchronized (mLock) {
            Log.d(TAG, "startLoader isLaunching=" + isLaunching);
            LauncherApplication app = (LauncherApplication) context.getApplicationContext();
            if (callbacks != null && callbacks.get() != null) {
                boolean stopped = false;
                if (isLaunching || stopLoaderAndCheck()) {
                    stopped = true;
                }
                loaderTask = new LoaderTask(this, context, stopped, app.getIconCache());
                loaderThread.setPriority(Thread.NORM_PRIORITY);
                loaderHandler.post(loaderTask);
            } else {
                boolean stopped = false;
                if (isLaunching || stopLoaderAndCheck()) {
                    stopped = true;
                }
                loaderTask = new LoaderTask(this, context, stopped, app.getIconCache());
                loaderTask.runInline();
            }
        }
    }

    public void stopLoader() {
        synchronized (mLock) {
            if (loaderTask != null) {
                loaderTask.cancel();
            }
        }
    }

    /**
     * Queues a DeferredModelTask on the loader thread, or runs it at once when already there.
     */
    public void runModelTask() {
        runOnLoaderThread(new DeferredModelTask(this));
    }

    // Moves up to max matches of commonApps to the front in list order, then puts the first
    // match of favoredApps before them.
    public static void prioritizeComponents(List activities, int max) {
        List prioritizedActivities = new ArrayList();
        int count = 0;
        int i = 0, n = commonApps.size();
        commonLoop:
        for (i = 0; i < n; ++i) {
            Iterator lit = activities.iterator();
            while (lit.hasNext()) {
                ComponentName name = (ComponentName) lit.next();
                if (commonApps.get(i).equals(name.getPackageName())
                        || commonApps.get(i).equals(name.getClassName())) {
                    // count is the insert index, so matches keep commonApps order; if entries 0
                    // and 5 match, they land at positions 0 and 1. One entry can match several
                    // components, and each match counts toward max.
                    prioritizedActivities.add(count, name);
                    // With max 0 the test ++count == max is never true, so no limit applies.
                    if (++count == max) {
                        break commonLoop;
                    }
                }
            }
        }
        favoredLoop:
        for (i = 0, n = favoredApps.size(); i < n; ++i) {
            Iterator lit = activities.iterator();
            while (lit.hasNext()) {
                ComponentName name = (ComponentName) lit.next();
                if (favoredApps.get(i).equals(name.getPackageName())) {
                    // Only the first favoredApps entry with a match, and only its first matching
                    // component, goes in front.
                    prioritizedActivities.add(0, name);
                    break favoredLoop;
                }
            }
        }
        // Prioritized entries are removed from their old places, and the block is then inserted at
        // the front of activities.
        Iterator it = prioritizedActivities.iterator();
        while (it.hasNext()) {
            activities.remove(it.next());
        }
        activities.addAll(0, prioritizedActivities);
    }

    /**
     * On the device type that DeviceUtils checks for, one fixed vendor activity is appended when
     * it resolves; the launcher's own entries from getMiuiComponents are always appended after it.
     */
    public static void addSpecialComponents(Context context, List activities) {
        Intent intent = new Intent();
        if (DeviceUtils.isHuaweiDevice()) {
            intent.setClassName("com.huawei.android.StkLauncher", "com.huawei.android.StkLauncher.StkLauncher");
            activities.addAll(Utilities.queryLaunchableActivities(context, intent, 0, true));
        }
        List miuiComponents = getMiuiComponents(context);
        activities.addAll(miuiComponents);
    }

    /**
     * Resolves three fixed activities of the launcher's own package; one that does not resolve
     * adds nothing, and the count for the last one is logged.
     */
    public static List getMiuiComponents(Context context) {
        List miuiComponents = new ArrayList();
        Intent intent = new Intent();
        intent.setClassName("com.miui.mihome2", ThemeManagerMainActivity.class.getName());
        miuiComponents.addAll(Utilities.queryLaunchableActivities(context, intent, 0, true));
        intent.setClassName("com.miui.mihome2", LauncherPreferenceActivity.class.getName());
        miuiComponents.addAll(Utilities.queryLaunchableActivities(context, intent, 0, true));
        intent.setClassName("com.miui.mihome2", MiliCenterEntryActivity.class.getName());
        List miBiTarget = Utilities.queryLaunchableActivities(context, intent, 0, true);
        Log.d(TAG, "mibi center intent resolved :" + miBiTarget.size());
        miuiComponents.addAll(miBiTarget);
        return miuiComponents;
    }

    /**
     * Only ShortcutInfo entries are indexed; other entries in the list are skipped.
     */
    final void indexItems(ArrayList items) {
        synchronized (mLock) {
            // A package's activities (ResolveInfoItem) get their keys once AddItemsTask has made
            // their items.
            for (Object item : items) {
                if (item instanceof ShortcutInfo) {
                    addItemKeys((ShortcutInfo) item);
                }
            }
        }
    }

    /**
     * Normalises a copy of the intent so that intents differing only in flags, categories, a
     * redundant package or, for non-system apps, the action give the same key. The key is the
     * intent URI followed by the title, as in "...;#shortcut_name:Mail;end"; a null info or intent
     * gives an empty string.
     */
    private String buildShortcutKey(ShortcutInfo info) {
        String sb = "";
        if (info != null && info.intent != null) {
            Intent intent = new Intent(info.intent);
            intent.setFlags(0);
            if (intent.getCategories() != null) {
                intent.getCategories().clear();
            }
            if (intent.getComponent() != null) {
                try {
                    ApplicationInfo appInfo = app.getPackageManager()
                            .getApplicationInfo(intent.getComponent().getPackageName(), 0);
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        intent.setAction(null);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                String packName = intent.getComponent().getPackageName();
                if (packName.equals(intent.getPackage())) {
                    intent.setPackage(null);
                }
            }
            sb = new StringBuilder(String.valueOf(sb)).append(
                    intent.toUri(0)).append(";#shortcut_name:").append(info.title)
                    .append(";end").toString();
        }
        return sb;
    }


    /**
     * Records the shortcut key and, when the item names a package, the package itself. An app item
     * (itemType 0) whose package is not yet launchable is probed with iconPanelIntent and kept
     * only if an activity answers.
     */
    public void addItemKeys(ShortcutInfo info) {
        synchronized (mLock) {
            if (info.intent != null) {
                if (info.intent.getDataString() != null) {
                    shortcutKeys.add(info.intent.getDataString());
                } else {
                    shortcutKeys.add(buildShortcutKey(info));
                }
                String packageName = info.getPackageName();
                if (packageName != null) {
                    packageNames.add(packageName);
                    if (info.itemType == 0
                            && !launchablePackages.contains(packageName)) {
                        // The shared probe intent is changed here while mLock is held.
                        iconPanelIntent.setPackage(packageName);
                        if (!app.getPackageManager().queryIntentActivities(iconPanelIntent, 0).isEmpty()) {
                            launchablePackages.add(packageName);
                        }
                    }
                    if (info.isFlagged()) {
                        flaggedPackages.add(packageName);
                    }
                }
            }
        }
    }

    /**
     * Drops each removed activity's package from packageNames and flaggedPackages;
     * launchablePackages keeps sticky entries.
     */
    final void removePackageKeys(ArrayList items) {
        synchronized (mLock) {
            for (ResolveInfoItem info : (ArrayList<ResolveInfoItem>) items) {
                packageNames.remove(info.packageName);
                flaggedPackages.remove(info.packageName);
                if (!info.sticky) {
                    launchablePackages.remove(info.packageName);
                }
            }
        }
    }

    /**
     * Package entries are removed for items other than itemType 1 and for flagged items of any
     * type; the shortcut key is always removed, matched the same way addItemKeys stored it.
     */
    final void removeItemKeys(ShortcutInfo info) {
        synchronized (mLock) {
            if (info.intent != null) {
                String packageName = info.getPackageName();
                if ((packageName != null)
                        && (!(info.itemType == 1) || info.isFlagged())) {
                    packageNames.remove(packageName);
                    launchablePackages.remove(packageName);
                    if (info.isFlagged()) {
                        flaggedPackages.remove(packageName);
                    }
                }
                if (info.intent.getDataString() != null) {
                    shortcutKeys.remove(info.intent.getDataString());
                } else {
                    shortcutKeys.remove(buildShortcutKey(info));
                }
            }
        }
    }

    /**
     * Any key that contains "component=" followed by the package name and a slash is dropped, so
     * a package whose name merely starts the same keeps its keys. onReceive calls this with mLock
     * held.
     */
    private void removeShortcutsForPackage(String packageName) {
        ArrayList removedKeys = new ArrayList();
        Iterator it = shortcutKeys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            StringBuilder sb = new StringBuilder();
            sb.append("component=").append(packageName).append('/');
            if (key.contains(sb.toString())) {
                removedKeys.add(key);
            }
        }
        if (!removedKeys.isEmpty()) {
            shortcutKeys.removeAll(removedKeys);
        }
    }

    /**
     * True when any package that UserPreferenceManager lists under this key is a system app; a
     * null list gives false.
     */
    private boolean hasSystemApp(Context context, String className) {
        ArrayList packages = UserPreferenceManager.getAppPackageList(className);
        if (packages != null) {
            Iterator it = packages.iterator();
            while (it.hasNext()) {
                String packageName = (String) it.next();
                if (Utilities.isSystemApp(context, packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats a non-empty title that does not start with a digit as a resource name. Names starting
     * with this app's package use its own resources; others use the resources of the package
     * before the first ':', so "com.example:string/label" looks in com.example. Returns the string
     * when the identifier resolves, else null.
     */
    private CharSequence resolveTitle(Context context, CharSequence title) {
        if (!(TextUtils.isEmpty(title) || -1 != Character.digit(title.charAt(0), 10))) {
            int index = 0;
            Resources res = null;
            String titleStr = title.toString();
            if (titleStr.startsWith(context.getPackageName())) {
                res = context.getResources();
            } else {
                try {
                    index = titleStr.indexOf(':');
                    if (-1 != index) {
                        res = context.getPackageManager().getResourcesForApplication(titleStr.substring(0, index));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (res != null) {
                index = res.getIdentifier(titleStr, null, null);
                if (index != 0) {
                    return res.getString(index);
                }
            }
        }
        return null;
    }

    /**
     * Takes the title from the first source that gives one: a dock-role string when that role has
     * a system app, a stored title, the activity label (which is then stored), the cursor's locale
     * title column and finally the class name. Returns null when the intent has no component.
     */
    public ShortcutInfo loadItemInfo(PackageManager pm, Intent intent, Context context, Cursor c, int titleIndex, int localeTitleIndex) {
        ShortcutInfo info = new ShortcutInfo();
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return null;
        }
        if (info.title == null) {
            // The key is the role name stored for the class name, such as PHONE; a role with no
            // system app leaves the title null at this step.
            String key = UserPreferenceManager.getCommonString(context, componentName.getClassName());
            if (hasSystemApp(context, key)) {
                if ("PHONE".equals(key)) {
                    info.title = context.getResources().getString(com.miui.mihome2.R.string.dock_phone_name);
                } else if ("BROWSER".equals(key)) {
                    info.title = context.getResources().getString(com.miui.mihome2.R.string.dock_browser_name);
                } else if ("MMS".equals(key)) {
                    info.title = context.getResources().getString(com.miui.mihome2.R.string.dock_mms_name);
                } else if ("CONTACTS".equals(key)) {
                    info.title = context.getResources().getString(com.miui.mihome2.R.string.dock_contacts_name);
                }
            }
        }
        // Titles are stored under package and class joined by CommonUtils.concatWithHash.
        String mapKey = CommonUtils.concatWithHash(componentName.getPackageName(), componentName.getClassName());
        if (info.title == null) {
            info.title = UserPreferenceManager.getAppTitle(context, mapKey);
        }
        if (info.title == null) {
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo != null) {
                info.title = resolveInfo.activityInfo.loadLabel(pm);
                if (info.title != null) {
                    UserPreferenceManager.saveAppTitle(context, mapKey, info.title.toString());
                }
            }
        }
        // The cursor is read only when given, and the column comes from localeTitleIndex.
        if (info.title == null && c != null) {
            info.title = c.getString(localeTitleIndex);
        }
        if (info.title == null) {
            info.title = componentName.getClassName();
        }
        info.itemType = 0;
        return info;
    }

    /**
     * Builds a shortcut item (itemType 1) from a favorites row; a flags value of exactly 1 makes a
     * PresetAppInfo that also carries the download URL.
     */
    ShortcutInfo createShortcutFromCursor(Intent intent, Cursor c, Context context,
                                          int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, int iconIndex, int titleIndex) {
        ShortcutInfo info;
        Drawable icon = null;
        // Column 19 holds the item flags, column 15 the download URL of a preset app
        if (c.getInt(19) == 1) {
            info = new PresetAppInfo();
            ((PresetAppInfo) info).downloadUrl = c.getString(15);
        } else {
            info = new ShortcutInfo();
        }
        info.itemType = 1;
        info.itemFlags = c.getInt(19);
        info.title = c.getString(titleIndex);
        // A title that does not start with a digit is tried as a resource name of this app. For a
        // preset app, the text before '#' becomes the title and the rest the description, so
        // "Game#Puzzle" gives the title Game; a '#' at index 0 keeps the whole string as the
        // title.
        if (!TextUtils.isEmpty(info.title)) {
            if (-1 == Character.digit(info.title.charAt(0), 10)) {
                int resID = context.getResources().getIdentifier(info.title.toString(), null, null);
                if (resID != 0) {
                    String tmp = context.getResources().getString(resID);
                    if (info instanceof PresetAppInfo) {
                        int descrIndex = tmp.indexOf("#");
                        if (descrIndex > 0) {
                            info.title = tmp.substring(0, descrIndex);
                            ((PresetAppInfo) info).description = tmp.substring(descrIndex + 1);
                        } else {
                            info.title = tmp;
                        }
                    } else {
                        info.title = tmp;
                    }
                }
            }
        }
        int iconType = c.getInt(iconTypeIndex);
        info.iconType = iconType;
        // Type 0 loads a named resource from another package and falls back to the stored bitmap;
        // type 1 uses only the stored bitmap; type 2 is a contact shortcut whose icon comes from
        // loadContactShortcut; other types get no icon.
        switch (iconType) {
            case 0: {
                String packageName = c.getString(iconPackageIndex);
                String resourceName = c.getString(iconResourceIndex);
                PackageManager packageManager = context.getPackageManager();
                try {
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    if (resources != null) {
                        int id = resources.getIdentifier(resourceName, null, null);
                        icon = resources.getDrawable(id);
                    }
                } catch (Exception e) {
                }
                if (icon == null) {
                    Bitmap bitmap = getBitmapFromCursor(c, iconIndex);
                    if (bitmap != null) {
                        icon = new BitmapDrawable(context.getResources(), bitmap);
                    }
                }
                break;
            }
            case 2:
                info.intent = intent;
                info.loadContactShortcut(context);
                break;
            case 1: {
                Bitmap bitmap = getBitmapFromCursor(c, iconIndex);
                if (bitmap != null) {
                    icon = new BitmapDrawable(context.getResources(), bitmap);
                }
                break;
            }
            default:
        }
        // A missing icon becomes the default, and customIcon is set, which makes restoreIcon skip
        // the item later.
        if (icon == null && iconType != 2) {
            icon = getDefaultDrawable();
            info.customIcon = true;
        }
        // Contact shortcuts and flagged items do not get an icon set or grayscaled here.
        if (2 != iconType && !info.isFlagged()) {
            info.setIcon(icon);
            info.grayscaleIcon(context);
        }
        return info;
    }

    /**
     * Decodes the blob with Utilities' decode options; a null blob or any failure gives null.
     */
    public static Bitmap getBitmapFromCursor(Cursor c, int iconIndex) {
        Bitmap icon = null;
        byte[] data = c.getBlob(iconIndex);
        try {
            BitmapFactory.Options options = Utilities.createDecodeOptions();
            icon = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
        }
        return icon;
    }

    /**
     * Checks both key forms, so a shortcut indexed under either its data string or its built key
     * counts as present. The method takes no lock itself; createShortcut calls it with mLock held.
     */
    public boolean hasShortcutKey(ShortcutInfo shortcutInfo) {
        return shortcutKeys.contains(shortcutInfo.intent.getDataString())
                || shortcutKeys.contains(buildShortcutKey(shortcutInfo));
    }

    public CellPosition createCellPosition(Context context, int itemType) {
        SQLiteDatabase db = ((LauncherApplication) context.getApplicationContext())
                .getDatabaseHelper().getDatabase();
        ArrayList screenIds = ScreenHelper.queryScreenIds(db);
        // Searches the existing screens for a free 1x1 cell; ensureScreenAndGetId then supplies
        // the screen id stored in the position.
        CellPosition position = ScreenHelper.findFreePosition(context, db, screenIds, 1, 1);
        position.screen = (int) FolderFactory.ensureScreenAndGetId(context, 1, position, screenIds, db);
        return position;
    }

    /**
     * Without a cell position, the shortcut goes to screen -1 at cell 0,0. The duplicate check and
     * addItemKeys happen in one mLock hold, so two calls through here cannot both add the same
     * key; contact shortcuts skip the check. Returns null for a missing intent or a duplicate.
     */
    ShortcutInfo createShortcut(Context context, Intent data, CellPosition cellInfo) {
        long screenId;
        int cellX;
        int cellY;
        if (cellInfo != null) {
            screenId = cellInfo.screen;
        } else {
            screenId = -1;
        }
        if (cellInfo != null) {
            cellX = cellInfo.cellX;
        } else {
            cellX = 0;
        }
        if (cellInfo != null) {
            cellY = cellInfo.cellY;
        } else {
            cellY = 0;
        }
        ShortcutInfo info = createShortcutFromIntent(context, data);
        if (info == null || info.intent == null) {
            return null;
        }
        if (info.iconType != 2) {
            synchronized (mLock) {
                if (hasShortcutKey(info)) {
                    return null;
                }
                addItemKeys(info);
            }
        }
        info.spanY = 1;
        info.spanX = 1;
        addItemToDatabase(context, info, -100L, screenId, cellX, cellY, true);
        info.grayscaleIcon(context);
        return info;
    }

    /**
     * Reads the shortcut extras and returns null when there is no shortcut intent. Icon
     * precedence: the bitmap extra (iconType 1), then the icon resource (iconType stays 0), then
     * the default icon with customIcon set. A contact shortcut returns early with iconType 2 and
     * no icon set.
     */
    private ShortcutInfo createShortcutFromIntent(Context context, Intent data) {
        Drawable icon = null;
        Parcelable extra = null;
        ShortcutInfo info = new ShortcutInfo();
        info.intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (info.intent != null) {
            // NEW_TASK is added so that launching the stored intent from the home screen starts it
            // in its own task.
            info.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.iconType = 0;
        if (info.intent == null) {
            Log.e(TAG, "Can't construct ShorcutInfo with null intent");
            return null;
        }
        if ("android.intent.action.VIEW_CONTACT_SHORTCUT".equals(info.intent.getAction())) {
            info.loadContactShortcut(context);
            info.iconType = 2;
            return info;
        }
        extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (extra != null && extra instanceof Bitmap) {
            icon = new BitmapDrawable(context.getResources(), (Bitmap) extra);
            info.iconType = 1;
        } else {
            extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra != null && (extra instanceof Intent.ShortcutIconResource)) {
                try {
                    info.iconResource = (Intent.ShortcutIconResource) extra;
                    Resources resources = context.getPackageManager()
                            .getResourcesForApplication(info.iconResource.packageName);
                    int id = resources.getIdentifier(info.iconResource.resourceName, null, null);
                    icon = resources.getDrawable(id);
                } catch (Exception e) {
                    Log.w(TAG, "Could not load shortcut icon: " + extra);
                }
            }
        }
        if (icon == null) {
            icon = getDefaultDrawable();
            info.customIcon = true;
        } else if (data.getBooleanExtra("android.intent.extra.CUSTOMIZED_ICON_SHORTCUT", false)) {
            info.itemFlags |= 2;
        }
        info.setIcon(icon);
        return info;
    }

    void restoreIcon(Context context, ShortcutInfo info, Cursor c, int iconIndex) {
        // Only resource-icon items without a custom icon are checked. The row is rewritten when no
        // blob is stored, when the loaded bitmap differs from the stored one, or when decoding or
        // comparing throws; a loaded icon that is not a BitmapDrawable counts as unchanged.
        if (info.hasIconResource
                && info.iconType == 0
                && !info.customIcon) {
            boolean changed = true;
            byte[] blob = c.getBlob(iconIndex);
            if (blob != null) {
                try {
                    Bitmap nbmp = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    Drawable d = info.loadIcon(context, iconCache);
                    boolean differs = (d instanceof BitmapDrawable) && !nbmp.sameAs(((BitmapDrawable) d).getBitmap());
                    nbmp.recycle();
                    changed = differs;
                } catch (Exception e) {
                }
            }
            if (changed) {
                Log.d(TAG, "going to save icon bitmap for info=" + info);
                updateItemInDatabase(context, info);
            }
        }
    }

    /**
     * Returns the folder stored under id, creating and storing an empty FolderInfo when none is
     * there, so repeated calls for one id share one object.
     */
    private static FolderInfo getOrCreateFolder(HashMap folders, long id) {
        FolderInfo folder = (FolderInfo) folders.get(id);
        if (folder == null || !(folder instanceof FolderInfo)) {
            folder = new FolderInfo();
            folders.put(id, folder);
        }
        return folder;
    }

    /**
     * Logs the callback reference and delegates to the loader's own dump when one exists.
     */
    public void dumpState() {
        Log.d(TAG, "mCallbacks=" + this.callbacks);
        if (loaderTask != null) {
            loaderTask.dumpState();
        } else {
            Log.d(TAG, "mLoaderTask=null");
        }
    }

    /**
     * Queues a DeferredContextTask with these arguments on the loader thread, or runs it at once
     * when already there.
     */
    public static void scheduleClearInvalid(Context context, long screenId, long moveSize) {
        runOnLoaderThread(new DeferredContextTask(context, screenId, moveSize));
    }

    /**
     * Deletes rows with itemType 0 in the given container whose component no longer resolves to an
     * activity. For the desktop container (-100), moveSize also filters the screen: screenId -100
     * with moveSize 2 queries "itemType=0 AND container=-100 AND screen=2".
     */
    static void clearInvalidDataInDB(Context context, long screenId, final long moveSize) {
        ArrayList rawdelIds = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(FavoritesContract.CONTENT_URI,
                ItemQuery.COLUMNS, "itemType=0 AND container=" + screenId +
                        (screenId == -100 ? " AND screen=" + moveSize : ""), null, null);
        try {
            while (query.moveToNext()) {
                Intent intent;
                try {
                    // Rows whose intent URI in column 1 fails to parse are kept.
                    intent = Intent.parseUri(query.getString(1), 0);
                } catch (URISyntaxException e) {
                    Log.e("MiHomeLog-LauncherModel--clearInvalidDataInDB", "-------", e);
                    continue;
                }
                try {
                    context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
                } catch (PackageManager.NameNotFoundException e2) {
                    Log.i("MiHomeLog-LauncherModel--clearInvalidDataInDB", "------------" + intent.getComponent().getPackageName() + "/" + intent.getComponent().getClassName());
                    // Ids are collected first and deleted only after the cursor is closed.
                    rawdelIds.add(Long.valueOf(query.getLong(0)));
                }
            }
        } finally {
            query.close();
        }
        ContentProviderClient client = contentResolver.acquireContentProviderClient(FavoritesContract.CONTENT_URI);
        if (!rawdelIds.isEmpty()) {
            Iterator it = rawdelIds.iterator();
            while (it.hasNext()) {
                Long id = (Long) it.next();
                long delId = id.longValue();
                // A failed delete is logged, and the remaining deletes still run.
                try {
                    client.delete(FavoritesContract.getFavoriteUri(delId), null, null);
                } catch (RemoteException e3) {
                    Log.w("MiHomeLog-LauncherModel--clearInvalidDataInDB", "Could not remove id = " + delId);
                } catch (SQLiteException e4) {
                    Log.w("MiHomeLog-LauncherModel--clearInvalidDataInDB", "Could not remove id(database readonly) = " + delId);
                }
            }
        }
        client.release();
    }
}
