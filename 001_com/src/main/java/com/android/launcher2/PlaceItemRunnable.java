/*
 * Creates a preset app's icon view against screen 0's cell layout and places it, animated, as a
 * 1×1 item at the info's screen and cell. It then sets up the info with that view.
 */
package com.android.launcher2;

class PlaceItemRunnable implements Runnable {
    final RecommendAppShortcutTask task;
    final PresetAppInfo info;

    PlaceItemRunnable(RecommendAppShortcutTask recommendAppShortcutTask, PresetAppInfo presetAppInfo) {
        this.task = recommendAppShortcutTask;
        this.info = presetAppInfo;
    }

    public void run() {
        PresetAppIcon presetAppIcon = (PresetAppIcon) this.task.mLauncher.createItemView(this.task.mLauncher.mWorkspace.getScreenAt(0).getCellLayout(), this.info);
        this.task.mLauncher.mWorkspace.placeViewAnimated(presetAppIcon, this.info.screenId, this.info.cellX, this.info.cellY, 1, 1, false, true);
        this.info.setup(presetAppIcon, this.task.mLauncher);
    }
}
