/*
 * Activity with no layout that clears the saved preference for other home apps and registers
 * StartedReceiver for the launcher STARTED broadcast. It then starts Launcher with the
 * start_from_partner extra set.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.launcher2.Launcher;
import com.miui.home.main.LockHomeKeyActivity;

public class MiHomeLauncherNodisplayPartner extends Activity
{
    private BroadcastReceiver startedReceiver = new StartedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LockHomeKeyActivity.clearOtherHomePreference(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.miui.mihome.intent.action.launcher.STARTED");
        // Registered before Launcher is started, so a STARTED broadcast sent while it starts up
        // can reach the receiver.
        registerReceiver(startedReceiver, intentFilter);
        Intent intent = new Intent(this, Launcher.class);
        intent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
        intent.putExtra("start_from_partner", true);
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate; the receiver is registered for the activity's
        // whole lifetime.
        unregisterReceiver(startedReceiver);
        super.onDestroy();
    }

}
