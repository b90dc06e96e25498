package com.android.launcher2;

import android.content.DialogInterface;

/**
 * Dialog click listener holding preset app info, whose onClick does nothing.
 */
class NoOpClickListener implements android.content.DialogInterface.OnClickListener {

    final PresetAppInfo widgetInfo;

    NoOpClickListener(PresetAppInfo widgetinfo) {
        widgetInfo = widgetinfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
