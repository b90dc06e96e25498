/*
 * Builds the list of recent tasks whose app processes are still running, tracks which apps the
 * user has locked, and kills background processes while sparing excluded ones. loadRunningTasks is
 * the entry point. It reads recent tasks, marks locked entries and keeps only tasks with live
 * processes, then recomputes the protected packages, system process names and excluded process ids
 * that killAllBackgroundTasks relies on. Locks are stored in shared preferences as a
 * semicolon-joined string, keyed by component string for apps with several launcher activities and
 * by package name otherwise. toggleLock and killTask need loadRunningTasks to have run first,
 * because they use the list, lock set and activity counts it sets up.
 */
package miui.mihome.taskmanager;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;

import com.android.launcher2.HideAppsView;
import com.android.launcher2.LauncherUtils;
import com.miui.mihome.PackageOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miui.mihome.content.graphics.BitmapScaler;

public class TaskModel {
    /**
     * Held so that loadRunningTasks can cancel a previous scan through cancelCleanupTask before it
     * rebuilds the list.
     */
    private AsyncTask cleanupTask;
          /**
           * Maps a package name to how many launcher activities it exposes, as counted by
           * getActivityCounts; filled on each loadRunningTasks.
           */
          HashMap launcherPackageCounts;
    /**
     * Replaced with a new list on each load. killTask and killAllBackgroundTasks remove entries
     * from it in place, and loadRunningTasks returns this same object, so callers see those
     * removals.
     */
    private ArrayList taskList;
    /**
     * Receives each task that TaskScanTask publishes; when it is null, frames are skipped.
     */
    TaskListener callback;

    private Context mContext;
    private int iconDpi;
          /**
           * Created in the constructor, so it is bound to the constructing thread's looper;
           * TaskScanTask posts its wake-ups here.
           */
          final Handler mHandler;
    /**
     * Transparent bitmap at the system thumbnail size, created only when thumbnails were requested
     * and null otherwise.
     */
    private Bitmap placeholderThumbnail;
    /**
     * Loaded from preferences on each loadRunningTasks and changed by toggleLock; it holds
     * component strings or bare package names.
     */
    private Set lockedTasks;
    /**
     * Home, top-task and input method packages from the last load; processes that list them are
     * excluded from kills.
     */
    private List protectedPackages = new ArrayList();
    /**
     * Process names whose pids always go into the excluded set.
     */
    private List systemProcessNames = new ArrayList();

    private boolean withThumbnails;
    /**
     * Boxed process ids that killAllBackgroundTasks spares. updateExcludedPids rebuilds it after
     * each load and each lock toggle.
     */
    private HashSet excludedPids = new HashSet();

    public TaskModel(Context context, boolean loadThumbnails) {
        mContext = context;
        withThumbnails = loadThumbnails;

        Resources r = mContext.getResources();
        int dpi = r.getDisplayMetrics().densityDpi;
        if(dpi == DisplayMetrics.DENSITY_LOW) {
            iconDpi = DisplayMetrics.DENSITY_MEDIUM;
        } else if(dpi == DisplayMetrics.DENSITY_MEDIUM) {
            iconDpi = DisplayMetrics.DENSITY_HIGH;
        } else if(dpi == DisplayMetrics.DENSITY_HIGH) {
            iconDpi = DisplayMetrics.DENSITY_XHIGH;
        } else if(dpi == DisplayMetrics.DENSITY_XHIGH) {
            iconDpi = DisplayMetrics.DENSITY_XHIGH;
        }
        iconDpi = DisplayMetrics.DENSITY_HIGH;

        int width = r.getDimensionPixelSize(android.R.dimen.thumbnail_width);
        int height = r.getDimensionPixelSize(android.R.dimen.thumbnail_height);

        if(withThumbnails) {
            placeholderThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(placeholderThumbnail);
            c.drawColor(Color.TRANSPARENT);
        }

        ActivityManager am = (ActivityManager) mContext.getSystemService("activity");
        mHandler = new Handler();
    }

