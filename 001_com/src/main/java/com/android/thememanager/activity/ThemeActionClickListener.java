/*
 * Forwards a click on the action view to the import fragment's menu button handler, whichever view
 * was clicked.
 */
package com.android.thememanager.activity;

import android.view.View;

class ThemeActionClickListener implements View.OnClickListener {
    final ThemeImportFragment activity;

    ThemeActionClickListener(ThemeImportFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onMenuButtonClick();
    }
}
