/*
 * On each frame, copies the fade animator's current value into the alpha of every view in
 * GuideHideAppsView.animViews. Where DeviceFeatures reports view alpha support, ImageView.setAlpha
 * is called directly. Otherwise the value goes through an AnimatorProxy wrapped around each view.
 */
package com.miui.mihome.guideview;

import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.miui.home.util.DeviceFeatures;

class GuideHideAppsListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideHideAppsView view;

    GuideHideAppsListener(GuideHideAppsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // animViews is read on every frame, so onFinishInflate must have filled it before the
        // animator starts.
        for (int i = 0; i < this.view.animViews.size(); i++) {
            if (DeviceFeatures.supportsViewAlpha()) {
                ((ImageView) this.view.animViews.get(i)).setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            } else {
                // Without native view alpha, fade through the animation proxy.
                com.actionbarsherlock.internal.nineoldandroids.view.animation.AnimatorProxy.wrap((View) this.view.animViews.get(i))
                        .setAlpha((Float) animation.getAnimatedValue());
            }
        }
    }
}
