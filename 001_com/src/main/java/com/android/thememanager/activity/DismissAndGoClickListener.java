/*
 * Handles a dialog button by dismissing the dialog first and then having the host fragment run
 * loadData again.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class DismissAndGoClickListener implements DialogInterface.OnClickListener{
    final LocalResourceFragment host;
    
    DismissAndGoClickListener(LocalResourceFragment fragment){
        host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.loadData();
    }
}
