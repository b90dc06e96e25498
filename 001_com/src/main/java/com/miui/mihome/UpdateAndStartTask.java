/*
 * A Runnable that updates the activity's default gadgets and then starts the launcher activity.
 */
package com.miui.mihome;

class UpdateAndStartTask implements Runnable {
    final MiHomeMainActivity activity;

    UpdateAndStartTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDefaultGadgets2();
        activity.startLauncherActivity();
    }
}
