/*
 * Once a hide animation ends, takes the scene's edit bottom bar out of layout with GONE and then
 * posts a scroll sync; start and repeat do nothing.
 */
package com.android.launcher2.upsidescene;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final SceneScreen scene;

    HideAnimationListener(final SceneScreen scene) {
        this.scene = scene;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        scene.editBottomBar.setVisibility(View.GONE);
        scene.postScrollSync();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
