/*
 * Switches the launcher to mode 7 only when a mode switch is still pending and not canceled, and
 * the launcher is in edit mode but not in multi-select or online mode.
 */
package com.android.launcher2;

class IdleStateRunnable implements Runnable {
    final CellLayout cellLayout;

    IdleStateRunnable(CellLayout layout) {
        this.cellLayout = layout;
    }

    public void run() {
        if (this.cellLayout.modeSwitchPending && !this.cellLayout.modeSwitchCanceled && this.cellLayout.launcher.isEditOrMultiSelect() && !this.cellLayout.launcher.isMultiSelectMode() && !this.cellLayout.launcher.isOnlineMode()) {
            this.cellLayout.launcher.setMode(7);
        }
    }
}
