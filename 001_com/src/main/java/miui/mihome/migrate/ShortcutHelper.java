/*
 * Finds the home-screen app that was in use before this one and reads its layout through that
 * app's favorites content provider, turning rows into MigrateFolder and MigrateApp items held by
 * one shared instance. loadItems drives the path: findDefaultLauncher picks a package and
 * authority from preferred HOME activities, then recent tasks, then running processes.
 * queryFolderItems then fills mItemsById, and queryShortcutItems keeps only launchable,
 * non-excluded shortcuts before dropping folders that none of them sits in. Most public getters
 * call loadItems lazily through mItemsLoaded, and nothing resets the maps once filled, so results
 * reflect the first load. The getters answer questions over the cached items: which components are
 * active, which games are available, and how many known folders are non-empty.
 */
package miui.mihome.migrate;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherModel;
import com.android.launcher2.DeviceUtils;
import com.android.launcher2.Utilities;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome2.R;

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
import miui.mihome.launcher.HomeMigrateDataManager;
import miui.mihome.launcher.migrate.MigrateApp;
import miui.mihome.launcher.migrate.MigrateFolder;
import miui.mihome.launcher.migrate.MigrateAppComparator;
import miui.mihome.launcher.migrate.MigrateType;

public class ShortcutHelper {
    public static int sCounter = 0;
    /**
     * Created on the first getInstance call and kept for the life of the process; all cached
     * layout state lives in this one object.
     */
    private static ShortcutHelper sInstance = null;
    /**
     * Set together with sDefaultLauncherPackage only by findDefaultLauncher, and only when a
     * matching provider authority was found. Otherwise both keep their earlier values, which are
     * null at start.
     */
    public static String sDefaultLauncherAuthority = null;
    public static String sDefaultLauncherPackage = null;
    private static HashSet sSystemActions = new HashSet();

    static {
        sSystemActions.add("android.intent.action.DIAL");
        sSystemActions.add("android.intent.action.MAIN");
        sSystemActions.add("android.intent.action.VIEW");
    }

    /**
     * Maps the component of each kept shortcut to its MigrateApp. queryShortcutItems fills it and
     * removeItem drops entries.
     */
    private HashMap mComponentToItem;
    /**
     * Set once addDefaultComponents has run, so the four default intents are resolved at most once
     * per instance.
     */
    private boolean mDefaultsResolved;
    /**
     * Maps a folder id to the apps found in it. An entry is built on the first getAppsInFolder
     * call for that id and reused afterwards.
     */
    private HashMap mFolderItemCache;
    /**
     * Maps a folder id (a boxed long) to its MigrateFolder. queryShortcutItems and
     * pruneUnusedFolders remove a folder from this map and from mItems together.
     */
    private HashMap mItemsById;
    /**
     * Launchable components gathered by collectLauncherComponents; entries accumulate across calls
     * and are never removed.
     */
    private HashSet mLauncherComponents;
    private boolean mLauncherComponentsLoaded;
    /**
     * Null until hasHomeItems computes it on a first run; the value is reused afterwards.
     */
    private Boolean mHasHomeItems;
    /**
     * System-app activities that handle the dial, contacts, web or messaging intents; shortcuts to
     * them are not migrated.
     */
    private HashSet mExcludedComponents;
    /**
     * Folders followed by shortcuts from the old launcher, sorted with MigrateAppComparator.
     * getItems hands out this same list.
     */
    private LinkedList mItems;
    private boolean mItemsLoaded;

    private ShortcutHelper() {
        this.mItemsLoaded = false;
        this.mHasHomeItems = null;
        this.mDefaultsResolved = false;
        this.mLauncherComponentsLoaded = false;
        this.mItems = new LinkedList();
        this.mComponentToItem = new HashMap();
        this.mItemsById = new HashMap();
        this.mLauncherComponents = new HashSet();
        this.mFolderItemCache = new HashMap();
        this.mExcludedComponents = new HashSet();
    }

