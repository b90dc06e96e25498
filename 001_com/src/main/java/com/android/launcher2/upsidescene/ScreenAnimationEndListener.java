/*
 * Posts a scroll sync on the SceneScreen once an animation ends; the start and repeat callbacks
 * are left empty.
 */
package com.android.launcher2.upsidescene;

import android.view.animation.Animation;

class ScreenAnimationEndListener implements Animation.AnimationListener {
    final SceneScreen scene;

    ScreenAnimationEndListener(final SceneScreen scene) {
        this.scene = scene;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.scene.postScrollSync();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
