/*
 * Binds the items and views queued in an AddItemsRunnable, clearing each queue once it is bound,
 * and then decrements the shared Launcher.bindItemCount; the launcher finishes loading here once
 * that count reaches zero while a finish request is pending.
 */
package com.android.launcher2;

import com.miui.log.Logger;
import com.miui.mihome.MiHomeApplication;

import java.util.ArrayList;

class BindItemsOnUiRunnable implements Runnable {
    final AddItemsRunnable binder;

    BindItemsOnUiRunnable(final AddItemsRunnable runnable) {
        binder = runnable;
    }

    public void run() {
        for (ItemInfo info : (ArrayList<ItemInfo>) binder.pendingItems) {
            binder.launcher.bindItem(info, false);
        }
        binder.pendingItems.clear();
        for (LauncherItemHolder holder : (ArrayList<LauncherItemHolder>) binder.pendingViews) {
            ItemInfo info = holder.primaryInfo;
            // Container -101 sends the view to the hot seats at its cellX; any other container
            // adds the holder's secondary info to the workspace at the item's screen and cell as a
            // 1x1 span.
            if (holder.primaryInfo.container == -101) {
                binder.launcher.hotSeats.addItem(info, info.cellX);
            } else {
                binder.launcher.workspace.addInScreen(holder.secondaryInfo, info.screen, info.cellX, info.cellY, 1, 1, false);
            }
        }
        // A single layout request covers every view added above.
        binder.launcher.workspace.requestLayout();
        binder.pendingViews.clear();
        Launcher.bindItemCount = Launcher.bindItemCount - 1;
        Logger.info("Launcher", "bindItems-runOnUi, sBindItemCount = " + Launcher.bindItemCount);
        Logger.info("Launcher-Start", "Launcher.bindItems-runOnUi at time is: " + (System.currentTimeMillis() - MiHomeApplication.launchStartTime));
        // Only the batch that brings the count to zero completes loading; earlier batches leave
        // the pending request in place.
        if (Launcher.bindItemCount == 0 && binder.launcher.pendingFinishLoading) {
            binder.launcher.finishLoading();
        }
    }
}
