/*
 * Shows a full-screen splash image while starting Launcher with the start_from_partner extra.
 * Before that, it clears the saved preference for other home apps. It also listens for the
 * launcher STARTED broadcast through LauncherPartnerStartedReceiver, which is given this activity.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.launcher2.Launcher;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.mihome2.R;

public class MiHomeLauncherPartner extends Activity
{
    private ImageView splashView = null;
    private BroadcastReceiver startedReceiver = new LauncherPartnerStartedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //process displaying the splash
        splashView = new ImageView(this);
        splashView.setBackgroundResource(R.drawable.app_launch_pic);

        // The fullscreen flag is set before setContentView, so the splash fills the screen without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(splashView);

        LockHomeKeyActivity.clearOtherHomePreference(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.miui.mihome.intent.action.launcher.STARTED");
        // Registration comes before startActivity, so a STARTED broadcast sent while Launcher
        // starts is not missed.
        registerReceiver(startedReceiver, intentFilter);
        Intent intent = new Intent(this, Launcher.class);
        intent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
        intent.putExtra("start_from_partner", true);
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        // Unregisters the receiver registered in onCreate, so it is not left registered after the
        // activity is destroyed.
        unregisterReceiver(startedReceiver);
        super.onDestroy();
    }
}
