/*
 * Reacts to two broadcasts by importing or applying a theme file, then restarts the launcher. A
 * start request first checks that the named theme lies inside the theme source folder. If it does,
 * the request either applies the already-built .mrm through ThemeApplyTask, or shows a waiting
 * screen, starts an import and records the name as the newest pending theme. The import-completed
 * broadcast compares the imported id with that recorded name, so only the pending theme is
 * applied, and it falls back to the built-in default when the import failed. ThemeApplyTask later
 * calls startLauncher once it has checked the resource.
 */
package com.android.pcassistant;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherWaitingActivity;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeStorageUtils;
import com.miui.home.util.StoragePaths;
import com.miui.home.config.UserPreferenceManager;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Receives the "miui.intent.extra.MIHOME_START_ACTION" and "miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION" actions.
 * 
 * 1. "miui.intent.extra.MIHOME_START_ACTION": applies the theme named by the "theme_name" extra,
 *    importing it first if it has not been imported yet.
 * 
 * 2. "miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION": applies the imported theme if it is the pending one,
 *    or the default theme if the import failed.
 */
public class StartMihomeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Extra key holding the theme file name, relative to the theme source folder.
     */
    public static String themeNameExtra = "theme_name";
    /**
     * Set to true on the intent built by startWaitingActivityForImport.
     */
    public static String importCompleteExtra = "ImportComplete";

    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.i("MiHomeLog-StartMihomeBroadcastReceiver", "---------------intent = " + action);
        // Both actions are compared without regard to case.
        if ("miui.intent.extra.MIHOME_START_ACTION".equalsIgnoreCase(action)) {
            String ext = intent.getStringExtra(themeNameExtra);
            ResourceManager.getInstance().setApplicationContext(context);

            String filePath = ThemeStorageUtils.themeSourceDir + ext;
            // A name with ".." segments, or a link that resolves outside the source folder, fails
            // this check, and the broadcast is dropped.
            if (!isInFolder(ThemeStorageUtils.themeSourceDir, filePath)) {
                Log.w("MiHomeLog-StartMihomeBroadcastReceiver", "theme outside of source folder: " + ext);
                return;
            }
            if (ThemeImportHandler.getInstance().isAlreadyImported(filePath)) {
                // The resource id taken from the file name selects the .mrm file in the result
                // folder; a null id means nothing is applied.
                String themeName = ResourceHelper.getResourceId(ext);
                if (themeName != null) {
                    String mrmFilePath = ThemeStorageUtils.themeResultDir + themeName + ".mrm";

                    applyThemeAsync(context, intent, mrmFilePath);
                }
            } else {
                // The waiting screen appears before the import starts. The saved name is what lets
                // the completion broadcast recognize this theme.
                startWaitingActivity(context);
                ThemeImportHandler.getInstance().importFromSdcard(context, filePath, false);
                ThemeStorageUtils.saveNewestThemeName(ext);
            }
        } else if ("miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION".equalsIgnoreCase(action)) {
            // A missing result extra counts as a failure and leads to the default theme.
            boolean result = intent.getBooleanExtra(ThemeImportHandler.resultKey, false);
            String themePath = intent.getStringExtra(ThemeImportHandler.localIdKey);
            String theme = ResourceHelper.getResourceId(ThemeStorageUtils.getNewestThemeName());
            if (result) {
                // A successful import of any other theme is ignored. The pending record is deleted
                // only after a matching apply has been started.
                if (themePath != null && (theme != null && themePath.equals(theme))) {
                    // theme import finish. set theme to current.
                    String mrmFilePath = ThemeStorageUtils.themeResultDir + themePath + ".mrm";

                    applyThemeAsync(context, intent, mrmFilePath);
                    ThemeStorageUtils.deleteNewestThemeFile();
                }
            } else {
                // import theme failed, apply default theme.
                String mrmFilePath = StoragePaths.getBuiltInThemeMetaThemeDir() + "ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e.mrm";

                applyThemeAsync(context, intent, mrmFilePath);
            }
        }
    }

    /**
     * Resolves both paths canonically and requires the target to start with the base plus a
     * separator. For base "/themes", "/themes2/x" does not pass, and neither does the folder
     * itself. Any I/O error also rejects the path.
     */
    private static boolean isInFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended only when missing, as with a root path such as "/".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static void startWaitingActivity(Context context) {
        Intent launcherIntent = new Intent();
        launcherIntent.setClass(context, LauncherWaitingActivity.class);
        // NEW_TASK is required because the activity is started from a non-activity context.
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcherIntent);
    }

    public static void startWaitingActivityForImport(Context context) {
        Intent launcherIntent = new Intent(context, LauncherWaitingActivity.class);
        launcherIntent.putExtra(importCompleteExtra, true);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcherIntent);
    }

    public static void applyThemeAsync(Context context, Intent intent, String filePath) {
        new ThemeApplyTask(intent, context, filePath).execute(new Void[0]);
    }

    /**
     * Always shows the waiting screen first, then looks through up to 200 running tasks for
     * Launcher as their top or base activity. With a reload, a launcher that is running (and not
     * on its first run) is brought to the top with a restart request; otherwise it is started
     * plainly. Without a reload, the launcher is started only on its first run.
     */
    static void startLauncher(Context context, boolean isHandleReloadResource) {
        StartMihomeBroadcastReceiver.startWaitingActivityForImport(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLauncherRunning = false;
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(200)) {
            if (!Launcher.class.getName().equals(task.topActivity.getClassName())
                    && !Launcher.class.getName().equals(task.baseActivity.getClassName())) {
                continue;
            } else {
                isLauncherRunning = true;
                break;
            }
        }

        boolean isFirstRun = UserPreferenceManager.isLauncherFirstRun(context);
        final Intent intent = new Intent(context, Launcher.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isHandleReloadResource) {
            // For example, a reload on a non-first run with the launcher already running takes the
            // restart branch; the same reload on a first run takes the plain start.
            if (!isFirstRun && isLauncherRunning) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(Launcher.RESTART_REQUEST, true);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        } else if (isFirstRun) {
            context.startActivity(intent);
        }
    }
}
