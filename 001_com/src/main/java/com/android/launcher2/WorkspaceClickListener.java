/*
 * Click listener that, for any clicked view, asks the adapter's launcher to open the app widget
 * picker.
 */
package com.android.launcher2;

import android.view.View;

class WorkspaceClickListener implements View.OnClickListener {
    final WidgetPickerAdapter host;

    WorkspaceClickListener(WidgetPickerAdapter widgetPickerAdapter) {
        this.host = widgetPickerAdapter;
    }

    public void onClick(View v) {
        this.host.mLauncher.pickAppWidget();
    }
}
