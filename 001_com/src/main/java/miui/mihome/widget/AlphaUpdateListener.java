/*
 * Animator update listener that copies each animated value into the alpha of the sliderBar of the
 * ScreenView it was built with.
 */
package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;


class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ScreenView panel;

    AlphaUpdateListener(ScreenView screenView) {
        this.panel = screenView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, since any other type fails this cast.
        float alpha = (Float) animation.getAnimatedValue();
        this.panel.sliderBar.setAlpha(alpha);
    }
}
