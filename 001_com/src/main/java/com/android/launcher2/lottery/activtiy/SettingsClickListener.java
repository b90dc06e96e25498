/*
 * Handles the offline layout's settings button by launching the activity whose package and class
 * names HomeSettings stores under the key "SETTING".
 */
package com.android.launcher2.lottery.activtiy;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.miui.home.util.HomeSettings;

class SettingsClickListener implements View.OnClickListener {

    final LotteryActivity activity;

    SettingsClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context ctx = activity.getApplicationContext();
        String curPkg = HomeSettings.getSettingPackage(ctx, "SETTING");
        String curCls = HomeSettings.getSettingClass(ctx, "SETTING");
        // If either stored name is null nothing is started, because the explicit intent needs both
        // the package and the class to name a component.
        if (curPkg != null && curCls != null) {
            Intent intent = new Intent();
            intent.setClassName(curPkg, curCls);
            activity.startActivity(intent);
        }
    }

}
