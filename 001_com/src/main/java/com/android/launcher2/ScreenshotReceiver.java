/*
 * A broadcast receiver that acts only on the share-screenshot action: it leaves screenshot mode
 * and then saves the workspace previews.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenshotReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenshotReceiver(Launcher launcher1)
    {
        super();
        launcher = launcher1;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if("miui.intent.extra.SHOT_SCREEN_FOR_SHARE".equals(intent.getAction()))
        {
            // Screenshot mode is turned off before the previews are saved, so the previews are
            // captured with that mode off.
            launcher.setScreenshotMode(false);
            launcher.saveWorkspacePreviews();
        }
    }
}
