/*
 * Runnable that animates the launcher's scene screen translationY to 0 with a
 * SceneTranslateListener attached, then starts the loading-out animation.
 */
package com.android.launcher2;

class LauncherTranslateRunnable implements Runnable {
    final Launcher launcher;

    LauncherTranslateRunnable(Launcher launcher)
    {
        this.launcher = launcher;
    }

    public void run()
    {
        // With a single value, ObjectAnimator takes the view's current translationY as the start
        // and animates it to 0.
        com.actionbarsherlock.internal.nineoldandroids.animation.Animator f = com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator.ofFloat(launcher.sceneScreen, "translationY", new float[] {
            0.0F
        });
        f.addListener(new SceneTranslateListener(this));
        f.start();
        // Runs as soon as the animator has started, without waiting for the translation to end.
        launcher.animateLoadingOut();
    }
}
