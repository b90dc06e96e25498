/*
 * Answers any dialog button the same way: deletes the scene's saved settings, reloads the scene
 * data through the launcher, then reloads the SceneScreen.
 */
package com.android.launcher2.upsidescene;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
    final SceneScreen scene;

    ReloadClickListener(final SceneScreen scene) {
        this.scene = scene;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.scene.scene.deleteSettings();
        this.scene.scene.loadScene(this.scene.launcher);
        this.scene.reload();
    }
}
