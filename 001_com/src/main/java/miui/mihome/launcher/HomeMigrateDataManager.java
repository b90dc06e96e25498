/*
 * Reads another home screen's layout of folders and app shortcuts, or this app's own earlier
 * favorites database, and keeps it as migrate items in one shared instance. loadAllMigrateItems is
 * the central step: it clears the caches, loads the installed launchable components, and picks the
 * source from fromMiHomeDb or findDefaultHome. It then runs queryHomeFolders, which fills
 * folderItemMap, before queryHomeApps, which fills appItemMap and drops folders that got no
 * installed app. Public getters start that load lazily through the itemsLoaded and installedLoaded
 * flags. Nothing here resets itemsLoaded, so later calls reuse the first load as changed by
 * addMigrateApp, removeMigrateApp and removeEmptyFolders.
 */
package miui.mihome.launcher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.android.launcher2.DeviceModelUtils;
import com.android.launcher2.LauncherModel;
import com.android.launcher2.LauncherUtils;
import com.android.launcher2.Utilities;
import com.android.thememanager.util.ThemeUtils;
import com.miui.log.Logger;
import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.DeviceFeatures;
import com.miui.mihome2.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import miui.mihome.game.GameDataManager;
import miui.mihome.launcher.migrate.MigrateApp;
import miui.mihome.launcher.migrate.MigrateAppComparator;
import miui.mihome.launcher.migrate.MigrateFolder;
import miui.mihome.launcher.migrate.MigrateType;

/**
 * 读取三方桌面或者拇指桌面的数据库以及默认桌面设置
 * 
 * 此处的migrate数据都是指未处理过的原桌面的数据
 */
public class HomeMigrateDataManager {
    public static final String migrateInfoPath = ThemeUtils.rootPath + "migrate/info.txt";
    public static int migrateFlag = 0;
    /**
     * Created on the first getInstance call; every cache below lives on this one object.
     */
    private static HomeMigrateDataManager sInstance = null;
    /**
     * Set together with defaultHomeAuthority only by findDefaultHome, and only once a provider
     * authority is found; buildFavoritesUri returns null unless both are non-null.
     */
    public static String defaultHomePkg = null;
    public static String defaultHomeAuthority = null;
    private static HashSet safeActions = new HashSet();
    /**
     * Static and only ever added to here; isIgnoredComponent is its only reader in this class and
     * nothing removes entries.
     */
    private static HashSet ignoredComponents = new HashSet();
    // 来自MiHome数据库、位于container为-102的Folder中的Component
    private static HashSet migrateComponents = new HashSet();
    /**
     * Null means not yet computed; hasMigrateData fills it once and never recomputes it after
     * items are added or removed.
     */
    private Boolean hasMigrateItems = null; // 快速判断是否有migrate Items
    /**
     * Re-read at the start of every loadAllMigrateItems; queryFavorites uses it to choose between
     * opening the SQLite file and querying the other home's content provider.
     */
    private boolean fromMiHomeDb = false; // 是否来源于MiHome数据库
    private boolean specialComponentsLoaded = false; // 是否加载了特殊Component信息
    private boolean installedLoaded = false; // 是否加载了installed标记
    /**
     * Also set on the early device-model return in loadAllMigrateItems, so those devices keep an
     * empty item list without reloading.
     */
    private boolean itemsLoaded = false; // 是否加载了第一步查询到的可能的Items
    // 保存所有的migrate Item,包括Folder和App
    private LinkedList migrateItems = new LinkedList();
    // ComponentName到MigrateApp的映射
    private HashMap appItemMap = new HashMap();
    // folderId到MigrateFolder的映射
    private HashMap folderItemMap = new HashMap();
    // 已安装的可启动Component
    private HashSet installedComponents = new HashSet();
    // 保存所有解析完的folderId和children
    private HashMap folderCache = new HashMap();
    // contains components like: phone, contact, browser, sms...
    private HashSet specialComponents = new HashSet();
    // 暂时缓存ContentValues
    private List pendingValues = new ArrayList();