    public static ShortcutHelper getInstance() {
        if (ShortcutHelper.sInstance == null) {
            ShortcutHelper.sInstance = new ShortcutHelper();
        }
        return ShortcutHelper.sInstance;
    }

    /**
     * Each intent URI is parsed with Intent.parseUri, and launchFlags 0x10000000 is
     * FLAG_ACTIVITY_NEW_TASK. Any system activities that resolve these intents are added to
     * mExcludedComponents.
     */
    private void addDefaultComponents(Context context) {
        this.collectResolvableComponents(context, "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end");
        this.collectResolvableComponents(context, "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end");
        this.collectResolvableComponents(context, "http://www.google.com#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end");
        this.collectResolvableComponents(context, "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end");
    }

    /**
     * The first call resolves the default intents, so the excluded set is filled only once a
     * shortcut is actually checked.
     */
    private boolean isExcludedComponent(Context context, ComponentName component) {
        if(!this.mDefaultsResolved) {
            this.addDefaultComponents(context);
            this.mDefaultsResolved = true;
        }

        return this.mExcludedComponents.contains(component);
    }

    private void collectResolvableComponents(Context context, String intentUri) {
        boolean system;
        ApplicationInfo appInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // A malformed URI is caught below and adds nothing. An activity without application
            // info counts as non-system.
            Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(Intent.parseUri(intentUri, 0), 0).iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                ResolveInfo info = iterator.next();
                if(info.activityInfo == null || info.activityInfo.applicationInfo == null) {
                    appInfo = null;
                }
                else {
                    appInfo = info.activityInfo.applicationInfo;
                }

                // only system applications are excluded
                if(appInfo == null) {
                    system = false;
                }
                else {
                    // The bit value 1 is ApplicationInfo.FLAG_SYSTEM.
                    system = (appInfo.flags & 1) != 0;
                }

                if(system) {
                    this.mExcludedComponents.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }
            }
        }
        catch(URISyntaxException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Builds a component for every resolve entry that has both a package and a class name,
     * skipping the rest. The returned set covers only this list, while mLauncherComponents keeps
     * the union of all calls.
     */
    public HashSet collectLauncherComponents(Context context, List resolveInfos) {
        System.currentTimeMillis();
        HashSet retSet = new HashSet();
        for(Object o: resolveInfos) {
            ResolveInfo info = ((ResolveInfo)o);
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                ComponentName component = new ComponentName(packageName, className);
                this.mLauncherComponents.add(component);
                retSet.add(component);
            }
        }

        // Marked loaded even when the list was empty, so later getters do not query again.
        this.mLauncherComponentsLoaded = true;
        return retSet;
    }

    /**
     * Launchable activities (MAIN + LAUNCHER) with the launcher's special components added. These are the only
     * components that can be active, available or migrated as shortcuts.
     */
    public HashSet loadLauncherComponents(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List activities = Utilities.queryLaunchableActivities(context, intent, 0, true);
        LauncherModel.addSpecialComponents(context, activities);
        return this.collectLauncherComponents(context, activities);
    }

    /**
     * A launchable component counts as active when the old layout has an item for it whose
     * container is positive. For example, an item with container 4 is returned, while one with
     * container 0 or -100, or no item at all, is not.
     */
    public HashSet getActiveComponents(Context context) {
        MigrateApp item;
        ComponentName component;
        HashSet<ComponentName> result = new HashSet<ComponentName>();
        // Loading items first fills mComponentToItem. loadItems may also load the launcher
        // components, in which case the next check is skipped.
        if(!this.mItemsLoaded) {
            this.loadItems(context);
        }

        if(!this.mLauncherComponentsLoaded) {
            this.loadLauncherComponents(context);
        }

        for (Object o : this.mLauncherComponents) {
            component = (ComponentName) o;
            item = ((MigrateApp) this.mComponentToItem.get(component));
            // inactive
            if (item == null || item.container <= 0)
                continue;
            result.add(component);
        }

        return result;
    }

    /**
     * Launchable components whose package GameDataManager lists as a game, whatever the old
     * layout holds.
     */
    public HashSet getAvailableComponents(Context context) {
        ComponentName component;
        HashSet<ComponentName> result = new HashSet<ComponentName>();
        // Only launchable components are scanned; the old layout is not loaded here.
        if(!this.mLauncherComponentsLoaded) {
            this.loadLauncherComponents(context);
        }

        for (Object o : this.mLauncherComponents) {
            component = (ComponentName) o;
            if (!GameDataManager.getInstance().isGame(context, component.getPackageName())) continue;
            result.add(component);
        }

        return result;
    }

    /**
     * Launchable games that getActiveComponents did not return.
     */
    public HashSet getAvailableInactiveComponents(Context context) {
        ComponentName component;
        HashSet result = new HashSet();
        if(!this.mLauncherComponentsLoaded) {
            this.loadLauncherComponents(context);
        }

        // This call may trigger loadItems, so this method reads the old layout even though
        // getAvailableComponents does not.
        HashSet activeComponents = this.getActiveComponents(context);
        for(Object o1 : this.mLauncherComponents) {
            component = ((ComponentName)o1);
            if(activeComponents.contains(component) || (!GameDataManager.getInstance().isGame(context, component.getPackageName()))) {
                continue;
            }

            result.add(component);
        }

        return result;
    }

    /**
     * Outside the first launcher run the result is false, and mItemsLoaded is set without loading
     * anything. Later getItems, getItem and similar calls therefore see an empty layout unless
     * items were already loaded. On a first run the answer is whether any folder or shortcut was
     * read, cached in mHasHomeItems.
     */
    public boolean hasHomeItems(Context context) {
        boolean hasItems = false;
        if(!UserPreferenceManager.isLauncherFirstRun(context)) {
            this.mItemsLoaded = true;
        }
        else {
            if(this.mHasHomeItems == null) {
                if(!this.mItemsLoaded) {
                    this.loadItems(context);
                }

                this.mHasHomeItems = Boolean.valueOf((this.mItems.size() > 0));
            }

            hasItems = this.mHasHomeItems;
        }

        return hasItems;
    }

    public boolean hasCommonToolsFolder(Context context) {
        return this.countNonEmptyFolders(context, "commonTools") > 0;
    }

    /**
     * The title is lowercased with the default locale before lookup, while the set entries are
     * used as given, so "Tools" matches through "tools". An empty or null title never matches.
     */
    public static boolean isCommonToolsTitle(Context context, String title) {
        boolean matches = true;
        if(TextUtils.isEmpty(title)) {
            matches = false;
        }
        else {
            HashSet titles = new HashSet();
            titles.add(context.getResources().getString(R.string.default_folder_title_common_tools));
            titles.add("小工具");
            titles.add("tools");
            if(!titles.contains(title.toLowerCase())) {
                matches = false;
            }
        }

        return matches;
    }

    /**
     * Same rule as isCommonToolsTitle, applied to the system-tools names.
     */
    public static boolean isSystemToolsTitle(Context context, String title) {
        boolean matches = true;
        if(TextUtils.isEmpty(title)) {
            matches = false;
        }
        else {
            HashSet titles = new HashSet();
            titles.add(context.getResources().getString(R.string.default_folder_title_system_tools));
            titles.add("系统工具");
            titles.add("system tools");
            if(!titles.contains(title.toLowerCase())) {
                matches = false;
            }
        }

        return matches;
    }

    /**
     * Same rule, applied to the game names; both "game" and "games" are accepted.
     */
    public static boolean isGameTitle(Context context, String title) {
        boolean matches = true;
        if(TextUtils.isEmpty(title)) {
            matches = false;
        }
        else {
            HashSet titles = new HashSet();
            titles.add(context.getResources().getString(R.string.default_folder_title_game));
            titles.add("游戏");
            titles.add("game");
            titles.add("games");
            if(!titles.contains(title.toLowerCase())) {
                matches = false;
            }
        }

        return matches;
    }

    /**
     * Counts folders whose lowercased title is in the set for folderType and that hold at least
     * one app according to getAppsInFolder. A null or empty type returns 0 without loading. A type
     * other than commonTools, systemTools or game leaves the set empty, so the count is also 0.
     */
    public int countNonEmptyFolders(Context context, String folderType) {
        int count;
        if(folderType != null && !folderType.equals("")) {
            if(!this.mItemsLoaded) {
                this.loadItems(context);
            }

            HashSet titles = new HashSet();
            if("commonTools".equals(folderType)) {
                titles.add(context.getResources().getString(R.string.default_folder_title_common_tools));
                titles.add("小工具");
                titles.add("tools");
            }
            else if("systemTools".equals(folderType)) {
                titles.add(context.getResources().getString(R.string.default_folder_title_system_tools));
                titles.add("系统工具");
                titles.add("system tools");
            }
            else if("game".equals(folderType)) {
                titles.add(context.getResources().getString(R.string.default_folder_title_game));
                titles.add("游戏");
                titles.add("game");
                titles.add("games");
            }

            count = 0;
            for(Object o : this.mItems) {
                MigrateType item = ((MigrateType) o);
                if (item instanceof MigrateFolder) {
                    MigrateFolder folderItem = (MigrateFolder) item;
                    if (titles.contains(folderItem.title.toLowerCase())
                            && this.getAppsInFolder(context, folderItem.folderId).size() > 0) {
                        ++count;
                    }
                }
            }
        }
        else {
            count = 0;
        }

        return count;
    }

    /**
     * Returns null when no shortcut for the component was kept.
     */
    public MigrateApp getItem(Context context, ComponentName component) {
        if(!this.mItemsLoaded) {
            this.loadItems(context);
        }

        return (MigrateApp)this.mComponentToItem.get(component);
    }

    /**
     * Removes the component's shortcut from mItems and from the lookup map, returning true only
     * when the map held it. Folder contents already cached by getAppsInFolder are left as they
     * were.
     */
    public boolean removeItem(Context context, ComponentName component) {
        if(!this.mItemsLoaded) {
            this.loadItems(context);
        }

        MigrateType item = (MigrateType) this.mComponentToItem.get(component);
        if(item != null) {
            this.mItems.remove(item);
        }

        return this.mComponentToItem.remove(component) != null;
    }

    /**
     * Collects every positive container used by an app, then removes each folder whose id is not
     * among them, except folders titled as common tools, system tools or games. Example: apps in
     * containers 3 and 7, with folders 3, 7, 9 "Games" and 12 "Misc", keep folders 3, 7 and 9 and
     * drop 12.
     */
    public void pruneUnusedFolders(Context context) {
        MigrateApp app;
        HashSet<Integer> usedContainers = new HashSet<Integer>();
        for(Object o : this.mItems) {
            MigrateType item = ((MigrateType) o);
            if (item instanceof MigrateApp) {
                app = ((MigrateApp) item);
                if(app.container > 0 && !usedContainers.contains(app.container)) {
                    usedContainers.add(app.container);
                }
            }
        }

        HashSet<MigrateFolder> unusedFolders = new HashSet<MigrateFolder>();
        for(Object o : this.mItems) {
            MigrateType item = ((MigrateType) o);
            if (item instanceof MigrateFolder) {
                MigrateFolder folder = ((MigrateFolder) item);
                // The folder id is narrowed to int to match the Integer containers. The later
                // removal from mItemsById uses the long id, which boxes to match the Long keys.
                if(!usedContainers.contains((int) folder.folderId) && !unusedFolders.contains(folder) && !ShortcutHelper.isCommonToolsTitle(context, folder.title) && !ShortcutHelper.isSystemToolsTitle(context, folder.title)) {
                    if(!ShortcutHelper.isGameTitle(context, folder.title)) {
                        unusedFolders.add(folder);
                    }
                }
            }
        }

        for (MigrateFolder folder : unusedFolders) {
            this.mItems.remove(folder);
            this.mItemsById.remove(folder.folderId);
        }
    }

    /**
     * Scans mItems once per folder id for apps whose container equals that id, and caches a copy.
     * Each call returns a fresh copy, so callers cannot change the cached list.
     */
    private List getAppsInFolder(Context context, long folderId) {
        if(!this.mItemsLoaded) {
            this.loadItems(context);
        }

        List apps;
        if(this.mFolderItemCache.containsKey(folderId)) {
            apps = new LinkedList(((Collection)this.mFolderItemCache.get(folderId)));
        }
        else {
            apps = new LinkedList();
            for(Object o : this.mItems) {
                MigrateType item = (MigrateType)o;
                if(!(item instanceof MigrateApp)) {
                    continue;
                }

                if(item.container != folderId) {
                    continue;
                }

                apps.add(((MigrateApp)item));
            }

            this.mFolderItemCache.put(folderId, new LinkedList(apps));
        }

        return apps;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the cached layout.
     */
    public List getItems(Context context) {
        if(!this.mItemsLoaded) {
            this.loadItems(context);
        }

        return this.mItems;
    }

    /**
     * On U880E and Meizu MX devices nothing is read, and the layout stays empty but counts as
     * loaded. Otherwise only mItems is cleared here; the maps are not.
     */
    private void loadItems(Context context) {
        this.mItems.clear();
        if(!DeviceUtils.isU880E() && !DeviceUtils.isMeizuMx()) {
            ShortcutHelper.findDefaultLauncher(context);
            // MigrateType and its kinds read the launcher's special rows under these names.
            HomeMigrateDataManager.defaultHomePkg = ShortcutHelper.sDefaultLauncherPackage;
            HomeMigrateDataManager.defaultHomeAuthority = ShortcutHelper.sDefaultLauncherAuthority;
            // Launcher components must be loaded before queryShortcutItems runs, because it keeps
            // only shortcuts found in mLauncherComponents.
            if(ShortcutHelper.sDefaultLauncherPackage != null && ShortcutHelper.sDefaultLauncherAuthority != null) {
                if(!this.mLauncherComponentsLoaded) {
                    this.loadLauncherComponents(context);
                }

                // Folders must be added first. queryShortcutItems removes from mItems any folder
                // that no kept shortcut sits in, which it can only do once the folders are there.
                this.mItems.addAll(this.queryFolderItems(context, ShortcutHelper.sDefaultLauncherPackage, ShortcutHelper.sDefaultLauncherAuthority));
                this.mItems.addAll(this.queryShortcutItems(context, ShortcutHelper.sDefaultLauncherPackage, ShortcutHelper.sDefaultLauncherAuthority));
            }
            if(!this.mItems.isEmpty()) {
                Collections.sort(this.mItems, new MigrateAppComparator());
            }

            this.mItemsLoaded = true;
        }
        else {
            this.mItemsLoaded = true;
        }
    }

    private static Uri buildFavoritesUri(Context context, String packageName, String authority) {
        Uri uri = null;
        StringBuffer buffer = new StringBuffer();
        buffer.append("content://");
        if(packageName != null && authority != null) {
            buffer.append(authority);
            if("com.gau.go.launcherex".equals(packageName)) {
                buffer.append("/shortcutsetting");
            }
            else if("com.nd.android.pandahome2".equals(packageName)) {
                buffer.append("/favorites/favorites");
            }
            else {
                buffer.append("/favorites");
            }

            uri = Uri.parse(buffer.toString());
        }

        return uri;
    }

    private List queryFolderItems(Context context, String packageName, String authority) {
        // Logs with a new Exception so the call stack is printed at info level.
        Log.i("MiHomeLog-HomeMigrate.XXL", "queryHomeFolders", new Exception());
        List<MigrateType> folders = new ArrayList<MigrateType>();
        Uri favoritesUri = ShortcutHelper.buildFavoritesUri(context, packageName, authority);
        if(favoritesUri != null) {
            Cursor cursor = null;
            try {
                // For one package on Honeycomb or later, item type 3 is read as well as 2. Rows
                // that do not parse into a MigrateFolder are dropped either way.
                String whereClause = "com.htc.launcher".equals(packageName) && SdkUtils.isHoneycombOrLaterCompat() ?
                        " appWidgetId = -1 and (itemType = 2 or itemType = 3) " :
                        " appWidgetId = -1 and itemType = 2 ";
                // A failed query or a null cursor throws inside the try and is only printed; rows
                // read before the failure are kept.
                cursor = context.getContentResolver().query(favoritesUri, null, whereClause,
                        null, null);
                while(cursor.moveToNext()) {
                    MigrateType item = MigrateType.create(context, cursor);
                    if (item != null && item instanceof MigrateFolder) {
                        folders.add(item);
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }

            // Sorted with MigrateAppComparator, then each folder is registered in mItemsById by
            // its id so queryShortcutItems can later drop unused ones.
            Collections.sort(folders, new MigrateAppComparator());
            List<MigrateType> sortedFolders = new ArrayList<MigrateType>();
            for (MigrateType folder : folders) {
                sortedFolders.add(folder);
                this.mItemsById.put(((MigrateFolder) folder).folderId, ((MigrateFolder) folder));
            }

            folders = sortedFolders;
        }

        return folders;
    }


    /**
     * Reads rows of item type 0 or 1 that have an intent and no widget. It keeps each MigrateApp
     * whose component is launchable, not excluded and not yet kept, so the first row for a
     * component in cursor order wins.
     */
    private List queryShortcutItems(Context context, String packageName, String authority) {
        HashSet<ComponentName> addedSet = new HashSet<ComponentName>();
        List<MigrateType> shortcuts = new ArrayList<MigrateType>();
        Uri favoritesUri = ShortcutHelper.buildFavoritesUri(context, packageName, authority);
        if (favoritesUri != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(favoritesUri, null,
                        " intent <> \"\" and  appWidgetId = -1 and (itemType = 0 or itemType = 1) ", null, null);
                while (cursor.moveToNext()) {
                    MigrateType item = MigrateType.create(context, cursor);
                    if (item != null && (item instanceof MigrateApp)) {
                        MigrateApp app = ((MigrateApp) item);
                        // skip this launcher's own entries
                        if (!context.getPackageName().equals(app.packageName) || !Launcher.class.getName().equals(app.className) && !MiHomeMainActivity.class.getName().equals(app.className)) {
                            ComponentName component = new ComponentName(app.packageName, app.className);
                            if (!addedSet.contains(component)) {
                                if (this.mLauncherComponents.contains(component) && (!this.isExcludedComponent(context, component))) {
                                    addedSet.add(component);
                                    shortcuts.add(item);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            HashSet<Integer> usedContainers = new HashSet<Integer>();
            List<MigrateType> result = new ArrayList<MigrateType>();
            // After sorting, each kept shortcut is recorded in mComponentToItem and its container
            // is noted for the folder check below.
            Collections.sort(shortcuts, new MigrateAppComparator());
            HashSet<ComponentName> seenComponents = new HashSet<ComponentName>();
            for (MigrateType shortcut : shortcuts) {
                MigrateApp app = ((MigrateApp) shortcut);
                ComponentName component = new ComponentName(app.packageName, app.className);
                if (seenComponents.contains(component)) continue;
                result.add(shortcut);
                this.mComponentToItem.put(component, app);

                if (!usedContainers.contains(app.container)) {
                    usedContainers.add(app.container);
                }
            }

            // drop folders that contain none of the loaded shortcuts
            for (Iterator idIter = new HashSet<Long>(this.mItemsById.keySet()).iterator(); idIter.hasNext(); ) {
                Long folderId = (Long) idIter.next();
                if (usedContainers.contains(folderId.intValue())) continue;

                MigrateType folder = (MigrateType) this.mItemsById.remove(folderId);
                this.mItems.remove(folder);
            }

            return result;
        }

        // With no URI nothing is read, and folders are left untouched.
        return shortcuts;
    }

    /**
     * Candidates are the table's authority for the package, plus com.android.launcher2.settings
     * for com.android.launcher. The package's providers in its own process and uid are scanned,
     * and the first whose authority string equals a candidate is returned. A package outside the
     * table has no candidates and yields null, as does one that is not installed or any exception.
     */
    private static String findProviderAuthority(Context context, String packageName) {
        String authority;
        if(TextUtils.isEmpty(packageName)) {
            authority = null;
        }
        else {
            HashSet candidates = new HashSet();
            String knownAuthority = (String) LauncherProviders.sSettingsAuthorities.get(packageName);
            if(knownAuthority != null) {
                candidates.add(knownAuthority);
            }

            if("com.android.launcher".equals(packageName)) {
                candidates.add("com.android.launcher2.settings");
            }

            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                List<ProviderInfo> providers = context.getPackageManager().queryContentProviders(appInfo.processName, appInfo.uid, 0);
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (candidates.contains(provider.authority)) {
                            return provider.authority;
                        }
                    }
                }
            }
            catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            authority = null;
        }

        return authority;
    }

    /**
     * Tries three sources in order and stops at the first package whose provider authority is
     * found, storing the result in the two static fields.
     */
    private static void findDefaultLauncher(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        // getPreferredActivities fills filters and activities as parallel lists, so index i pairs
        // a filter with its component.
        packageManager.getPreferredActivities(filters, activities, null);
        for (int i = 0; i < activities.size(); ++i) {
            IntentFilter filter = filters.get(i);
            // Only preferred MAIN filters carrying both the HOME and DEFAULT categories count, and
            // this app's own package is skipped.
            if (!filter.hasAction("android.intent.action.MAIN") || !filter.hasCategory("android.intent.category.HOME") || !filter.hasCategory("android.intent.category.DEFAULT")) continue;
            String preferredPackage = activities.get(i).getPackageName();
            if (context.getPackageName().equals(preferredPackage)) continue;

            String authority = ShortcutHelper.findProviderAuthority(context, preferredPackage);
            if (authority == null) continue;

            ShortcutHelper.sDefaultLauncherAuthority = authority;
            ShortcutHelper.sDefaultLauncherPackage = preferredPackage;
            return;
        }

        // no preferred home: look at recent tasks, then at running processes
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Flag 2 is RECENT_IGNORE_UNAVAILABLE. Up to 100 tasks are checked, and only base packages
        // present in LauncherProviders are probed. Unlike the first stage, this app's own package
        // is not skipped here.
        Iterator taskIter = activityManager.getRecentTasks(100, 2).iterator();
        while (taskIter.hasNext()) {
            ActivityManager.RecentTaskInfo task = (ActivityManager.RecentTaskInfo) taskIter.next();
            if (task.baseIntent == null || task.baseIntent.getComponent() == null || task.baseIntent.getComponent().getPackageName() == null) continue;
            String packageName = task.baseIntent.getComponent().getPackageName();
            if (!LauncherProviders.sSettingsAuthorities.containsKey(packageName)) continue;
            String authority = ShortcutHelper.findProviderAuthority(context, packageName);
            if (authority == null) continue;
            ShortcutHelper.sDefaultLauncherAuthority = authority;
            ShortcutHelper.sDefaultLauncherPackage = packageName;
            return;
        }


        // As the last source, every package in each running process is checked against the table.
        // When all three stages fail, the static fields keep their previous values.
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proc : processList) {
            if (proc.pkgList == null || proc.pkgList.length <= 0) continue;
            for (String pkgName : proc.pkgList) {
                if (!LauncherProviders.sSettingsAuthorities.containsKey(pkgName)) {
                    continue;
                }

                String authority = ShortcutHelper.findProviderAuthority(context, pkgName);
                if (authority != null) {
                    ShortcutHelper.sDefaultLauncherAuthority = authority;
                    ShortcutHelper.sDefaultLauncherPackage = pkgName;
                    return;
                }
            }
        }

    }
}
