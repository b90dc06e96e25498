/*
 * Dialog click handler that opens the account sync settings screen through the comments activity.
 */
package com.android.thememanager.comment;

import android.content.DialogInterface;
import android.content.Intent;

class AccountSyncClickListener implements android.content.DialogInterface.OnClickListener
{

    final ResourceCommentsActivity activity;

    AccountSyncClickListener(ResourceCommentsActivity resourceCommentsActivity)
    {
        this.activity = resourceCommentsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog and which arguments are not read, so any button using this listener opens the
        // same screen.
        Intent intent = new Intent("android.settings.XIAOMI_ACCOUNT_SYNC_SETTINGS");
        intent.addFlags(0x10000000);
        activity.startActivity(intent);
    }
}
