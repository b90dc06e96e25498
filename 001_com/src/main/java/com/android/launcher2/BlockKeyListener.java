/*
 * Dialog key listener that consumes Back, Search and Home presses, so those keys never reach the
 * dialog's own handling.
 */
package com.android.launcher2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockKeyListener implements android.content.DialogInterface.OnKeyListener {

    final PresetAppInfo widgetInfo;

    BlockKeyListener(PresetAppInfo widgetinfo) {
        widgetInfo = widgetinfo;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the key as handled; every other key returns false and is left to
        // the dialog.
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME);
    }
}
