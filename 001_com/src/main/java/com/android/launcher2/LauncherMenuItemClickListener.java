/*
 * Handles taps on the launcher's menu list. The menu is dismissed first, and the tapped position
 * is then mapped to an action: changing mode, showing or hiding the hot seat, or opening settings,
 * the theme manager or the preference screen.
 */
package com.android.launcher2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miui.home.main.ThemeManagerMainActivity;

class LauncherMenuItemClickListener implements AdapterView.OnItemClickListener {
    final Launcher launcher;

    LauncherMenuItemClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        launcher.mMenu.dismiss();

        // While the workspace preview shows, positions shift up by one, so the first visible row
        // acts as action 1; tapping row 0 then starts settings.
        if (launcher.mWorkspacePreview.isShowing()) {
            position++;
        }

        switch (position) {
            case 0:
                // Modes 8 and 10 only dismiss the pending dialog; in mode 7 the workspace preview
                // decides what happens, and any other mode does nothing.
                if ((launcher.mMode == 8) || (launcher.mMode == 10)) {
                    launcher.dismissPendingDialog();
                } else if (launcher.mMode == 7) {
                    if (launcher.mWorkspacePreview.isShowing()) {
                        launcher.emptyHook();
                    } else {
                        launcher.setMode(Launcher.MODE_EDIT);
                    }
                }
                break;
            case 1:
                launcher.startSettingsIntent();
                break;
            case 2:
                Intent intent = new Intent(launcher.getApplicationContext(), ThemeManagerMainActivity.class);
                launcher.startActivity(intent);
                break;
            case 3:
                // With the preview showing, this hides the hot seat; outside mode 7 it returns to
                // normal mode; in mode 7 it shows the hot seat.
                if (launcher.mWorkspacePreview.isShowing()) {
                    launcher.setHotSeatVisible(false);
                } else if (launcher.mMode != 7) {
                    launcher.setMode(Launcher.MODE_NORMAL);
                } else {
                    launcher.setHotSeatVisible(true);
                }
                break;
            case 4:
                launcher.startActivity(launcher.createSettingsIntent());
                break;
            case 5:
                intent = new Intent(launcher.getApplicationContext(), LauncherPreferenceActivity.class);
                launcher.startActivity(intent);
                break;
            // Positions past 5 are ignored.
            default:
                break;
        }
    }
}
