/*
 * Makes the clicked home-mark view's screen the default. The view's tag holds the screen id as a
 * Long. That id is stored in workspace.defaultScreenId and committed to the default shared
 * preferences under pref_default_screen. The previous mark's image then switches to off and the
 * clicked view's to on. Clicking the mark that is already current does nothing.
 */
package com.android.launcher2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.miui.mihome2.R;

class SetHomeClickListener implements View.OnClickListener {
    final WorkspaceThumbnailAdapter previewAdapter;

    SetHomeClickListener(WorkspaceThumbnailAdapter workspacePreviewAdapter) {
        this.previewAdapter = workspacePreviewAdapter;
    }

    public void onClick(View v) {
        if (this.previewAdapter.currentHomeMarkView != v) {
            long screenId = ((Long) v.getTag()).longValue();
            this.previewAdapter.workspace.defaultScreenId = screenId;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.previewAdapter.mContext).edit();
            editor.putLong("pref_default_screen", screenId);
            editor.commit();
            if (this.previewAdapter.currentHomeMarkView != null) {
                this.previewAdapter.currentHomeMarkView.setImageResource(R.drawable.home_button_sethome_off);
            }
            this.previewAdapter.currentHomeMarkView = (ImageView) v;
            this.previewAdapter.currentHomeMarkView.setImageResource(R.drawable.home_button_sethome_on);
        }
    }
}
