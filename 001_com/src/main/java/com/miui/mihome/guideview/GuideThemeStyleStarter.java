/*
 * Delayed task that starts one icon's WaveAnimator in GuideThemeStyleView, using the duration at
 * the same index in times and the view's shared interpolator.
 */
package com.miui.mihome.guideview;

import com.android.launcher2.WaveAnimator;

class GuideThemeStyleStarter implements Runnable {
    final GuideThemeStyleView view;
    final int index;

    GuideThemeStyleStarter(GuideThemeStyleView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        ((WaveAnimator) this.view.anims.get(this.index)).start(this.view.times[this.index], this.view.interpolator);
    }
}
