/*
 * Follow-up work for one installed package: it records a preset-app event, downloads the package's
 * icon drawables, then fetches its category.
 */
package com.android.launcher2;

import com.miui.home.util.StoragePaths;
import com.miui.mihome.common.HttpFileUploader;
import com.miui.mihome.common.net.ActiveTracker;

import java.io.File;

class InstallPresetAppRunnable implements Runnable {
    final String packageName;
    final boolean isPreset;
    final LoaderTask model;

    InstallPresetAppRunnable(LoaderTask modelLoader, String pkgName, boolean installed) {
        model = modelLoader;
        packageName = pkgName;
        isPreset = installed;
    }

    @Override
    public void run() {
        File apkFile;
        String path = ThemeFiles.getApkPath(packageName);
        apkFile = new File(path);
        // The event is recorded only when the flag is set and an APK exists at the path ThemeFiles
        // gives for the package.
        if (isPreset && apkFile.exists()) {
            ActiveTracker.recordPresetApp(model.app,
                    packageName, "install_preset_app");
        }

        // Drawables are downloaded only when the network is available and external storage is
        // ready, using a fresh IconCache built with a null second argument.
        if (HttpFileUploader.isNetworkAvailable(model.app)) {
            if (StoragePaths.isExternalStorageReady()) {
                IconCache iconManager = new IconCache(model.app, null);
                iconManager.downloadDrawables(packageName);
            }
        }
        // The category fetch runs whatever the network or storage state.
        AppCategoryManager.fetchCategoryForPackage(model.app, packageName);
    }
}
