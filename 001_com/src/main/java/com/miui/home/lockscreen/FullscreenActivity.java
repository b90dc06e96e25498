/*
 * Keeps a receiver for the lock screen's unlock broadcast for as long as the activity lives, and
 * gives the activity a fullscreen window that may show over the keyguard.
 */
package com.miui.home.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Holds the screen full while the lock screen shows on old systems; finishes on unlock.
 */
public class FullscreenActivity extends Activity {
    private final BroadcastReceiver mReceiver = new FullscreenUnlockReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        registerReceiver(mReceiver, new IntentFilter("com.miui.mihome.intent.action.lockscreen.UNLOCKED"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
