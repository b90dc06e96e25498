package com.android.launcher2;

import android.content.DialogInterface;

class PresetAppClickListener implements android.content.DialogInterface.OnClickListener {

    final ShortcutWidgetInfo widgetInfo;
    final PresetAppIcon presetIcon;
    final Launcher launcher;

    PresetAppClickListener(ShortcutWidgetInfo widgetinfo, PresetAppIcon presetappicon, Launcher launcher1) {
        widgetInfo = widgetinfo;
        presetIcon = presetappicon;
        launcher = launcher1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        widgetInfo.retryDownload(presetIcon, launcher);
    }
}