    /**
     * Builds a TaskInfo for a recent task. It returns null when the intent does not resolve, has
     * no label or icon, or resolves to callerActivity itself. A null callerActivity is replaced by
     * the current home activity, so by default the launcher's own task is left out.
     */
    TaskInfo createTask(int taskId, int itemId, Intent originIntent, ComponentName realActivity, CharSequence description, ActivityInfo callerActivity) {
        // Copies the intent so the component and flag changes below leave the recent-task record's
        // intent untouched.
        Intent intent = new Intent(originIntent);
        if(realActivity != null) {
            intent.setComponent(realActivity);
        }
        PackageManager pm = mContext.getPackageManager();
        if(callerActivity == null) {
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");

            callerActivity = homeIntent.resolveActivityInfo(pm, 0);
        }

        // Clears FLAG_ACTIVITY_RESET_TASK_IF_NEEDED and sets FLAG_ACTIVITY_NEW_TASK; & binds
        // tighter than |, so NEW_TASK is added after the mask is applied.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

        ResolveInfo info = pm.resolveActivity(intent, 0);
        if(info == null)
            return null;
        
        ActivityInfo activityInfo = info.activityInfo;

        String label = activityInfo.loadLabel(pm).toString();
        Drawable icon = BitmapScaler.loadIcon(mContext, pm, activityInfo);

        if(label == null || label.length() <= 0 || icon == null) {
            return null;
        }

        TaskInfo task = new TaskInfo(taskId, itemId, info, intent, activityInfo.packageName, description);
        task.setLabel(label);
        task.setIcon(icon);
        if(callerActivity != null) {
            // Both package and class must match, so only the exact caller activity is dropped, not
            // other activities of the same package.
            if(callerActivity.packageName.equals(intent.getComponent().getPackageName()) && callerActivity.name.equals(intent.getComponent().getClassName())) {
                task=null;
            }
        }
        return task;
    }

    /**
     * cancel(false) does not interrupt the thread; the scan loop notices through isCancelled
     * between items. The field is cleared, so a second call does nothing.
     */
    public void cancelCleanupTask() {
        if(cleanupTask != null) {
            cleanupTask.cancel(false);
            cleanupTask=null;
        }
    }

