/*
 * Appends a new screen after the last one and notifies the preview adapter's observers. Clicks are
 * ignored while an enter or exit preview animation has previewAnimating set.
 */
package com.android.launcher2;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final WorkspacePreviewAdapter previewAdapter;

    ToggleClickListener(WorkspacePreviewAdapter workspacePreviewAdapter) {
        this.previewAdapter = workspacePreviewAdapter;
    }

    public void onClick(View v) {
        if (!this.previewAdapter.workspace.previewAnimating) {
            this.previewAdapter.workspace.insertScreen(this.previewAdapter.workspace.getScreenViewCount());
            this.previewAdapter.notifyDataSetChanged();
        }
    }
}