    static {
        safeActions.add("android.intent.action.DIAL");
        safeActions.add("android.intent.action.MAIN");
        safeActions.add("android.intent.action.VIEW");
    }

    private HomeMigrateDataManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static HomeMigrateDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeMigrateDataManager();
        }
        return sInstance;
    }

    /**
     * Resolves four intents (dial, contact view, web view and SMS main) and records only the
     * system activities that handle them in specialComponents.
     */
    private void addSpecialComponents(Context context) {
        // phone
        addSystemActivities(context, "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end");

        // contacts
        addSystemActivities(context,
                "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end");

        // browser
        addSystemActivities(
                context,
                "http://m.baidu.com/?from=YOUR_PARTNER_ID#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end");

        // sms
        addSystemActivities(context,
                "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end");
    }

    /**
     * The four intent lookups run on the first call only; later calls just test membership in the
     * cached set.
     */
    private boolean isSpecialComponent(Context context, ComponentName componentName) {
        if (!specialComponentsLoaded) {
            addSpecialComponents(context);
            specialComponentsLoaded = true;
        }
        return specialComponents.contains(componentName);
    }

    /**
     * Keeps only resolved activities whose application has FLAG_SYSTEM set; if the URI string
     * fails to parse, the stack trace is printed and nothing is added.
     */
    private void addSystemActivities(Context context, String uriStr) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent intent = Intent.parseUri(uriStr, 0);
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : infos) {
                boolean isSystem = false;
                if (info.activityInfo != null && info.activityInfo.applicationInfo != null) {
                    isSystem = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                }
                if (isSystem) {
                    specialComponents
                            .add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds every component with a non-empty package and class name to the shared
     * installedComponents set, marks it loaded and returns the components of this call.
     */
    public HashSet collectInstalledComponents(Context context, List ris) {
        long startTime = System.currentTimeMillis();
        HashSet components = new HashSet();
        Iterator it = ris.iterator();
        while (it.hasNext()) {
            ResolveInfo info = (ResolveInfo) it.next();
            String pkgName = info.activityInfo.packageName;
            String clsName = info.activityInfo.name;
            // Entries with an empty package or class name are skipped, so they never reach either
            // set.
            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(clsName)) {
                ComponentName component = new ComponentName(pkgName, clsName);
                installedComponents.add(component);
                components.add(component);
            }
        }
        // Set even when the list is empty, so the getters will not query the package manager again
        // on later calls.
        installedLoaded = true;
        long duration = System.currentTimeMillis() - startTime;
        Logger.info("HomeMigrateDataManager", "getAllInstalledComponent use time is " + duration);
        Logger.info("HomeMigrateDataManager", "The number of AppIcons which installed is " + (installedComponents.size() - 1));
        return components;
    }

    /**
     * Builds a MAIN/LAUNCHER intent, lists matching activities through LauncherUtils, lets
     * LauncherModel add its special components to that list, then records all of them through
     * collectInstalledComponents.
     */
    public HashSet loadInstalledComponents(Context context) {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List allChan = LauncherUtils.queryIntentActivitiesExcludingSelf(context, mainIntent, 0, true);
        LauncherModel.addSpecialComponents(context, allChan);
        return collectInstalledComponents(context, allChan);
    }

    /**
     * Returns installed components whose migrate entry has a positive container, meaning they sit
     * inside a folder. For example, an app with container 5 counts; one whose container is -1000
     * (as set by addMigrateApp) does not.
     */
    public HashSet getUsedComponents(Context context) {
        HashSet components = new HashSet();
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        if (!installedLoaded) {
            loadInstalledComponents(context);
        }
        Iterator it = installedComponents.iterator();
        while (it.hasNext()) {
            ComponentName componentName = (ComponentName) it.next();
            MigrateApp mitem = (MigrateApp) appItemMap.get(componentName);
            if (mitem != null) {
                if (mitem.container > 0) {
                    components.add(componentName);
                }
            }
        }
        return components;
    }

    /**
     * Filters every installed component by whether GameDataManager reports its package as a game;
     * folder placement is ignored here.
     */
    public HashSet getAvailableComponents(Context context) {
        HashSet components = new HashSet();
        if (!installedLoaded) {
            loadInstalledComponents(context);
        }
        for (ComponentName componentName : (HashSet<ComponentName>) installedComponents) {
            String pkg = componentName.getPackageName();
            if (GameDataManager.getInstance().isGame(context, pkg)) {
                components.add(componentName);
            }
        }
        return components;
    }

    /**
     * Same game filter as getAvailableComponents, but it first removes components that
     * getUsedComponents reports as already placed in a folder.
     */
    public HashSet getNewAvailableComponents(Context context) {
        HashSet components = new HashSet();
        if (!installedLoaded) {
            loadInstalledComponents(context);
        }
        HashSet status = getUsedComponents(context);
        for (ComponentName componentName : (HashSet<ComponentName>) installedComponents) {
            if (!status.contains(componentName)) {
                String pkg = componentName.getPackageName();
                if (GameDataManager.getInstance().isGame(context, pkg)) {
                    components.add(componentName);
                }
            }
        }
        return components;
    }

    /**
     * Loads items on first use, then caches whether the list was non-empty; the cached answer
     * stays fixed even if items are removed later.
     */
    public boolean hasMigrateData(Context context) {
        if (hasMigrateItems == null) {
            if (!itemsLoaded) {
                loadAllMigrateItems(context);
            }
            hasMigrateItems = Boolean.valueOf(migrateItems.size() > 0);
        }
        return hasMigrateItems.booleanValue();
    }

    public boolean hasCommonToolsFolder(Context context) {
        return countFolders(context, "commonTools") > 0;
    }

    /**
     * The title is lowercased before the lookup, so "Tools" matches "tools"; null or empty titles
     * return false without touching resources.
     */
    public static boolean isCommonToolsTitle(Context context, String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        HashSet testSet = new HashSet();
        testSet.add(context.getResources().getString(R.string.default_folder_title_common_tools));
        testSet.add("小工具");
        testSet.add("tools");
        if (testSet.contains(title.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Same matching rule as isCommonToolsTitle, against the localized system-tools title and two
     * fixed strings.
     */
    public static boolean isSystemToolsTitle(Context context, String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        HashSet testSet = new HashSet();
        testSet.add(context.getResources().getString(R.string.default_folder_title_system_tools));
        testSet.add("系统工具");
        testSet.add("system tools");
        if (testSet.contains(title.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Same matching rule, with two English forms so both "Game" and "Games" match.
     */
    public static boolean isGameTitle(Context context, String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        HashSet testSet = new HashSet();
        testSet.add(context.getResources().getString(R.string.default_folder_title_game));
        testSet.add("游戏");
        testSet.add("game");
        testSet.add("games");
        if (testSet.contains(title.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * 返回folderType的非空Folder个数
     */
    public int countFolders(Context context, String folderType) {
        // A null or empty type returns 0 before any load is triggered.
        if (folderType == null || folderType.equals("")) {
            return 0;
        }
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        // 存储不同的title
        HashSet matchTitles = new HashSet();
        // An unrecognized folderType leaves matchTitles empty, so the loop below counts nothing
        // and the result is 0.
        if ("commonTools".equals(folderType)) {
            matchTitles.add(context.getResources().getString(R.string.default_folder_title_common_tools));
            matchTitles.add("小工具");
            matchTitles.add("tools");
        } else if ("systemTools".equals(folderType)) {
            matchTitles.add(context.getResources().getString(R.string.default_folder_title_system_tools));
            matchTitles.add("系统工具");
            matchTitles.add("system tools");
        } else if ("game".equals(folderType)) {
            matchTitles.add(context.getResources().getString(R.string.default_folder_title_game));
            matchTitles.add("游戏");
            matchTitles.add("game");
            matchTitles.add("games");
        }
        int count = 0;
        Iterator it = migrateItems.iterator();
        while (it.hasNext()) {
            MigrateType item = (MigrateType) it.next();
            if (item instanceof MigrateFolder) {
                MigrateFolder folder = (MigrateFolder) item;
                if (matchTitles.contains(folder.title.toLowerCase())) {
                    // Only folders that hold at least one migrate app count; the children come
                    // from, or are put into, folderCache.
                    List children = getFolderChildren(context, folder.folderId);
                    if (children.size() > 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public MigrateApp getMigrateItem(Context context, ComponentName componentName) {
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        return (MigrateApp) appItemMap.get(componentName);
    }

    /**
     * Does not trigger a load itself; a later loadAllMigrateItems clears both appItemMap and
     * migrateItems, so call this after items are loaded. The entry gets container -1000 at screen
     * 0, cell 0,0.
     */
    public void addMigrateApp(Context context, ComponentName componentName) {
        MigrateApp info = new MigrateApp();
        info.itemType = 0;
        info.container = -1000;
        info.screen = 0;
        info.cellX = 0;
        info.cellY = 0;
        info.packageName = componentName.getPackageName();
        info.className = componentName.getClassName();
        appItemMap.put(componentName, info);
        // Inserts the new app just before the first existing MigrateApp in the list; the loop
        // breaks right after the insert, so the growing list is never indexed again.
        int count = migrateItems.size();
        for (int i = 0; i < count; ++i) {
            MigrateType migrInfo = (MigrateType) migrateItems.get(i);
            if (migrInfo instanceof MigrateApp) {
                migrateItems.add(i, info);
                break;
            }
        }
    }

    /**
     * Removes the entry from both migrateItems and appItemMap; the result is true only when
     * appItemMap held the component.
     */
    public boolean removeMigrateApp(Context context, ComponentName componentName) {
        Logger.info("HomeMigrateDataManager", "remove app from migrate app list " + componentName); 
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        MigrateType info = (MigrateType) appItemMap.get(componentName);
        if (info != null) {
            migrateItems.remove(info);
        }
        return appItemMap.remove(componentName) != null;
    }

    /**
     * Uses two passes: the first collects every positive container used by an app, and the second
     * marks folders whose id is not among them.
     */
    public void removeEmptyFolders(Context context) {
        HashSet containers = new HashSet();
        Iterator it = migrateItems.iterator();
        while(it.hasNext()) {
            MigrateType info = (MigrateType) it.next();
            if (info instanceof MigrateApp) {
                MigrateApp app = (MigrateApp)info;
                if (app.container > 0 && !containers.contains(app.container)) {
                    containers.add(app.container);
                }
            }
        }

        HashSet removedFolders = new HashSet();
        it = migrateItems.iterator();
        while (it.hasNext()) {
            MigrateType info = (MigrateType)it.next();
            if (info instanceof MigrateFolder) {
                MigrateFolder folder = (MigrateFolder) info;
                if (!containers.contains((int) folder.folderId) && !removedFolders.contains(folder)) {
                    // Folders titled as common tools, system tools or games are kept even when
                    // empty, so the default folder types survive.
                    if (isCommonToolsTitle(context, folder.title)) {
                        continue;
                    }
                    if (isSystemToolsTitle(context, folder.title)) {
                        continue;
                    }
                    if (isGameTitle(context, folder.title)) {
                        continue;
                    }

                    removedFolders.add(folder);
                }
            }
        }
        // Removal happens after the scan so migrateItems is not changed while its iterator is in
        // use; each removed folder also leaves folderItemMap.
        Iterator rIt = removedFolders.iterator();
        while (rIt.hasNext()) {
            MigrateFolder folder = (MigrateFolder) rIt.next();
            migrateItems.remove(folder);
            folderItemMap.remove(Long.valueOf(folder.folderId));
        }
    }

    /**
     * On the first call for a folder id, scans migrateItems for apps whose container equals that
     * id and stores a copy in folderCache. Each call returns a fresh LinkedList, so callers may
     * change it without altering the cache.
     */
    private List getFolderChildren(Context context, long folderId) {
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        List info;
        if (folderCache.containsKey(folderId)) {
            info = new LinkedList((Collection) folderCache.get(folderId));
        } else {
            info = new LinkedList();
            Iterator it = migrateItems.iterator();
            while(it.hasNext()) {
                MigrateType ifo = (MigrateType) it.next();
                if (ifo instanceof MigrateApp) {
                    if (ifo.container == folderId) {
                        info.add((MigrateApp) ifo);
                    }
                }
            }
            folderCache.put(folderId, new LinkedList(info));
        }
        return info;
    }

    /**
     * 返回所有migrate Item
     */
    public List getMigrateItems(Context context) {
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        return migrateItems;
    }

    /**
     * Resets every per-load cache, then refills them. Installed components are loaded first
     * because queryHomeApps keeps only installed components.
     */
    private void loadAllMigrateItems(Context context) {
        migrateItems.clear();
        migrateComponents.clear();
        appItemMap.clear();
        folderItemMap.clear();
        folderCache.clear();
        fromMiHomeDb = AppPreferenceStore.needCreateNewDatabase(context);
        Logger.info("HomeMigrateDataManager", "loadAllMigrateItems, mFromMiHomeDB = " + fromMiHomeDb);
        if (!installedLoaded) {
            loadInstalledComponents(context);
        }

        // Folders go into migrateItems before apps are queried, because queryHomeApps removes
        // folders without apps from migrateItems and from folderItemMap.
        if (fromMiHomeDb) {
            migrateItems.addAll(queryHomeFolders(context));
            migrateItems.addAll(queryHomeApps(context));
        } else {
            // On these device models nothing is read from another home screen; the list stays
            // empty but is marked loaded.
            if (DeviceModelUtils.isU880E() || DeviceModelUtils.isMeizuMx() || DeviceModelUtils.isMiOnePlusLegacy()) {
                itemsLoaded = true;
                return;
            }

            findDefaultHome(context);
            Logger.info("HomeMigrateDataManager", "the default home is pkg=" + defaultHomePkg + ", authority="
                    + defaultHomeAuthority);
            // If findDefaultHome found no package with a usable provider, nothing is queried and
            // the list stays empty.
            if (defaultHomePkg != null && defaultHomeAuthority != null) {
                migrateItems.addAll(queryHomeFolders(context));
                migrateItems.addAll(queryHomeApps(context));
            }
        }

        // Sorted with MigrateAppComparator after folders and apps are merged; the logging loop
        // below does not change the list.
        if (!migrateItems.isEmpty()) {
            Collections.sort(migrateItems, new MigrateAppComparator());
        }

        Iterator it = migrateItems.iterator();
        while (it.hasNext()) {
            MigrateType info = (MigrateType) it.next();
            Logger.info("HomeMigrateDataManager", "itemInfo: " + info.toString());
        }
        itemsLoaded = true;
    }

    private static Uri buildFavoritesUri(Context context, String defaultHomePkg, String authority) {
        StringBuffer destUri = new StringBuffer("content://");
        Uri defaultHomeProviderUri = null;
        if (defaultHomePkg != null && authority != null) {
            destUri.append(authority);
            if ("com.gau.go.launcherex".equals(defaultHomePkg)) {
                destUri.append("/shortcutsetting");
            } else if ("com.nd.android.pandahome2".equals(defaultHomePkg)) {
                destUri.append("/favorites/favorites");
            } else {
                destUri.append("/favorites");
            }
            defaultHomeProviderUri = Uri.parse(destUri.toString());
        }
        return defaultHomeProviderUri;
    }

    /**
     * In own-database mode, opens the last recorded database file and queries its "favorites"
     * table. Otherwise it queries the provider URI of the detected home. Any failure prints the
     * stack trace and returns null, so callers must null-check.
     */
    private Cursor queryFavorites(Context context, String selection) {
        if (fromMiHomeDb) {
            Cursor cursor = null;
            String dbName = AppPreferenceStore.getLastDatabaseName(context);
            if (dbName != null) {
                SQLiteDatabase db = null;
                try {
                    File dbFile = context.getDatabasePath(dbName);
                    StringBuilder path = new StringBuilder();
                    path.append(dbFile.getParentFile().getPath());
                    path.append(File.separator);
                    path.append(dbName);

                    db = SQLiteDatabase.openDatabase(path.toString(), null, SQLiteDatabase.OPEN_READWRITE);
                    String table = "favorites";
                    cursor = db.query(table, null, selection, null, null, null, null);
                    // A final copy is needed so the anonymous wrapper can close the database once
                    // the caller closes the cursor.
                    final SQLiteDatabase openDb = db;
                    // The caller owns the returned cursor; closing it also closes the
                    // SQLiteDatabase opened above.
                    return new CursorWrapper(cursor) {
                        @Override
                        public void close() {
                            super.close();
                            openDb.close();
                        }
                    };
                } catch (Exception e) {
                    // If opening or querying fails, the database handle is closed here because no
                    // wrapper exists to close it later.
                    if (db != null) {
                        db.close();
                    }
                    e.printStackTrace();
                }
            }
        } else {
            Uri homeUri = buildFavoritesUri(context, defaultHomePkg, defaultHomeAuthority);
            if (homeUri == null) {
                return null;
            }
            try {
                return context.getContentResolver().query(homeUri, null, selection, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads rows with appWidgetId -1 whose itemType matches folder rows; a few home packages use
     * different itemType values, so the selection is swapped by package name.
     */
    private List queryHomeFolders(Context context) {
        Logger.debug("HomeMigrateDataManager", "queryHomeFolders   sMigrateHomePkg=" + defaultHomePkg);
        List list = new ArrayList();
        String selections = " appWidgetId = -1 and itemType = 2 ";
        if ("com.htc.launcher".equals(defaultHomePkg) && DeviceFeatures.supportsHtcFolderType()) {
            selections = " appWidgetId = -1 and (itemType = 2 or itemType = 3) ";
        }

        if ("com.bbk.launcher2".equals(defaultHomePkg)) {
            selections = " appWidgetId = -1 and itemType = 40 ";
        }

        if ("com.oppo.launcher".equals(defaultHomePkg)) {
            selections = " appWidgetId = -1 and itemType = 3 ";
        }

        Cursor cursor = queryFavorites(context, selections);
        if (cursor != null) {
            Logger.debug("HomeMigrateDataManager", "queryHomeFolders   Cursor.size=" + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    // MigrateType.create turns each row into an item; only MigrateFolder results
                    // are kept, and an exception mid-read keeps the rows already read and still
                    // closes the cursor.
                    MigrateType info = MigrateType.create(context, cursor);
                    if (info != null && info instanceof MigrateFolder) {
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // After sorting, each folder is registered in folderItemMap by folderId; queryHomeApps and
        // isInSpecialFolder rely on that map being filled first.
        Collections.sort(list, new MigrateAppComparator());

        // map folders by id
        List dataList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MigrateType info = (MigrateType) it.next();
            MigrateFolder folder = (MigrateFolder) info;
            dataList.add(info);
            Logger.info("HomeMigrateDataManager", "HomeMigrateDataManager  queryHomeFolders  " + folder.toString());
            folderItemMap.put(folder.folderId, folder);
        }
        return dataList;
    }

    /**
     * Requires a non-empty intent and appWidgetId -1, with the app itemType values per package.
     * The first pass keeps the first row in cursor order for each installed component and drops
     * the rest.
     */
    private List queryHomeApps(Context context) {
        HashSet hasDealWithItems = new HashSet();
        List list = new ArrayList();

        String selections = " intent <> \"\" and  appWidgetId = -1 and (itemType = 0 or itemType = 1) ";
        if ("com.bbk.launcher2".equals(defaultHomePkg)) {
            selections = " intent <> \"\" and  appWidgetId = -1 and (itemType = 30) ";
        }
        Cursor cursor = queryFavorites(context, selections);
        if (cursor != null) {
            Logger.debug("HomeMigrateDataManager", "queryHomeApps   Cursor.size=" + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    MigrateType info = MigrateType.create(context, cursor);
                    if (info == null || !(info instanceof MigrateApp)) {
                        continue;
                    }
                    MigrateApp app = (MigrateApp) info;
                    // 跳过自己
                    if (context.getPackageName().equals(app.packageName) && Utilities.isLauncherClassName(app.className)) {
                        continue;
                    }

                    ComponentName componentName = new ComponentName(app.packageName, app.className);
                    // 去重
                    if (!hasDealWithItems.contains(componentName) && installedComponents.contains(componentName)) {
                        hasDealWithItems.add(componentName);
                        list.add(info);
                    }
                    if (isSpecialComponent(context, componentName)) {
                        Logger.info("HomeMigrateDataManager",
                                "SpecialComponent: do not add migrate list, info = " + componentName.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Second pass after sorting: registers each app in appItemMap, records every container
        // that holds an app, and in own-database mode marks apps inside a container -102 folder.
        HashSet hasDealWithContainer = new HashSet();
        List sortList = new ArrayList();
        Collections.sort(list, new MigrateAppComparator());
        HashSet matchList = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MigrateType info = (MigrateType) it.next();
            MigrateApp app = (MigrateApp) info;
            ComponentName componentName = new ComponentName(app.packageName, app.className);
            if (!matchList.contains(componentName)) {
                sortList.add(info);
                Logger.info("HomeMigrateDataManager", "HomeMigrateDataManager, queryHomeApps " + app.toString());
                appItemMap.put(componentName, app);
                if (!hasDealWithContainer.contains(app.container)) {
                    hasDealWithContainer.add(app.container);
                }
                if (fromMiHomeDb && isInSpecialFolder(app)) {
                    migrateComponents.add(componentName);
                }
            }
        }

        // 移除没有App的Folder
        Iterator folderIt = new HashSet(folderItemMap.keySet()).iterator();
        while (folderIt.hasNext()) {
            Long id = (Long) folderIt.next();
            if (!hasDealWithContainer.contains(id.intValue())) {
                MigrateType info = (MigrateType) folderItemMap.remove(id);
                migrateItems.remove(info);
            }
        }
        return sortList;
    }

    /**
     * Returns true only for components recorded during an own-database load; after a load from
     * another home the set stays empty.
     */
    public boolean isMigratedComponent(Context context, ComponentName componentName) {
        if (!itemsLoaded) {
            loadAllMigrateItems(context);
        }
        return migrateComponents.contains(componentName);
    }

    /**
     * 判断App是否位于container为-102的Folder中
     */
    private boolean isInSpecialFolder(MigrateApp info) {
        // Also returns false when the app's container is not a known folder id in folderItemMap.
        if (info == null)
            return false;

        MigrateFolder folder = (MigrateFolder) folderItemMap.get(new Long(info.container));
        return (folder != null && folder.container == -102);
    }

    /**
     * Candidate authorities come from the semicolon-separated entry in LauncherProviders for the
     * package; "a;b" gives two candidates. The first provider of the package's process whose
     * authority is a candidate wins; a missing package or no match returns null.
     */
    private static String queryProviderAuthority(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return null;
        String authorityStr = null;
        HashSet authorities = new HashSet();
        String authorityList = (String) LauncherProviders.launcherProviders.get(pkgName);
        if (authorityList != null) {
            String[] authorityArray = authorityList.split(";");
            for (String authority : authorityArray)
                authorities.add(authority);
        }
        // The stock launcher package also gets this standard settings authority as a candidate,
        // whether or not the map has an entry for it.
        if ("com.android.launcher".equals(pkgName)) {
            authorities.add("com.android.launcher2.settings");
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
            List providerInfos = context.getPackageManager().queryContentProviders(info.processName, info.uid, 0);
            if (providerInfos != null) {
                Iterator it = providerInfos.iterator();
                while (it.hasNext()) {
                    ProviderInfo providerInfo = (ProviderInfo) it.next();
                    if (authorities.contains(providerInfo.authority)) {
                        authorityStr = providerInfo.authority;
                        Logger.info("HomeMigrateDataManager", "queryDefaultHome, provider authority pInfo = " + authorityStr);
                        return authorityStr;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authorityStr;
    }

    /**
     * Tries three sources in order: preferred HOME activities other than this app, then the last
     * 100 recent tasks, then running processes. The later two only consider packages listed in
     * LauncherProviders. The first package with an authority sets both statics; if none is found,
     * they keep their earlier values.
     */
    private static void findDefaultHome(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List preferredActivitiesFilters = new ArrayList();
        List preferredActivitiesNames = new ArrayList();
        packageManager.getPreferredActivities(preferredActivitiesFilters, preferredActivitiesNames, null);
        // Filters and component names are returned as parallel lists, so the same index pairs a
        // filter with its activity.
        for (int i = 0; i < preferredActivitiesNames.size(); i++) {
            IntentFilter intentFilter = (IntentFilter) preferredActivitiesFilters.get(i);
            // Only a filter with MAIN action and both HOME and DEFAULT categories is treated as
            // the chosen home.
            if (intentFilter.hasAction(Intent.ACTION_MAIN) && intentFilter.hasCategory(Intent.CATEGORY_HOME)
                    && intentFilter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                // Find current HOME component
                ComponentName activityName = (ComponentName) preferredActivitiesNames.get(i);
                String pkg = activityName.getPackageName();
                if (!context.getPackageName().equals(pkg)) {
                    String authority = queryProviderAuthority(context, pkg);
                    if (authority != null) {
                        defaultHomeAuthority = authority;
                        defaultHomePkg = pkg;
                        return;
                    }
                }
            }
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(100, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        Iterator<ActivityManager.RecentTaskInfo> it = recentTasks.iterator();
        while (it.hasNext()) {
            ActivityManager.RecentTaskInfo recentTaskInfo = it.next();
            // Tasks without a base intent, component or package name are skipped to avoid null
            // dereferences.
            if (recentTaskInfo.baseIntent == null || recentTaskInfo.baseIntent.getComponent() == null
                    || recentTaskInfo.baseIntent.getComponent().getPackageName() == null) {
                continue;
            }
            String pkg = recentTaskInfo.baseIntent.getComponent().getPackageName();
            if (LauncherProviders.launcherProviders.containsKey(pkg)) {
                String authority = queryProviderAuthority(context, pkg);
                if (authority != null) {
                    defaultHomeAuthority = authority;
                    defaultHomePkg = pkg;
                    return;
                }
            }
        }

        // fall back to the running processes
        List infoList = am.getRunningAppProcesses();
        Iterator iterator = infoList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
            // A process can host several packages, so each one is tested in the order listed.
            if (info.pkgList != null && info.pkgList.length > 0) {
                for (String pkg : info.pkgList) {
                    if (LauncherProviders.launcherProviders.containsKey(pkg)) {
                        String authority = queryProviderAuthority(context, pkg);
                        if (authority != null) {
                            defaultHomeAuthority = authority;
                            defaultHomePkg = pkg;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The list collects ContentValues until clearContentValues; getContentValues returns this same
     * list rather than a copy.
     */
    public void addContentValues(ContentValues value) {
        pendingValues.add(value);
    }

    public List getContentValues() {
        return pendingValues;
    }

    /**
     * Empties the shared list, which also empties any list a caller got earlier from
     * getContentValues.
     */
    public void clearContentValues() {
        pendingValues.clear();
    }

    public void addIgnoredComponent(ComponentName componentName) {
        ignoredComponents.add(componentName);
    }

    public boolean isIgnoredComponent(ComponentName componentName) {
        return ignoredComponents.contains(componentName);
    }

    /**
     * Reflects the value read by the most recent loadAllMigrateItems and stays false before the
     * first load.
     */
    public boolean isFromMiHomeDb() {
        return fromMiHomeDb;
    }
}
