/*
 * Splash activity that prepares theme, gadget and native-library files on storage, then starts the
 * Launcher. onCreate either applies or imports a pending theme, or starts background work. On
 * first run, PrepareResourcesTask and BuiltInThemeTask run side by side; each calls
 * onTaskFinished, which launches the Launcher once the shared pendingTasks counter reaches zero.
 * On later runs, UpgradeAndLaunchTask runs the version-gated upgrade and launches directly. The
 * copy helpers stage each archive asset in a .tmp directory before extracting it, and the stored
 * version code decides which upgrade steps run.
 */
package com.miui.mihome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.LauncherModel;
import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.util.ThemeStorageUtils;
import com.miui.home.util.AppUtils;
import com.miui.home.util.DeviceFeatures;
import com.miui.home.config.FileUtils2;
import com.miui.home.config.StorageUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.util.FileHelper;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.resourcebrowser.ResourceZipUtils;
import com.miui.mihome2.R;
import miui.mihome.content.theme.ThemeResources;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourcePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import miui.mihome.resourcebrowser.util.ResourceHelper;

public class MiHomeMainActivity extends Activity {
    private ProgressDialog progressDialog = null;
    private ImageView splashView = null;
    /**
     * Model of the LauncherApplication, set in onCreate; PrepareResourcesTask starts its loader
     * from the background thread, so this must be set before that task runs.
     */
    LauncherModel launcherApp;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired for each
     * instance.
     */
    private BroadcastReceiver startedReceiver = new MainActivityStartedReceiver(this);
    /**
     * Equals the number of tasks startBackgroundTasks launches on first run; each of them calls
     * onTaskFinished once, and the launch fires when the count hits zero.
     */
    private int pendingTasks = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        launcherApp = ((LauncherApplication) getApplication()).getModel();
        
        splashView = new ImageView(this);
        splashView.setBackgroundResource(R.drawable.app_launch_pic);
        // Hides the status bar so the splash image fills the screen while the work runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(splashView);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.miui.mihome.intent.action.launcher.STARTED");
        registerReceiver(startedReceiver, filter);
        progressDialog = new ProgressDialog(this);

        boolean isFirstRun = AppUtils.isFirstRun(this);
        // A non-empty newest theme name means a theme is pending; in that branch onCreate starts
        // no background task, and onNewIntent calls startBackgroundTasks.
        String processingTheme = ThemeStorageUtils.getNewestThemeName();
        if (!TextUtils.isEmpty(processingTheme)) {
            ResourceManager.getInstance().setApplicationContext(this);
            String path = ThemeStorageUtils.themeSourceDir;
            path = path.concat(processingTheme);
            // An already-imported theme is applied from its .mrm result file; otherwise it is
            // imported from the source path first.
            if (ThemeImportHandler.getInstance().isAlreadyImported(path)) {
                // Maps the theme name to its resource id; a null id skips applying the theme
                // entirely.
                String trueThemeName = ResourceHelper.getResourceId(processingTheme);
                if (trueThemeName != null) {
                    // The result path is themeResultDir plus the resource id plus ".mrm".
                    StartMihomeBroadcastReceiver.applyThemeAsync(this, getIntent(),
                            ThemeStorageUtils.themeResultDir + trueThemeName + ".mrm");
                }
            } else {
                Log.i("MiHomeMainActivity", "--------------------------start importing app theme");
                // The false flag is passed through to the import unchanged.
                ThemeImportHandler.getInstance().importFromSdcard(this, path, false);
            }
        } else {
            startBackgroundTasks(isFirstRun);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the first-run flag, because launchLauncher clears it after the first successful
        // launch.
        startBackgroundTasks(AppUtils.isFirstRun(this));
    }

    private void startBackgroundTasks(boolean isFirstRun) {
        // Only this branch feeds onTaskFinished; the two tasks here must match the initial
        // pendingTasks value of 2.
        if (isFirstRun) {
            new PrepareResourcesTask(this).execute();
            new BuiltInThemeTask(this).execute();
        } else {
            new UpgradeAndLaunchTask(this).execute();
        }
    }

    /**
     * Both first-run tasks call this from onPostExecute; the lock keeps the decrement and the zero
     * check together, so the launch happens exactly once when the second task finishes.
     */
    final synchronized void onTaskFinished() {
        --pendingTasks;
        if (pendingTasks == 0) {
            launchLauncher();
        }
    }

