/*
 * Snaps the workspace preview to the screen whose id is the clicked view's Long tag, through the
 * preview adapter's snapToScreen.
 */
package com.android.launcher2;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final WorkspacePreviewAdapter previewAdapter;

    TagClickListener(WorkspacePreviewAdapter workspacePreviewAdapter) {
        this.previewAdapter = workspacePreviewAdapter;
    }

    public void onClick(View v) {
        this.previewAdapter.snapToScreen(((Long) v.getTag()).longValue());
    }
}
