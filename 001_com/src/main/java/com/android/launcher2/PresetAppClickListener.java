/*
 * Dialog click listener that hands the click to the preset app info, with the icon and launcher it
 * was built with, whichever button was pressed.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class PresetAppClickListener implements android.content.DialogInterface.OnClickListener {

    final PresetAppInfo widgetInfo;
    final PresetAppIcon presetIcon;
    final Launcher launcher;

    PresetAppClickListener(PresetAppInfo widgetinfo, PresetAppIcon presetAppIcon, Launcher launcher1) {
        widgetInfo = widgetinfo;
        presetIcon = presetAppIcon;
        launcher = launcher1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        widgetInfo.onAppClicked(presetIcon, launcher);
    }
}
