/*
 * Drives the workspace through the animation out of the screen preview, mirroring the enter
 * listener. At start it sets scroll state 7, makes the workspace VISIBLE and raises
 * previewAnimating. At end it hides screenPreview, returns scroll state to 0 and shows the content
 * again. It then gives screenPreview a null adapter before clearing the flag.
 */
package com.android.launcher2;

import android.view.animation.Animation;

import com.miui.log.Logger;

class ExitPreviewAnimListener implements Animation.AnimationListener {
    final WorkspacePreviewAdapter previewAdapter;

    ExitPreviewAnimListener(WorkspacePreviewAdapter workspacePreviewAdapter) {
        this.previewAdapter = workspacePreviewAdapter;
    }

    public void onAnimationStart(Animation animation) {
        this.previewAdapter.workspace.setScrollState(null, 7);
        this.previewAdapter.workspace.setVisibility(0);
        this.previewAdapter.workspace.previewAnimating = true;
        Logger.info("Launcher.Workspace", "exit preview animation start");
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.previewAdapter.workspace.screenPreview.setVisibility(4);
        this.previewAdapter.workspace.setScrollState(null, 0);
        this.previewAdapter.workspace.setContentVisibility(0);
        this.previewAdapter.workspace.screenPreview.setAdapter(null);
        this.previewAdapter.workspace.previewAnimating = false;
        Logger.info("Launcher.Workspace", "exit preview animation end");
    }
}
