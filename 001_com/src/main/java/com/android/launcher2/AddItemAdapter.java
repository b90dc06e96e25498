package com.android.launcher2;

import android.widget.ArrayAdapter;

import com.miui.mihome2.R;

/**
 * The add dialog's list: its first entry picks an app's shortcut (Launcher.pickShortcut).
 */
class AddItemAdapter extends ArrayAdapter<CharSequence> {
    AddItemAdapter(Launcher launcher) {
        super(launcher, android.R.layout.select_dialog_item, new CharSequence[] {launcher.getText(R.string.title_select_shortcut)});
    }
}
