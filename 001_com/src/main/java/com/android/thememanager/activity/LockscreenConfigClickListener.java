/*
 * Click handler that opens the lockscreen configuration settings screen only when the host
 * activity's resource type equals 4096; for any other type the click does nothing.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

import com.android.thememanager.view.LockscreenConfigSettings;

class LockscreenConfigClickListener implements View.OnClickListener {
    final ThemeResourceActivity activity;

    LockscreenConfigClickListener(ThemeResourceActivity themeResourceActivity) {
        this.activity = themeResourceActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.resourceType == 4096) {
            // The Intent takes the activity's mActivity field as its context, while startActivity
            // is called on the activity itself.
            this.activity.startActivity(new Intent(this.activity.mActivity, LockscreenConfigSettings.class));
        }
    }
}
