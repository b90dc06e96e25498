/*
 * Dialog click handler for the local theme tab: any button closes the dialog, then has the tab
 * reload its data.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ThemeLocalTab host;

    DismissClickListener(ThemeLocalTab themeLocalTab) {
        this.host = themeLocalTab;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        this.host.reloadData();
    }
}
