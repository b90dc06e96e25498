/*
 * Starts a resource import when a dialog button is pressed, by casting the host fragment's
 * importHandler to ResourceImportManager and calling startImport with the fragment's activity.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.controller.ResourceImportManager;

class ApplyConfirmClickListener implements DialogInterface.OnClickListener{
    final LocalResourceFragment host;
    
    ApplyConfirmClickListener(LocalResourceFragment fragment){
        host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ResourceImportManager) host.importHandler).startImport(host.mActivity);
    }
}
