package com.android.launcher2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockKeyListener implements android.content.DialogInterface.OnKeyListener {

    final PresetAppInfo widgetInfo;

    BlockKeyListener(PresetAppInfo widgetinfo) {
        widgetInfo = widgetinfo;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return (i == 4 || i == 84 || i == 3);
    }
}
