/*
 * Dialog button handler that stores the offered toVersion as the ignore version, so later checks
 * with onlyIfNewer skip the dialog for that version and any older one.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.DialogInterface;

import com.miui.home.util.LauncherPrefs;

final class UpdateClickListener implements android.content.DialogInterface.OnClickListener
{
    final Activity activity;
    final GrayUpdateInfo updateInfo;

    UpdateClickListener(Activity activity, GrayUpdateInfo updateInfo){
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherPrefs.setIgnoreVersion(activity, updateInfo.toVersion);
    }
}
