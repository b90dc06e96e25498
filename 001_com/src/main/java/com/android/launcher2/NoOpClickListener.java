package com.android.launcher2;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener {

    final ShortcutWidgetInfo widgetInfo;

    NoOpClickListener(ShortcutWidgetInfo widgetinfo) {
        widgetInfo = widgetinfo;
    }

    @Override
    public void onClick(DialogInterface drawable, int i) {

    }
}