    // Refreshes built-in resources when the stored version differs from the current one
    final void updateDefaultGadgets2() {
        // An equal stored version returns at once, so every step below runs only after a version
        // change.
        int oldVersion = AppUtils.getStoredVersion(this);
        if (oldVersion == AppUtils.currentVersionCode) {
            return;
        }

        // Versions 0 to 19 need the theme, lock style and wallpaper refresh; a negative stored
        // version skips every block and only stores the current version.
        if (oldVersion >= 0 && oldVersion <= 19) {
            // A failed copy returns before storeCurrentVersion, so the whole upgrade is retried on
            // the next start.
            if (!copyBuiltInThemeFiles()) {
                return;
            }
            extractLockStyle();
            applyDefaultWallpaper();
        }

        if (oldVersion >= 0 && oldVersion <= 19) {
            Log.i("MiHomeMainActivity", "updateDefaultGadgets()");
            // The gadget directory must exist, with mode 0774, before copyBuiltInGadgetFiles
            // stages files under it.
            miui.mihome.task.FileHelper.mkdirsWithPermissions(new File(StorageUtils.getGadgetDir()), 0774, -1, -1);
            if (!copyBuiltInGadgetFiles()) {
                return;
            }
            // Runs only after the gadget copy succeeded, so the scan sees freshly copied gadgets.
            updateClockGadgetIfNeeded();
        }

        // The range is one wider here. For example, an old version of 20 skips the blocks above,
        // runs only this library copy, and then stores the version.
        if (oldVersion >= 0 && oldVersion <= 20) {
            if (!copyBuiltInJniLibFile2("libimageutils_jni.so")) {
                return;
            }
        }

        if (oldVersion >= 0 && oldVersion <= 19) {
            AppUtils.setHomeKeyEnabled(this, false);
        }
        // Reached only when every applicable step succeeded; any early return leaves the old
        // version stored.
        AppUtils.storeCurrentVersion(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(startedReceiver);
        // The splash bitmap is recycled at destroy time; the background is then cleared so the
        // view no longer refers to the recycled bitmap.
        if (splashView != null && splashView.getBackground() instanceof BitmapDrawable) {
            ((BitmapDrawable) splashView.getBackground()).getBitmap().recycle();
            // Chooses between the two background setters according to the device feature check.
            if (DeviceFeatures.hasSetBackgroundApi()) {
                splashView.setBackground(null);
            } else {
                splashView.setBackgroundDrawable(null);
            }
        }
    }

    final void launchLauncher() {
        // Clearing the flag makes later starts take the UpgradeAndLaunchTask path in
        // startBackgroundTasks.
        if (AppUtils.isFirstRun(this)) {
            AppUtils.clearFirstRun(this);
            if (DeviceFeatures.needsHomeKeyReset()) {
                AppUtils.setHomeKeyEnabled(this, false);
            }
        }
        // Clears any other home preference before starting the Launcher.
        LockHomeKeyActivity.clearOtherHomePreference(this);
        Intent intent = new Intent(this, Launcher.class);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
        // Finishing removes the splash from the back stack once the Launcher has been started.
        finish();
    }

    private void copyAssetToFile(InputStream inputStream, File file) {
        // A null stream or target does nothing; the caller still closes the stream.
        if (inputStream == null || file == null) {
            return;
        }
        // Creates the parent directories with mode 0774; the copy runs only if the parent exists
        // afterwards, and the file also gets mode 0774.
        miui.mihome.task.FileHelper.mkdirsWithPermissions(file.getParentFile(), 0774, -1, -1);
        if (file.getParentFile().exists()) {
            android.os.FileUtils.copyToFile(inputStream, file);
            android.os.FileUtils.setPermissions(file.getAbsolutePath(), 0774, -1, -1);
        }
    }

    final void initBuiltInThemeFiles2() {
        Log.i("MiHomeMainActivity", "initBuiltInThemeFiles()");
        try {
            // The version is stored only after a successful copy. The default theme is applied
            // only when the theme directory is empty or cannot be listed (listFiles returns null).
            if (copyBuiltInThemeFiles()) {
                AppUtils.storeCurrentVersion(this);
                File themeDir = new File(StorageUtils.getThemeDir());
                File[] files = themeDir.listFiles();
                if (files == null || files.length == 0) {
                    applyDefaultThemeSafely();
                }
            }
        } catch (Exception e) {
            Log.e("MiHomeMainActivity", "initBuiltInThemeFiles failed", e);
        }
    }

    /**
     * Wraps applyMiuiDefaultTheme so a failure is logged rather than passed to
     * initBuiltInThemeFiles2.
     */
    private void applyDefaultThemeSafely() {
        try {
            applyMiuiDefaultTheme();
        } catch (Exception e) {
            Log.e("MiHomeMainActivity", "applyMiuiDefaultTheme failed", e);
        }
    }

    private void extractLockStyle() {
        String lockStyleDir = StorageUtils.getLockStyleDir();
        // The old lock style directory is removed first, so the rename below finds no existing
        // target.
        FileUtils2.runShellCommand("rm -r '%s'", new Object[]{lockStyleDir});
        String tmpDir = lockStyleDir + ".tmp";
        String stlmodpath = StorageUtils.getBuiltInThemeRootDir() + "lockstyle";
        String stlmodFilePath = stlmodpath + File.separator + "ae813efd-36b5-4960-8465-3360c310c4e2.mrc";
        // Unpacks the built-in lockstyle archive into a sibling .tmp directory; only its "advance"
        // subdirectory is kept.
        ResourceZipUtils.extractAll(stlmodFilePath, tmpDir);
        File srcFile = new File(tmpDir + File.separator + "advance");
        File dstPath = new File(lockStyleDir);
        // Moves the "advance" folder into place as the new lock style directory; the .tmp
        // leftovers are then deleted.
        srcFile.renameTo(dstPath);
        FileUtils2.runShellCommand("rm -r '%s'", new Object[]{tmpDir});
    }

    private boolean copyBuiltInThemeFiles() {
        try {
            AssetManager assetManager = getAssets();
            String builtInThemeName = StorageUtils.getBuiltInThemeFileName();
            File staleThemeDir = new File(StorageUtils.getStaleThemeDir());
            // Removes the stale theme directory before the new theme is staged.
            if (staleThemeDir.exists()) {
                FileUtils2.runShellCommand("rm -r '%s'", new Object[]{StorageUtils.getStaleThemeDir()});
            }
            // Staging directory: the asset is copied here first and then extracted into the theme
            // root.
            String tmpPath = StorageUtils.getThemeRootDir() + File.separator + ".tmp";

            String[] files = assetManager.list("built_in_theme");
            if (files != null) {
                for (String name : files) {
                    // Asset names are matched case-insensitively. An archive already present in
                    // staging is not copied again, so it is reused on later runs.
                    if (name.equalsIgnoreCase(builtInThemeName)) {
                        File localThemeFile = new File(tmpPath + File.separator + builtInThemeName);
                        if (!localThemeFile.exists()) {
                            InputStream inputStream = assetManager.open("built_in_theme" + File.separator + name);
                            if (inputStream != null) {
                                copyAssetToFile(inputStream, localThemeFile);
                                inputStream.close();
                            }
                        }
                    }
                }
            }

            // Extracts the staged archive whenever it exists. If no asset matched and nothing was
            // staged, the method still returns true.
            File localThemeFile = new File(tmpPath + File.separator + builtInThemeName);
            if (localThemeFile.exists()) {
                ResourceZipUtils.extractAll(localThemeFile.getAbsolutePath(), StorageUtils.getThemeRootDir());
            }
        } catch (Exception e) {
            Log.e("MiHomeMainActivity", "copyBuiltInThemeFiles failed", e);
            return false;
        }
        return true;
    }

    final boolean copyBuiltInGadgetFiles() {
        try {
            AssetManager assetManager = getAssets();
            String primaryGadgetName = StorageUtils.getPrimaryGadgetName();
            File gadgetDir = new File(StorageUtils.getGadgetDir());
            // The whole gadget directory is deleted before any copying.
            if (gadgetDir.exists()) {
                FileUtils2.runShellCommand("rm -r '%s'", new Object[]{StorageUtils.getGadgetDir()});
            }
            String tmpPath = StorageUtils.getGadgetRootDir() + File.separator + ".tmp";

            String[] gadgetFiles = assetManager.list("gadget");
            if (gadgetFiles != null) {
                for (String gadgetName : gadgetFiles) {
                    // The primary gadget archive goes to staging for extraction; every other
                    // gadget asset is copied as-is into the user gadget directory.
                    if (gadgetName.equalsIgnoreCase(primaryGadgetName)) {
                        File gadgetFile = new File(tmpPath + File.separator + primaryGadgetName);
                        if (!gadgetFile.exists()) {
                            InputStream inputStream = assetManager.open("gadget" + File.separator + gadgetName);
                            if (inputStream != null) {
                                copyAssetToFile(inputStream, gadgetFile);
                                inputStream.close();
                            }
                        }
                    } else {
                        // Existing user gadget files are kept; only missing ones are copied from
                        // assets.
                        File gadgetFile = new File(StorageUtils.getUserGadgetDir() + File.separator + gadgetName);
                        if (!gadgetFile.exists()) {
                            InputStream inputStream = assetManager.open("gadget" + File.separator + gadgetName);
                            if (inputStream != null) {
                                copyAssetToFile(inputStream, gadgetFile);
                                inputStream.close();
                            }
                        }
                    }
                }
            }

            // Unpacks the staged primary gadget into the gadget root.
            File gadgetFile = new File(tmpPath + File.separator + primaryGadgetName);
            if (gadgetFile.exists()) {
                ResourceZipUtils.extractAll(gadgetFile.getAbsolutePath(), StorageUtils.getGadgetRootDir());
            }
        } catch (Exception e) {
            Log.e("MiHomeMainActivity", "copyBuiltInGadgetFiles failed", e);
            return false;
        }
        return true;
    }

    final boolean copyBuiltInJniLibFile2(String libName) {
        boolean result = false;
        Log.i("MiHomeMainActivity", "copyBuiltInJniLibFile()");
        try {
            File jniLibDir = new File(StorageUtils.getJniLibDir());
            File libFile = new File(jniLibDir, libName);
            // Deletes any existing copy first so the library always comes fresh from the assets.
            if (libFile.exists()) {
                libFile.delete();
            }
            AssetManager assetManager = getAssets();
            // The library is read from the lib/armeabi asset folder and matched case-insensitively
            // by name.
            String jniAssetsSubdir = "lib" + File.separator + "armeabi";
            String[] assetFiles = assetManager.list(jniAssetsSubdir);
            if (assetFiles != null) {
                for (String assetName : assetFiles) {
                    if (assetName.equalsIgnoreCase(libName)) {
                        InputStream inputStream = assetManager.open(jniAssetsSubdir + File.separator + assetName);
                        if (inputStream != null) {
                            copyAssetToFile(inputStream, libFile);
                            inputStream.close();
                        }
                    }
                }
            }
            // Set whenever no exception occurs, even if no asset matched and the library is now
            // absent.
            result = true;
        } catch (Exception e) {
            Log.e("MiHomeMainActivity", "copyBuiltInJniLibFile failed", e);
        }
        return result;
    }

    private void applyDefaultWallpaper() {
        // Copies from the wallpaper folder under ThemeStorageUtils.wallpaperDir into the resource
        // wallpaper directory.
        String defaultWallpaperInMihome = ThemeStorageUtils.wallpaperDir + File.separator
                + "wallpaper/default_wallpaper.jpg";
        String defaultWallpaperInResource =  ResourcePaths.miuiWallpaperDir1a + "default_wallpaper.jpg";
        // The copy runs only when StorageUtils reports it is needed, but the preference below is
        // set in every case.
        if (StorageUtils.isDefaultWallpaperNeeded()) {
            File file;
            try {
                file = new File(defaultWallpaperInResource);
                // Creates the parent directories and an empty target file before
                // FileHelper.copyFile writes to it; an IOException is only printed.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileHelper.copyFile(defaultWallpaperInMihome, defaultWallpaperInResource);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        UserPreferenceManager.setApplyDefaultWallpaper(this, true);
    }

    private void applyMiuiDefaultTheme() {
        File rootDir = new File(StorageUtils.getBuiltInThemeRootDir());
        // Expects one subdirectory per resource type under the built-in theme root; a missing root
        // skips straight to the reload.
        if (rootDir.exists() && rootDir.isDirectory()) {
            File[] typedirs = rootDir.listFiles();
            if (typedirs != null) {
                for (File typeDir : typedirs) {
                    if (typeDir.isDirectory()) {
                        String typeDirName = typeDir.getName();
                        File[] files = typeDir.listFiles();
                        // Unreadable type directories are skipped, and only regular .mrc files in
                        // them are processed.
                        if (files == null) continue;
                        for (File file : files) {
                            if (!file.isFile() || !file.getName().endsWith(".mrc")) {
                                continue;
                            }
                            String archiveFile = file.getAbsolutePath();
                            String component = ThemeResourceMapping.getPackageByName(typeDirName);
                            // Lockscreen archives are generated rather than applied. Files in the
                            // "theme" directory are not applied, but their selection is still
                            // saved.
                            if ("lockscreen".equals(typeDirName)) {
                                ThemeStorageUtils.generateLockscreen(this, archiveFile);
                            } else if (!"theme".equals(typeDirName)) {
                                FileUtils2.applyThemeFile(archiveFile, component);
                            }
                            // Wallpaper archives are also set as the wallpaper, and the default
                            // wallpaper is copied, only when the device supports wallpaper themes.
                            if ("wallpaper".equals(typeDirName) &&
                                    DeviceFeatures.supportsWallpaperTheme()) {
                                ThemeStorageUtils.setWallpaper(this, archiveFile);
                                applyDefaultWallpaper();
                            }
                            // Records the selection as the matching .mrm path. For example,
                            // wallpaper/foo.mrc is saved as getThemeResourceDir() +
                            // "wallpaper/foo.mrm", with the default description title.
                            ThemeStorageUtils.saveSelection(typeDirName,
                                    (StorageUtils.getThemeResourceDir() + typeDirName + File.separator
                                            + file.getName().replace(
                                            ".mrc",
                                            ".mrm")),
                                    getResources().getString(R.string.theme_description_title_default));
                        }
                    }
                }
            }
        }
        // Reloads the theme resources even when nothing was applied.
        ThemeResources.getInstance().reload();
    }

    // Replaces the 2x4 clock gadget when a stored copy has the known outdated size
    public static void updateClockGadgetIfNeeded() {
        // Scans the gadget scan directory; a null listing skips the check.
        File[] files = new File(StorageUtils.getGadgetScanDir()).listFiles();
        long size = 0;
        String name = null;
        FileInputStream fis = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Reset for each file so one file's size is not carried over to the next.
                size = 0;
                if (file != null && file.exists()) {
                    try {
                        fis = new FileInputStream(file);
                        // The byte count comes from available() on a freshly opened stream, and
                        // the stream is closed in finally.
                        size = fis.available();
                    } catch (FileNotFoundException e) {
                        Log.e("MiHomeMainActivity", "File Not Found Exception" + e);
                    } catch (IOException e) {
                        Log.e("MiHomeMainActivity", "File I/O Exception" + e);
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                Log.e("MiHomeMainActivity", "File I/O Exception" + e);
                            }
                            fis = null;
                        }
                    }
                    name = file.getName();
                }
                // Each file with 84636 bytes whose name contains clock_2x4 triggers a full
                // copyClock2x4Files run.
                if (size == 84636 && name != null && name.contains("clock_2x4")) {
                    copyClock2x4Files();
                }
            }
        }
    }

    public static void copyClock2x4Files() {
        // Looks in the gadget source directory for subdirectories whose names contain clock_2x4.
        File[] files = new File(StorageUtils.getGadgetSourceDir()).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File gadgetDir = files[i];
                if (gadgetDir.isDirectory() && gadgetDir.getName().contains("clock_2x4")) {
                    File[] clockFiles = gadgetDir.listFiles();
                    if (clockFiles != null) {
                        for (int j = 0; j < clockFiles.length; j++) {
                            File clockFile = clockFiles[j];
                            // Each file in a matching directory is copied to wallpaperDir plus
                            // that directory's name.
                            FileHelper.copyFile(clockFile.getAbsolutePath(),
                                    ThemeStorageUtils.wallpaperDir + File.separator + gadgetDir.getName());
                        }
                    }
                }
            }
        }
    }
}
