/*
 * Handles taps on the launcher's main menu grid: it dismisses the menu, then maps the tapped
 * position to one launcher action.
 */
package com.android.launcher2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miui.home.main.ThemeManagerMainActivity;

class LauncherMenuListener implements AdapterView.OnItemClickListener {
    final Launcher launcher;

    LauncherMenuListener(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.launcher.mainMenu.dismiss();
        // While the thumbnail view shows, positions are shifted by one, so case 0 cannot be
        // reached. For example, tapping position 2 runs case 3 and enters editing mode.
        if (this.launcher.workspaceThumbnailView.isShowing()) {
            position += 1;
        }
        switch (position) {
            case 0:
                this.launcher.setLauncherState(8);
                return;
            case 1:
                this.launcher.openThemeManager();
                return;
            case 2:
                Intent localIntent = new Intent(this.launcher.getApplicationContext(), ThemeManagerMainActivity.class);
                this.launcher.startActivity(localIntent);
                return;
            case 3:
                this.launcher.setEditingMode(true);
                return;
            case 4:
                this.launcher.startActivity(this.launcher.createSettingsIntent());
                return;
            case 5:
                Intent localIntent1 = new Intent(this.launcher.getApplicationContext(), LauncherPreferenceActivity.class);
                this.launcher.startActivity(localIntent1);
                return;
            // Positions above 5 do nothing, though the menu has already been dismissed.
            default:
                return;
        }
    }
}
