/*
 * Trampoline activity that starts a target and finishes itself immediately on creation. Launcher
 * is chosen only when the app is past its first run and the stored initial version equals
 * AppPreferenceStore.initialVersion. Any other state opens MiHomeMainActivity.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.launcher2.Launcher;
import com.miui.home.util.AppPreferenceStore;

public class HomeKeyActivity extends Activity {

    /**
     * The incoming intent is not read, and both targets get a fresh MAIN/DEFAULT intent.
     */
    private void launchTarget(Intent intent)
    {
        boolean firstRun = AppPreferenceStore.isLauncherFirstRun(this);
        int initialVersion = AppPreferenceStore.getInitialVersion(this);
        if (!firstRun && initialVersion == AppPreferenceStore.initialVersion)
        {
            Intent launchIntent = new Intent(this, Launcher.class);
            launchIntent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
            startActivity(launchIntent);
        } else {
            Intent launchIntent = new Intent(this, MiHomeMainActivity.class);
            launchIntent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
            startActivity(launchIntent);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        launchTarget(getIntent());
        // Finishing right after starting the target keeps this activity out of the back stack.
        finish();
    }
}
