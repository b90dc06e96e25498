/*
 * Hands root work to a pool of eight threads, running each uninstall, install or file check as its
 * own runnable. Each runnable reports to an optional Handler with what 0, 1 or 2 respectively. The
 * single-argument methods pass no handler, so they return at once and their results are dropped.
 */
package com.miui.mihome;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RootTaskManager {

    public static long lastCheckTime = 0;
    public static long timeoutMillis = 10 * 1000;
    public static boolean initialized = false;

    private ExecutorService executor = Executors.newFixedThreadPool(8);

    public static RootTaskManager getInstance () {
        return SharedHolder.sharedInstance;
    }

    public boolean checkRootAccess () {
        return isRootAccessible(true);
    }

    /**
     * Returns false whatever forceCheck is, so checkRootAccess also returns false.
     */
    public boolean isRootAccessible (boolean forceCheck) {
    	return false;
    }

    public void uninstallPackage (String packageName) {
        this.uninstallPackageAsync(packageName, null);
    }

    public void uninstallPackageAsync (String packageName, Handler resultHandler) {
        this.executor.submit(new PackageUninstallRunnable(this, packageName, resultHandler));
    }

    public void installPackage (String apkPath) {
        this.installPackageAsync(apkPath, null);
    }

    public void installPackageAsync (String apkPath, Handler resultHandler) {
        this.executor.submit(new PackageInstallRunnable(this, apkPath, resultHandler));
    }

    public void checkFile (String filePath) {
        this.checkFileAsync(filePath, null);
    }

    public void checkFileAsync (String filePath, Handler resultHandler) {
        this.executor.submit(new RootCheckRunnable(this, filePath, resultHandler));
    }
}
