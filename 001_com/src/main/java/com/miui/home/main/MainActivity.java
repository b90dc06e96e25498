/*
 * Acts as a trampoline. On creation it restarts the lockscreen service when the launcher has run
 * before and the lockscreen is enabled. It then opens ThemeTabActivity with REQUEST_RESOURCE_TYPE
 * set and finishes itself.
 */
package com.miui.home.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.home.config.UserPreferenceManager;
import com.miui.home.lockscreen.LockscreenPrefs;

public class MainActivity extends Activity {

    ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startThemeTab();
    }

    private void startThemeTab() {
        if(!UserPreferenceManager.isLauncherFirstRun(this) && LockscreenPrefs.isLockscreenEnabled(this)) { 
            LockscreenPrefs.updateLockscreenService(this, true);
        }
        Intent intent = new Intent(this, ThemeTabActivity.class);
        // The extra is a long, so the receiver has to read it with getLongExtra.
        intent.putExtra("REQUEST_RESOURCE_TYPE", 0x1000L);
        this.startActivity(intent);
        // Finishing immediately keeps this activity off the back stack, so Back from the theme
        // screen does not return here.
        this.finish();
    }
}
