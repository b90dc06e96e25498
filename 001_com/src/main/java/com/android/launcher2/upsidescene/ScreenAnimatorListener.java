/*
 * Keeps a SceneScreen reference; with no overrides, each inherited animator callback stays empty.
 */
package com.android.launcher2.upsidescene;

import android.animation.AnimatorListenerAdapter;

class ScreenAnimatorListener extends AnimatorListenerAdapter {
    final SceneScreen scene;

    ScreenAnimatorListener(final SceneScreen scene) {
        this.scene = scene;
    }
}
