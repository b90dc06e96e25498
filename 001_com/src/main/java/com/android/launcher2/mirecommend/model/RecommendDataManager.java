/*
 * Process-wide store for launcher app recommendations drawn from a MiHome cloud list and an
 * app-store list. startLoading starts both load tasks. Once mihomeReady, appStoreReady and
 * cloudLoaded are all true, notifyIfReady prefetches icons and gives each data listener a fresh
 * copy of buildShowList. That list drops installed apps, packages already in favorites rows, theme
 * packages and duplicates, and shows at most nine. The rest wait in pendingList for
 * showNextPending to release one at a time. Raw JSON and hashes kept in PreferenceStore back the
 * list whenever the cloud data is not ready.
 */
package com.android.launcher2.mirecommend.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.util.Log;

import com.android.launcher2.R;
import com.android.launcher2.FavoritesContract;
import com.android.launcher2.mirecommend.config.MiRecommendConfig;
import com.android.thememanager.util.ThemePaths;
import com.xiaomi.common.library.digest.DigestUtils;
import com.xiaomi.common.library.image.ImageFetcher;
import com.xiaomi.common.library.prefs.PreferenceStore;
import com.xiaomi.common.library.thread.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDataManager {
    /** Debug模式 */
    public static boolean sDebugMode = false;

    /** 单例对象 */
    private static RecommendDataManager sInstance = null;

    /** 用于保存上下文 */
    Context mContext = null;

    /** MiHome云端推荐应用列表 */
    List mihomeAppList;

    /** 应用商店推荐应用列表 */
    List appStoreAppList;

    /** 显示图标 */
    public List showDataList;
    /**
     * Holds pending apps already released by showNextPending; prefetchIcons empties it.
     */
    public List shownList = new ArrayList();
    /**
     * Holds eligible apps beyond the first nine, in source order; every buildShowList call
     * rebuilds it.
     */
    public List pendingList;

    /** MiHome云端推荐列表是否填充 */
    boolean mihomeReady = false;

    /** 应用商店推荐列表是否填充 */
    boolean appStoreReady = false;

    /**
     * This is the third condition for notifyIfReady. startLoading resets only this flag, not the
     * two ready flags.
     */
    boolean cloudLoaded = false;

    /** 应用双保险 */
    private List cachedAppList;

    /**
     * Package names currently installed. refreshInstalledPackages replaces the whole set, and
     * PackageChangeReceiver edits it in place.
     */
    CopyOnWriteArraySet installedPackages;

    private CopyOnWriteArraySet iconPackages;
    private CopyOnWriteArraySet themePackages;

    /**
     * 异步加载同步锁
     */
    Object lock = new Object();

    boolean loaded = false;

    /**
     * Holds the ItemChangeListener instances PackageChangeReceiver notifies; it may be null, which
     * the receiver checks.
     */
    CopyOnWriteArraySet packageListeners;

    /**
     * Reloaded from preferences by every loadCachedLists call.
     */
    String mihomeHash;

    String appStoreHash;

    /**
     * 监听应用安装、卸载及外部存储应用可用性的变化
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    /**
     * Holds the DataLoadCallback instances notifyIfReady calls; while it is null, nobody is told.
     */
    private CopyOnWriteArraySet dataListeners;

    public void saveLastUpdateTime() {
        mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).edit()
                .putLong("last_recommend_update_time", System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 when no update time has been saved yet.
     */
    public long getLastUpdateTime() {
        return mContext.getSharedPreferences("miui", Context.MODE_PRIVATE).getLong("last_recommend_update_time", 0);
    }

    /**
     * 单例模式
     */
    private RecommendDataManager(Context context) {
        // The application context keeps the singleton from holding a caller's Activity alive.
        mContext = context.getApplicationContext();
        installedPackages = new CopyOnWriteArraySet();

        // 监听应用的安装和卸载
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry package: URIs, and a filter with actions alone would not match
        // them.
        filter.addDataScheme("package");
        mContext.registerReceiver(packageReceiver, filter);

        // 监听外部存储上应用的可用状态
        IntentFilter sdFilter = new IntentFilter();
        // External-storage broadcasts carry no data URI, so they need a second filter without the
        // package scheme; the same receiver is registered under both.
        sdFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
        sdFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
        mContext.registerReceiver(packageReceiver, sdFilter);
        // This reads sDebugMode now, so the flag must be set before the first getInstance call.
        MiRecommendConfig.configure(mContext, sDebugMode);
    }

    /**
     * Creates the instance lazily without locking; later calls ignore their context argument.
     */
    public static RecommendDataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecommendDataManager(context);
        }
        return sInstance;
    }

    public void notifyIfReady() {
        if (mihomeReady && appStoreReady && cloudLoaded) {
            prefetchIcons();
            if (dataListeners != null) {
                for (DataLoadCallback callback : (CopyOnWriteArraySet<DataLoadCallback>) dataListeners) {
                    if (callback != null) {
                        // The list is rebuilt per listener, re-querying packages and preferences
                        // each time. The copy keeps listeners from altering showDataList.
                        List list = buildShowList();
                        callback.onDataLoaded(list != null ? new ArrayList(list) : null);
                    }
                }
            }
        }
    }

    /**
     * Starts icon loads and IconCacheTask jobs for the first nine eligible cloud apps, using the
     * same filters and limit as buildShowList.
     */
    public void prefetchIcons() {
        if (shownList != null) {
            // Released pending items are forgotten here, so showNextPending starts over from the
            // new lists.
            shownList.clear();
        }

        refreshInstalledPackages();

        iconPackages = queryIconPackages();
        themePackages = listThemePackages();
        int count = 0;
        Set done = new HashSet();
        if (mihomeAppList != null) {
            for (AppInfo appInfo : (List<AppInfo>) mihomeAppList) {
                if (installedPackages.contains(appInfo.packageName))
                    continue;
                if (iconPackages.contains(appInfo.packageName))
                    continue;
                if (done.contains(appInfo.packageName))
                    continue;
                if (themePackages.contains(appInfo.packageName))
                    continue;
                done.add(appInfo.packageName);

                // count rises for every eligible app, so only the first nine (count 0 to 8) are
                // fetched. Later apps are only marked in done.
                if (count++ < 9) {
                    ImageFetcher.getInstance(mContext).loadImage(appInfo.getIconRequest());
                    submitIconCache(appInfo);
                }

            }
        }
        if (appStoreAppList != null) {
            for (AppInfo appInfo : (List<AppInfo>) appStoreAppList) {
                if (installedPackages.contains(appInfo.packageName))
                    continue;
                if (done.contains(appInfo.packageName))
                    continue;
                if (iconPackages.contains(appInfo.packageName))
                    continue;
                if (themePackages.contains(appInfo.packageName))
                    continue;
                done.add(appInfo.packageName);
                if (count++ < 9) {
                    ImageFetcher.getInstance(mContext).loadImage(appInfo.getIconRequest());
                    submitIconCache(appInfo);
                }
            }
        }
    }

    /**
     * Returns the apps to display, taken from the cloud lists when both are ready and from the
     * cached JSON otherwise.
     */
    public List buildShowList() {
        refreshInstalledPackages();

        // This runs in both branches. It always refreshes cachedAppList and both stored hashes,
        // and through the store parser, AppInfo's static host.
        loadCachedLists();
        iconPackages = queryIconPackages();
        themePackages = listThemePackages();

        // Clearing empties the old lists in place, so any holder of them sees them empty. The
        // copies notifyIfReady hands out are unaffected.
        if (showDataList != null)
            showDataList.clear();
        if (pendingList != null)
            pendingList.clear();

        pendingList = new ArrayList();
        List dataList;
        if (mihomeReady && appStoreReady) {
            Set done = new HashSet();

            int count = 0;
            showDataList = new ArrayList();
            if (mihomeAppList != null) {
                for (AppInfo appInfo : (List<AppInfo>) mihomeAppList) {
                    if (installedPackages.contains(appInfo.packageName))
                        continue;
                    if (done.contains(appInfo.packageName))
                        continue;
                    if (iconPackages.contains(appInfo.packageName))
                        continue;
                    if (themePackages.contains(appInfo.packageName))
                        continue;
                    done.add(appInfo.packageName);
                    if (count++ < 9) {
                        showDataList.add(appInfo);
                    } else {
                        pendingList.add(appInfo);
                    }
                }
            }

            // Store apps are used only when MiHome filled fewer than nine slots. Example: 12
            // eligible MiHome apps give 9 shown, 3 pending and no store apps at all. 5 eligible
            // MiHome apps give 5 shown plus the first 4 eligible store apps, and later store apps
            // go to pending.
            if (showDataList.size() < 9) {
                if (appStoreAppList != null) {
                    for (AppInfo appInfo : (List<AppInfo>) appStoreAppList) {
                        if (installedPackages.contains(appInfo.packageName))
                            continue;
                        if (done.contains(appInfo.packageName))
                            continue;
                        if (iconPackages.contains(appInfo.packageName))
                            continue;
                        if (themePackages.contains(appInfo.packageName))
                            continue;
                        done.add(appInfo.packageName);
                        if (count++ < 9) {
                            showDataList.add(appInfo);
                        } else {
                            pendingList.add(appInfo);
                        }
                    }
                }
            }
            Log.i("MiHomeLog-MiRecommend-DataManager", "======================================show cloud data...  mShowDataList " + showDataList.size());

            dataList = showDataList;
        } else {

            // cachedAppList holds MiHome entries followed by store entries, so the same
            // MiHome-first priority applies here.
            List targetList = cachedAppList;
            Set done = new HashSet();
            showDataList = new ArrayList();
            if (targetList != null) {
                int count = 0;
                for (AppInfo appInfo : (List<AppInfo>) targetList) {
                    if (installedPackages.contains(appInfo.packageName))
                        continue;
                    if (done.contains(appInfo.packageName))
                        continue;
                    if (iconPackages.contains(appInfo.packageName))
                        continue;
                    if (themePackages.contains(appInfo.packageName))
                        continue;
                    done.add(appInfo.packageName);
                    if (count++ < 9) {
                        showDataList.add(appInfo);
                    } else {
                        pendingList.add(appInfo);
                    }
                }

                Log.i("MiHomeLog-MiRecommend-DataManager", "======================================show cached data...  mShowDataList " + showDataList.size());
                dataList = showDataList;
            } else {
                dataList = null;
            }
        }

        return dataList;
    }

    /**
     * 查询图标包名
     */
    public CopyOnWriteArraySet queryIconPackages() {
        // Collects the iconPackage column of favorites rows whose itemType is 1.
        CopyOnWriteArraySet iconPackages = new CopyOnWriteArraySet();
        Cursor queryCursor =
                mContext.getContentResolver().query(FavoritesContract.CONTENT_URI, new String[] {"iconPackage"}, "itemType=1", null, null);
        try {
            while (queryCursor.moveToNext()) {
                iconPackages.add(queryCursor.getString(queryCursor.getColumnIndexOrThrow("iconPackage")));
            }
        } finally {
            queryCursor.close();
        }
        return iconPackages;
    }

    public CopyOnWriteArraySet listThemePackages() {
        CopyOnWriteArraySet themePackges = new CopyOnWriteArraySet();
        // When list() returns null the set stays empty. Each file name counts as a package once
        // ".apk" is removed; for example, "com.a.b.apk" becomes "com.a.b". replace removes every
        // occurrence, not only a suffix.
        String[] themeList = new File(ThemePaths.APK_DIR).list();
        if (themeList != null) {
            for (int i = 0; i < themeList.length; i++) {
                themePackges.add(themeList[i].replace(".apk", ""));
            }
        }

        return themePackges;
    }

    /**
     * 启动异步加载数据的过程
     */
    public void startLoading() {
        // Only cloudLoaded is reset, so notifyIfReady holds off until cloudLoaded is set again,
        // even if both ready flags are still true.
        cloudLoaded = false;

        // 启动MiHome云端推荐应用列表下载(InBackground)
        new MiHomeListLoadTask(this).execute();

        // 启动应用商店推荐列表加载(InBackground)
        new AppStoreLoadTask(this).execute();
    }

    public void submitIconCache(AppInfo app) {
        // Hands the task to ThreadUtils.execute; IconCacheTask writes app.sourceTag when it runs.
        ThreadUtils.execute(new IconCacheTask(this, app));
    }

    /**
     * First retries unfinished work for apps already released, then releases one more pending app.
     * An image missing from the ImageFetcher cache triggers another load, and a still-null
     * sourceTag triggers another IconCacheTask.
     */
    public void showNextPending() {
        if (shownList != null && shownList.size() > 0) {
            for (AppInfo appInfo : (List<AppInfo>) shownList) {
                if (ImageFetcher.getInstance(mContext).getImage(appInfo.getIconRequest()) == null) {
                    ImageFetcher.getInstance(mContext).loadImage(appInfo.getIconRequest());
                }
                if (appInfo.sourceTag == null) {
                    submitIconCache(appInfo);
                }
            }
        }

        if (pendingList != null && pendingList.size() > 0) {
            // Removing index 0 keeps the source order in which buildShowList queued the apps.
            AppInfo appInfo = (AppInfo) pendingList.remove(0);
            shownList.add(appInfo);
            ImageFetcher.getInstance(mContext).loadImage(appInfo.getIconRequest());
            submitIconCache(appInfo);
        }
    }

    private void refreshInstalledPackages() {
        // Builds a new set and swaps the reference in one assignment instead of clearing the old
        // one, so readers never see it empty or half filled.
        List packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        CopyOnWriteArraySet packages = new CopyOnWriteArraySet();
        for (Object info : packageInfos) {
            PackageInfo pi = (PackageInfo) info;
            // Entries without applicationInfo or a package name are left out.
            if ((pi.applicationInfo != null) &&
                    (pi.packageName != null)) {
                packages.add(pi.packageName);
            }
        }
        installedPackages = packages;
    }

    private void loadCachedLists() {
        JSONObject root;
        // cachedAppList starts empty on every call, so entries from earlier calls never remain.
        cachedAppList = new ArrayList();
        // Each source has its own try block, so a JSONException in the MiHome string does not skip
        // the store string.
        try {
            mihomeHash = getMihomeHash();
            String mihomeJsonString = getMihomeValue();
            if (mihomeJsonString != null) {
                root = new JSONObject(mihomeJsonString);
                // A stored MiHome response whose result is neither "ok" nor "error" parses to null
                // and adds nothing.
                ArrayList appList = MiRecommendParser.parseMiHomeAppList(root);
                if (appList != null) {
                    cachedAppList.addAll(appList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            appStoreHash = getAppStoreHash();
            String appStoreJsonString = getAppStoreValue();
            if (appStoreJsonString != null) {
                root = new JSONObject(appStoreJsonString);
                ArrayList appList = MiRecommendParser.parseAppStoreAppList(root);
                if (appList != null) {
                    cachedAppList.addAll(appList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getMihomeValue() {
        return PreferenceStore.getString("pref_key_mi_recommend_mihome_value", null);
    }

    /**
     * A null value is ignored, and the stored string stays as it was.
     */
    final void saveMihomeValue(String value) {
        if (value != null)
            PreferenceStore.putString("pref_key_mi_recommend_mihome_value", value);
    }

    private String getMihomeHash() {
        return PreferenceStore.getString("pref_key_mi_recommend_mihome_hash", null);
    }

    /**
     * Follows the same null rule as saveMihomeValue.
     */
    final void saveMihomeHash(String hash) {
        if (hash != null)
            PreferenceStore.putString("pref_key_mi_recommend_mihome_hash", hash);
    }

    private String getAppStoreValue() {
        return PreferenceStore.getString("pref_key_mi_recommend_app_store_value", null);
    }

    final void saveAppStoreValue(String value) {
        if (value != null)
            PreferenceStore.putString("pref_key_mi_recommend_app_store_value", value);
    }


    private String getAppStoreHash() {
        return PreferenceStore.getString("pref_key_mi_recommend_app_store_hash", null);
    }

    final void saveAppStoreHash(String hash) {
        if (hash != null)
            PreferenceStore.putString("pref_key_mi_recommend_app_store_hash", hash);
    }

    /**
     * Returns null for a null list, and a hash of just "appList" for an empty one. Store entries
     * contribute marketIconUrl, since their iconUrl embeds the host prefix.
     */
    final String computeListHash(List appList) {
        String hash = null;
        if (appList != null) {
            StringBuilder buffer = new StringBuilder("appList");
            for (AppInfo appInfo : (List<AppInfo>) appList) {
                // Fields are appended in this fixed order with no separators, so changing the
                // order or the set of fields changes every hash. Example: one MiHome entry appends
                // packageName, displayName, description, iconUrl, appId, then size, which is -1
                // when apkSize was absent.
                buffer.append(appInfo.packageName).append(appInfo.displayName).append(appInfo.description);
                if (appInfo.fromMarket) {
                    buffer.append(appInfo.marketIconUrl);
                } else {
                    buffer.append(appInfo.iconUrl);
                }

                buffer.append(appInfo.appId).append(appInfo.size);
            }

            hash = DigestUtils.md5(buffer.toString());
        }

        return hash;
    }

}
