/*
 * Removes from one cell layout the shortcuts, folder contents and widgets that belong to the given
 * packages. Children are scanned first and the matching views collected, then removed in a second
 * pass. Removing while indexing over the children would shift the later indices.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import java.util.ArrayList;

class WidgetCleanupTask implements Runnable {
    final CellLayout layout;
    final ArrayList<ResolveInfoItem> items;
    final AppWidgetManager manager;
    final Workspace workspace;

    WidgetCleanupTask(Workspace workspace, final CellLayout layout, final ArrayList<ResolveInfoItem> items, final AppWidgetManager manager) {
        this.workspace = workspace;
        this.layout = layout;
        this.items = items;
        this.manager = manager;
    }

    @Override
    public void run() {
        final ArrayList<View> list = new ArrayList<View>();
        for (int childCount = this.layout.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.layout.getChildAt(i);
            final Object tag = child.getTag();
            if (tag instanceof ShortcutInfo) {
                final ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                final String packageName = shortcutInfo.getPackageName();
                if (packageName != null) {
                    for (final ResolveInfoItem resolveInfoItem : this.items) {
                        if (resolveInfoItem.packageName.equals(packageName)) {
                            // The view of a matching shortcut is always queued. Its database row
                            // is kept when the package is updating or when the item type is 0.
                            if (!resolveInfoItem.isUpdating && shortcutInfo.itemType != 0) {
                                LauncherModel.deleteItemFromDatabase(this.workspace.launcher, shortcutInfo);
                            }
                            list.add(child);
                        }
                        // Separately from the package match, Launcher.shouldRemoveItem can also
                        // queue the view.
                        if (Launcher.shouldRemoveItem(this.workspace.getContext(), resolveInfoItem, shortcutInfo)) {
                            list.add(child);
                        }
                    }
                }
            } else if (tag instanceof FolderInfo) {
                final FolderInfo folderInfo = (FolderInfo) tag;
                // Folders stay in place; only their matching contents are removed, and the folder
                // is told to refresh.
                folderInfo.removeMatchingItems(this.items, this.workspace.launcher);
                folderInfo.notifyDataSetChanged();
            } else if (tag instanceof AppWidgetItem) {
                final AppWidgetItem appWidgetItem = (AppWidgetItem) tag;
                final AppWidgetProviderInfo appWidgetInfo = this.manager.getAppWidgetInfo(appWidgetItem.widgetId);
                // A widget whose provider info cannot be found is left alone.
                if (appWidgetInfo != null) {
                    for (final ResolveInfoItem resolveInfoItem2 : this.items) {
                        // Unlike shortcuts, widgets are removed only when their package is not
                        // marked as updating.
                        if (!resolveInfoItem2.isUpdating && resolveInfoItem2.packageName.equals(appWidgetInfo.provider.getPackageName())) {
                            LauncherModel.deleteItemFromDatabase(this.workspace.launcher, appWidgetItem);
                            list.add(child);
                        }
                    }
                }
            }
        }
        final int size = list.size();
        for (int j = 0; j < size; ++j) {
            final View view = list.get(j);
            // removeViewInLayout skips the automatic relayout, so a single requestLayout and
            // invalidate follow once anything has been removed.
            this.layout.removeViewInLayout(view);
            if (view instanceof DragTarget) {
                // Removed drag targets are also unregistered from the drag controller.
                this.workspace.dragController.removeDragTarget((DragTarget) view);
            }
        }
        if (size > 0) {
            this.layout.requestLayout();
            this.layout.invalidate();
        }
    }
}
