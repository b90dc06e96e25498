/*
 * Runnable that finishes setting up one package. It reports the install asynchronously when
 * reportInstall is set and the preset APK file exists, and cleans up the package's downloaded icon
 * when the network and storage are available. It always registers the package with
 * IntelligentCategoryManager.
 */
package com.android.launcher2;

import com.miui.home.config.StorageUtils;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome.common.network.NetworkUtils;

import java.io.File;

class PresetAppInstallTask implements Runnable {
    
    final boolean reportInstall;
    final LauncherModel model;
    final String packageName;
    
    PresetAppInstallTask(LauncherModel model, String packageName, boolean reportInstall) {
        this.model = model;
        this.packageName = packageName;
        this.reportInstall = reportInstall;
    }
    
    @Override
    public void run() {
        String presetApkPath = PresetAppFiles.getPresetApkPath(packageName);
        File file = new File(presetApkPath);
        // The report is sent only for packages whose APK is present at the preset path.
        if (reportInstall && file.exists()) {
            NetworkUtils.reportPresetAppAsync(model.app, packageName, "install_preset_app");
        }
        if (HttpUtils.isNetworkAvailable(model.app) && StorageUtils.isStorageAvailable()) {
            new ModIconDownloader(model.app, null).cleanupIcon(packageName);
        }
        
        // Runs whatever the network, storage or file state is.
        IntelligentCategoryManager.addNewApp(model.app, packageName);
    }
}