    /**
     * Keeps recent tasks whose package runs in a process of the same name that is not this app's
     * own process, up to 1001 of them. As side effects it refreshes the lock set, the launcher
     * counts, the protected packages and the excluded pids, then returns the new list.
     */
    ArrayList loadRunningTasks() {
        cancelCleanupTask();
        taskList = new ArrayList();

        PackageManager pm = mContext.getPackageManager();

        ActivityManager am = (ActivityManager) mContext.getSystemService("activity");
        // The flag value 2 is ActivityManager.RECENT_IGNORE_UNAVAILABLE.
        List activeTasks = am.getRecentTasks(1001, 2);
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        ActivityInfo launcherActivityInfo = homeIntent.resolveActivityInfo(pm, 0);

        List runningInfoList = am.getRunningAppProcesses();
        HashSet aliveApps = new HashSet();

        int taskSize = activeTasks.size();
        int count = 0;
        // With a null default, a missing or empty preference yields null, which is replaced by an
        // empty set below.
        lockedTasks = getStringSet(mContext, "pref_locked_tasks", null);
        if(lockedTasks == null) {
            lockedTasks = new HashSet();
        }
        // The counts must be loaded before the loop, because hasMultipleActivities reads them to
        // choose the lock key.
        launcherPackageCounts = getActivityCounts(mContext);
        // index 0 is the task currently in front and is skipped
        for(int i = 1; i < taskSize && count < 1001; ++i) {
            boolean isInAlive = false;
            RecentTaskInfo recentInfo = (RecentTaskInfo) activeTasks.get(i);
            // Tasks matched by HideAppsView, and tasks whose base intent has no action, are never
            // listed.
            if(HideAppsView.containsIntent(recentInfo.baseIntent) || recentInfo.baseIntent.getAction() == null) {
                continue;
            } else {
                TaskInfo task = createTask(recentInfo.id, 0, recentInfo.baseIntent, recentInfo.origActivity, "", launcherActivityInfo);

                if(task != null) {
                    // The lock key follows LockedTaskManager's rule. A package with 2 launcher
                    // activities is looked up by its package/class string, and a package with 1 by
                    // its bare package name.
                    if(hasMultipleActivities(task.intent.getComponent().getPackageName())) {
                        if(lockedTasks.contains(task.intent.getComponent().flattenToString())
                        ) {
                            task.locked = true;
                        }
                    } else {
                        if(lockedTasks.contains(task.intent.getComponent().getPackageName())
                        ) {
                            task.locked = true;
                        }
                    }

                    // A task counts as alive only when some running process lists its package, has
                    // the task's process name and is not this app's own process.
                    Iterator iter = runningInfoList.iterator();
                    while(iter.hasNext()) {
                        RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iter.next();
                        String[] pkgs = processInfo.pkgList;
                        int c = pkgs.length;
                        for(int j = 0; j < c; ++j) {
                            if(task.packageName.equals(pkgs[j])) {
                                if(task.processName.equals(processInfo.processName)) {
                                    if(!task.processName.equals(mContext.getApplicationInfo().processName)) {
                                        isInAlive = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // The inner break only leaves the package loop, so this second break is
                        // needed to end the process scan.
                        if(isInAlive)
                            break;
                    }

                    if(isInAlive) {
                        taskList.add(task);
                        // count and the loop bound together cap the list at 1001 entries.
                        ++count;
                    }
                }
            }
        }

        if(withThumbnails) {
            startCleanupTask(new ArrayList(taskList));
        }

        String homePackage = launcherActivityInfo != null ? launcherActivityInfo.packageName : null;
        // The package of recent task 0, which the loop skipped, is protected along with the home
        // package.
        String topPackage = activeTasks.size() > 0 ? ((RecentTaskInfo) activeTasks.get(0)).baseIntent.getComponent().getPackageName() : null;

        String defaultInputMethod = Secure.getString(mContext.getContentResolver(), "default_input_method");
        // Keeps only the package part of a package/class id; for example "p/.Ime" becomes "p". A
        // value with no slash, or one that starts with a slash, is used as it is.
        String inputMethod = defaultInputMethod == null || defaultInputMethod.indexOf("/") <= 0 ? defaultInputMethod : defaultInputMethod.substring(0, defaultInputMethod.indexOf("/"));
        // Order matters: the protected packages and system names must be filled before
        // updateExcludedPids reads them.
        setProtectedPackages(homePackage, topPackage, inputMethod);
        initSystemProcessNames();
        updateExcludedPids(lockedTasks);

        return taskList;
    }

    private void startCleanupTask(ArrayList taskList) {
        // Only lists with two or more tasks get a scan task; the two checks together reduce to
        // size > 1.
        if(taskList.size() > 0 && taskList.size() > 1) {
            TaskScanTask cleanupTask = new TaskScanTask(this, taskList);
            this.cleanupTask=cleanupTask;
        }
    }

    /**
     * Flips the task's lock state, adds or removes its key under the same multi-activity rule used
     * when loading, and saves the set. It then rebuilds the excluded pids, so later kills follow
     * the change.
     */
    public void toggleLock(TaskInfo task) {
        task.locked = !task.locked;
        String packageName = task.intent.getComponent().getPackageName();
        if(task.locked) {
            if(hasMultipleActivities(packageName)) {
                lockedTasks.add(task.intent.getComponent().flattenToString());
            } else {
                lockedTasks.add(packageName);
            }
        } else {
            if(hasMultipleActivities(packageName)) {
                lockedTasks.remove(task.intent.getComponent().flattenToString());
            } else {
                lockedTasks.remove(packageName);
            }
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = settings.edit();
        putStringSet(editor, "pref_locked_tasks", lockedTasks);
        editor.apply();
        lockedTasks=new HashSet(lockedTasks);
        updateExcludedPids(lockedTasks);
    }

    /**
     * Reads launcherPackageCounts from the last load; a package missing from the map counts as
     * having a single activity.
     */
    private boolean hasMultipleActivities(String packageName) {
        return launcherPackageCounts.containsKey(packageName) && ((Integer)launcherPackageCounts.get(packageName)).intValue() > 1;
    }

    /**
     * Removes the task from the list, then finds the first running process that lists its package.
     * That package is killed only if no remaining task's package appears in that process's package
     * list; if no process lists the package, nothing is killed.
     */
    public void killTask(TaskInfo task) {
        ActivityManager am = (ActivityManager) mContext.getSystemService("activity");
        taskList.remove(task);

        String packageName =task.intent.getComponent().getPackageName();
        RunningAppProcessInfo targetProcessInfo = null;
        Iterator iterator = am.getRunningAppProcesses().iterator();
        while(iterator.hasNext()) {
            RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator.next();
            String[] pkgs = processInfo.pkgList;
            int length = pkgs.length;
            for(int i = 0; i < length; ++i) {
                if(packageName.equals(pkgs[i])) {
                    targetProcessInfo = processInfo;
                    break;
                }
            }

            if(targetProcessInfo != null)
                break;
        }

        if(targetProcessInfo != null) {
            iterator = taskList.iterator();
            while(iterator.hasNext()) {
                TaskInfo remainingTask = (TaskInfo) iterator.next();
                String[] pkgs = targetProcessInfo.pkgList;
                int length = pkgs.length;
                for(int i = 0; i < length; ++i) {
                    if(pkgs[i].equals(remainingTask.packageName)) {
                        // Returning early skips the kill, but the task has already been removed
                        // from the list.
                        return;
                    }
                }
            }

            killProcess(am, packageName);
        }
    }

    /**
     * Drops unlocked entries from the list. Then, for each running process not in excludedPids, it
     * passes the first listed package either to PackageOperator.checkRoot, when root access is
     * reported and importance is above 130, or to killProcess.
     */
    public void killAllBackgroundTasks() {
        ActivityManager am = (ActivityManager) mContext.getSystemService("activity");
        int i;

        if(taskList != null) {
            // Walks backwards so that removing by index does not skip the element that shifts into
            // the freed slot.
            for(i = taskList.size() - 1; i >= 0; --i) {
                TaskInfo task = (TaskInfo) taskList.get(i);
                if(!task.locked) {
                    taskList.remove(i);
                }
            }
        }

        List processInfos = am.getRunningAppProcesses();
        if(processInfos != null) {
            Iterator iterator = processInfos.iterator();

            while(iterator.hasNext()) {
                RunningAppProcessInfo info = (RunningAppProcessInfo) iterator.next();
                // info.pid is boxed to an Integer, matching the boxed pids that updateExcludedPids
                // stores. The set is only as current as the last loadRunningTasks or toggleLock.
                if(!excludedPids.contains(info.pid)) {
                    if(info.pkgList.length > 0) {
                        if(PackageOperator.getInstance().hasRootAccess(false) && info.importance > 130) {
                            PackageOperator.getInstance().checkRoot(info.pkgList[0]);
                        } else {
                            // Only the first package of each process is passed on, even when
                            // several packages share the process.
                            killProcess(am, info.pkgList[0]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both kill paths go through ActivityManager.killBackgroundProcesses here.
     */
    private void killProcess(ActivityManager am, String packageName) {
            am.killBackgroundProcesses(packageName);
    }

    /**
     * Rebuilds the list from scratch. Null arguments are skipped, and the same package appears
     * twice when the home and top packages are the same.
     */
    private void setProtectedPackages(String defaultHome, String currentHome, String inputMethod) {
        protectedPackages.clear();
        if(defaultHome != null) {
            protectedPackages.add(defaultHome);
        }
        if(currentHome != null) {
            protectedPackages.add(currentHome);
        }
        if(inputMethod != null) {
            protectedPackages.add(inputMethod);
        }
    }

    /**
     * Refilled with a fixed list on each load; the entries are matched against process names, not
     * package names.
     */
    private void initSystemProcessNames() {
        systemProcessNames.clear();
        systemProcessNames.add("android.process.acore");
        systemProcessNames.add("system");
        systemProcessNames.add("system:ui");
        systemProcessNames.add("com.android.settings");
        systemProcessNames.add("android.process.media");
        systemProcessNames.add("com.sec.android.provider.logsprovider");
        systemProcessNames.add("com.sec.android.provider.badge");
        systemProcessNames.add("com.sec.android.app.samsungapps");
        systemProcessNames.add("com.samsung.android.walletmanager");
    }

    /**
     * Excludes this app's own pid, any process with a listed system name, and any process whose
     * package list contains a protected or locked package.
     */
    private void updateExcludedPids(Set lockedPkg) {
        excludedPids.clear();
        HashSet lockedPkgs = new HashSet(protectedPackages);
        Iterator iterator = lockedPkg.iterator();
        while(iterator.hasNext()) {
            String flat = (String) iterator.next();
            // Entries in package/class form are reduced to their package, so locking one activity
            // of a multi-activity app spares its whole process. Entries without a slash do not
            // parse as components and are used as package names directly.
            ComponentName cn = ComponentName.unflattenFromString(flat);
            if(lockedPkgs != null) {
                if(cn != null) {
                    lockedPkgs.add(cn.getPackageName());
                } else {
                    lockedPkgs.add(flat);
                }
            }
        }


        ActivityManager am = (ActivityManager) mContext.getSystemService("activity");

        iterator = am.getRunningAppProcesses().iterator();
        while (true) {
            while(iterator.hasNext()) {
                RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator.next();
                int pid = processInfo.pid;
                if(pid == android.os.Process.myPid() || systemProcessNames.contains(processInfo.processName)) {
                    excludedPids.add(pid);
                } else {
                    String[] pkgNames = processInfo.pkgList;
                    int length = pkgNames.length;

                    for(int i = 0; i < length; ++i) {
                        if(lockedPkgs.contains(pkgNames[i])) {
                            excludedPids.add(pid);
                            break;
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Splits a semicolon-joined preference into a new HashSet and drops empty pieces; for example
     * "a;b;" gives {"a", "b"}. A non-null defaultSet is returned unchanged even when a value is
     * stored, so callers pass null to get the stored set; with null and nothing stored, the result
     * is null.
     */
    public static Set getStringSet(Context context, String key, Set defaultSet) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String prefString = sp.getString(key, "");

        if(!prefString.isEmpty()) {
            String[] strings = prefString.split(";");
            if(defaultSet == null) {
                defaultSet = new HashSet();
                String[] arr = strings;
                int len = arr.length;
                for(int i = 0; i < len; ++i) {
                    String s = arr[i];
                    if(!s.isEmpty()) {
                        defaultSet.add(s);
                    }
                }
            }
        }

        return defaultSet;
    }

    /**
     * Writes values as "a;b;" with a trailing separator, which getStringSet tolerates by skipping
     * the empty last piece.
     */
    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor editor, String key, Set values) {
        String writeString = "";
        if(values != null || !values.isEmpty()) {
            String s;
            // Values must not contain ';', since it is the separator that getStringSet splits on.
            for(Object value : values.toArray()) {
                s = value.toString();
                writeString += s;
                writeString += ";";
            }
            // An empty set writes an empty string, which getStringSet reads back as absent.
            editor.putString(key, writeString);
        }

        return editor;
    }

    /**
     * Counts MAIN and LAUNCHER activities per package, using
     * LauncherUtils.queryIntentActivitiesExcludingSelf for the query; for example, a package with
     * three launcher entries maps to 3. Packages without a launcher activity are absent, and
     * hasMultipleActivities treats them as single-activity.
     */
    public static HashMap getActivityCounts(Context context) {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");

        List launchActivities = LauncherUtils.queryIntentActivitiesExcludingSelf(context, mainIntent, 0, true);
        HashMap result = new HashMap();

        Iterator iterator = launchActivities.iterator();

        while (true) {
            while (true) {
                while(iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    String packageName = resolveInfo.activityInfo.packageName;
                    if(result.containsKey(packageName)) {
                        int count = (Integer)result.get(packageName);
                        result.put(packageName, count+1);
                    } else {
                        result.put(packageName, 1);
                    }
                }

                return result;
            }
        }
    }
}
