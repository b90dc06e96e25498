/*
 * Drives the workspace through the animation into the screen preview. At start it sets scroll
 * state 6, passes 8 to setContentVisibility and raises previewAnimating. At end it makes the
 * workspace itself INVISIBLE, returns scroll state to 0 and clears the flag. ToggleClickListener
 * ignores clicks while that flag is set.
 */
package com.android.launcher2;

import android.view.animation.Animation;

import com.miui.log.Logger;

class EnterPreviewAnimListener implements Animation.AnimationListener {
    final WorkspacePreviewAdapter previewAdapter;

    EnterPreviewAnimListener(WorkspacePreviewAdapter workspacePreviewAdapter) {
        this.previewAdapter = workspacePreviewAdapter;
    }

    public void onAnimationStart(Animation animation) {
        this.previewAdapter.workspace.setScrollState(null, 6);
        this.previewAdapter.workspace.setContentVisibility(8);
        this.previewAdapter.workspace.previewAnimating = true;
        Logger.info("Launcher.Workspace", "enter preview animation start");
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.previewAdapter.workspace.setVisibility(4);
        this.previewAdapter.workspace.setScrollState(null, 0);
        this.previewAdapter.workspace.previewAnimating = false;
        Logger.info("Launcher.Workspace", "enter preview animation end");
    }
}
