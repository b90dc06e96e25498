/*
 * Forwards each click on the view it is attached to, ignoring which view it was, to close() on the
 * settings view given at construction.
 */
package com.android.launcher2.widget;

import android.view.View;

class WhiteListCancelClickListener implements android.view.View.OnClickListener{
    final WhiteListSettingsView viewContext;

    WhiteListCancelClickListener(WhiteListSettingsView whiteListSettingsView)
    {
        viewContext = whiteListSettingsView;
    }

    public void onClick(View view)
    {
        viewContext.close();
    }
}
