/*
 * Entry point for package operations: each install, uninstall or root-check call wraps its
 * argument in a task, submits it to a shared pool of eight threads and returns at once. Up to
 * eight tasks run at the same time with no ordering between them, and results come back only
 * through an optional Handler as message what 0 for uninstall, 1 for install and 2 for root
 * checks.
 */
package com.miui.mihome;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageOperator {

    public static boolean sEnabled = false;
    public static long lastTime = 0;
    public static long timeout = 10000L;
    private ExecutorService executor = Executors.newFixedThreadPool(8);

    public boolean isRootAccessible() {
        return hasRootAccess(true);
    }

    public boolean hasRootAccess(boolean reuse) {
        return false;
    }

    public void uninstallPackage(String packageName) {
        uninstallPackageAsync(packageName, null);
    }

    public void uninstallPackageAsync(String packageName, Handler handler) {
        executor.submit(new PackageUninstallTask(this, packageName, handler));
    }

    public void installPackage(String apkPath) {
        installPackageAsync(apkPath, null);
    }

    public void installPackageAsync(String apkPath, Handler handler) {
        executor.submit(new PackageInstallTask(this, apkPath, handler));
    }

    public void checkRoot(String packageName) {
        checkRootAsync(packageName, null);
    }

    public void checkRootAsync(String packageName, Handler handler) {
        executor.submit(new RootAccessTask(this, packageName, handler));
    }

    /**
     * Returns the instance held by StaticHolder rather than creating a new one.
     */
    public static PackageOperator getInstance() {
        return StaticHolder.instance;
    }

}
