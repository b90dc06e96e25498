package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells LauncherProvider (its packages uri) that a package changed: the items of a package that is
 * gone are deleted, those of an updated one are checked against its activities unless kept.
 */
final class PackageUpdater {
    private PackageUpdater() {
    }

    static void updatePackage(Context context, String packageName, boolean keepItem) {
        ContentValues values = new ContentValues();
        values.put("name", packageName);
        values.put("delete", !isInstalled(context, packageName));
        values.put("keepItem", keepItem);
        context.getContentResolver().update(PackagesContract.CONTENT_URI, values, null, null);
    }

    /** A package on external storage came back: its items stay as they are. */
    static void addExternalPackage(Context context, String packageName) {
        updatePackage(context, packageName, true);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
