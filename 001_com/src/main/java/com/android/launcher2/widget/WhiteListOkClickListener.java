/*
 * Forwards each click, whatever view it comes from, to onConfirm() on the settings view given at
 * construction; it is the confirming counterpart of the cancel listener.
 */
package com.android.launcher2.widget;

import android.view.View;

class WhiteListOkClickListener implements android.view.View.OnClickListener {
    final WhiteListSettingsView viewContext;

    WhiteListOkClickListener(WhiteListSettingsView whitelistsettingsview)
    {
        viewContext = whitelistsettingsview;
    }

    public void onClick(View view)
    {
        viewContext.onConfirm();
    }
}
