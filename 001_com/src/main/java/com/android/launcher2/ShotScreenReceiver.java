/*
 * Broadcast receiver that asks the launcher to share its workspace screens when it receives the
 * screenshot-for-share action; any other action is ignored.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShotScreenReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ShotScreenReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    public void onReceive(Context context, Intent intent) {
        if ("miui.intent.extra.SHOT_SCREEN_FOR_SHARE".equals(intent.getAction())) {
            this.launcher.shareWorkspaceScreens();
        }
    }
}
