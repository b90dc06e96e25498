/*
 * Cleans one CellLayout after packages are removed, judging each child by its tag. App entries are
 * deleted from the database when their package is removed without the replacing flag and their
 * item type is not 0. Their views are removed when Launcher.matchesRemovedPackage says so. Folders
 * prune their own contents. Widgets whose provider package is removed without the replacing flag
 * lose both the database row and the view. Removed views that are drop targets are also
 * unregistered from the drag controller.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class WorkspaceCellUpdater implements Runnable {
    final Workspace workspace;
    final CellLayout cellLayout;
    final ArrayList removedPackages;
    final AppWidgetManager appWidgetManager;

    WorkspaceCellUpdater(Workspace workspace, CellLayout cellLayout, ArrayList arrayList, AppWidgetManager appWidgetManager) {
        this.workspace = workspace;
        this.cellLayout = cellLayout;
        this.removedPackages = arrayList;
        this.appWidgetManager = appWidgetManager;
    }

    public void run() {
        // Matches are collected during the scan and removed afterwards, so removing views cannot
        // shift the child indexes the scan is walking.
        ArrayList<View> childrenToRemove = new ArrayList<>();
        int childCount = this.cellLayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = this.cellLayout.getChildAt(j);
            Object tag = child.getTag();
            String aiPackage;
            if (tag instanceof AppInfo) {
                AppInfo info = (AppInfo) tag;
                aiPackage = info.getPackageName();
                if (aiPackage != null) {
                    Iterator it = this.removedPackages.iterator();
                    while (it.hasNext()) {
                        RemovedPackageInfo removedInfo = (RemovedPackageInfo) it.next();
                        // Entries flagged replacing keep the database row, and so do items of type
                        // 0.
                        if (removedInfo.packageName.equals(aiPackage) && !removedInfo.replacing && info.itemType != 0) {
                            LauncherModel.deleteItemFromDatabase(this.workspace.mLauncher, info);
                        }
                        // View removal is decided separately from the database deletion, so a view
                        // can leave the screen while its row stays.
                        if (Launcher.matchesRemovedPackage(this.workspace.getContext(), removedInfo, info)) {
                            childrenToRemove.add(child);
                        }
                    }
                }
            } else if (tag instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) tag;
                folderInfo.removeMatchingItems(this.removedPackages, this.workspace.mLauncher);
                folderInfo.notifyDataSetChanged();
            } else if (tag instanceof AppWidgetItem) {
                AppWidgetItem widgetItem = (AppWidgetItem) tag;
                // Widgets with no provider info are left in place.
                AppWidgetProviderInfo pinfo = this.appWidgetManager.getAppWidgetInfo(widgetItem.appWidgetId);
                if (pinfo != null) {
                    Iterator it2 = this.removedPackages.iterator();
                    while (it2.hasNext()) {
                        RemovedPackageInfo removedInfo = (RemovedPackageInfo) it2.next();
                        if (!removedInfo.replacing && removedInfo.packageName.equals(pinfo.provider.getPackageName())) {
                            LauncherModel.deleteItemFromDatabase(this.workspace.mLauncher, widgetItem);
                            childrenToRemove.add(child);
                        }
                    }
                }
            }
        }
        int count = childrenToRemove.size();
        for (int item = 0; item < count; item++) {
            View child2 = childrenToRemove.get(item);
            this.cellLayout.removeViewInLayout(child2);
            if (child2 instanceof DropTarget) {
                this.workspace.dragController.removeDropTarget((DropTarget) child2);
            }
        }
        // One layout request and redraw cover the whole batch, and none happen when nothing was
        // removed.
        if (count > 0) {
            this.cellLayout.requestLayout();
            this.cellLayout.invalidate();
        }
    }
}
