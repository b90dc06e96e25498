/*
 * Keeps the manager's installedPackages set in step with package broadcasts and tells its
 * ItemChangeListeners about additions and removals. Installs and uninstalls update the set one
 * package at a time. Apps becoming available on external storage are added as a batch. Listeners
 * are called after the set has changed, so they see the updated state.
 */
package com.android.launcher2.mirecommend.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArraySet;

class PackageChangeReceiver extends BroadcastReceiver {
    final RecommendDataManager manager;
    PackageChangeReceiver(RecommendDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName;

        String action = intent.getAction();
        // This action carries its package name in a string extra rather than in the intent data
        // URI, hence the separate branch below.
        final boolean onStorageAPEntry = "android.intent.action.ACCESS_CONTROL_CHANGED".equals(action);
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action) || onStorageAPEntry) {
            if (onStorageAPEntry) {
                packageName = intent.getStringExtra("android.intent.extra.PACKAGES");
            } else {
                // Package broadcasts carry a package: URI, whose scheme-specific part is the bare
                // package name.
                packageName = intent.getData().getSchemeSpecificPart();
            }
            // EXTRA_REPLACING is true for the remove-and-add pair sent during an update. Those are
            // skipped, so an upgraded app never briefly leaves the set. CHANGED and the
            // access-control action read a name but update nothing.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    manager.installedPackages.remove(packageName);
                    if (manager.packageListeners != null)
                        for (ItemChangeListener callback : (CopyOnWriteArraySet<ItemChangeListener>) manager.packageListeners) {
                            if (callback != null)
                                callback.onItemsRemoved(packageName);
                        }
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (!replacing) {
                    manager.installedPackages.add(packageName);
                    if (manager.packageListeners != null)
                        for (ItemChangeListener callback : (CopyOnWriteArraySet<ItemChangeListener>) manager.packageListeners) {
                            if (callback != null)
                                callback.onItemsAdded(packageName);
                        }
                }
            }
        }

        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action) ||
                Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            final String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages == null || packages.length == 0) {
                return;
            }
            if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
                // Add these apps back in.
                for (String temp : packages) {
                    manager.installedPackages.add(temp);
                }

                if (manager.packageListeners != null)
                    for (ItemChangeListener callback : (CopyOnWriteArraySet<ItemChangeListener>) manager.packageListeners) {
                        // Each listener receives the whole array in one call, not one call per
                        // package.
                        if (callback != null)
                            callback.onItemsAdded(packages);
                    }
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            }
        }
    }
}
