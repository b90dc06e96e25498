package com.miui.mihome.guideview;

import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.internal.nineoldandroids.a.A;
import com.actionbarsherlock.internal.nineoldandroids.a.u;
import com.miui.home.util.DeviceFeatures;

/**
 * On each animator callback, applies the current animated value as the alpha of every view in
 * animViews.
 */
class GuideHideAppsListener implements A {
    final GuideHideAppsView view;

    GuideHideAppsListener(GuideHideAppsView view) {
        this.view = view;
    }

    @Override
    public void a(u animation) {
        for (int i = 0; i < this.view.animViews.size(); i++) {
            // The animated value is cast to Float, so the animator must produce float values.
            if (DeviceFeatures.supportsViewAlpha()) {
                ((ImageView) this.view.animViews.get(i)).setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            } else {
                // Without native view alpha, fade through the animation proxy.
                com.actionbarsherlock.internal.nineoldandroids.b.a.a.u((View) this.view.animViews.get(i))
                        .setAlpha((Float) animation.getAnimatedValue());
            }
        }
    }
}
