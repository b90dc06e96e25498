/*
 * Dialog button listener that starts an AppIconDownloader for the package named by the stored
 * intent's component.
 */
package com.android.launcher2;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.launcher2.upsidescene.AppIconDownloader;

class ComponentClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final Intent intent;

    ComponentClickListener(Launcher launcher, Intent intent)
    {
        this.launcher = launcher;
        this.intent = intent;
    }

    /**
     * The pressed button is ignored, and the intent needs an explicit component because
     * getComponent returns null otherwise.
     */
    public void onClick(DialogInterface dialog, int which) {
        (new AppIconDownloader(launcher, intent.getComponent().getPackageName())).downloadIfOnline();
    }
}
