/*
 * Animator listener that hides the ScreenView's sliderBar once an animation ends, using INVISIBLE
 * so the bar keeps its layout space.
 */
package miui.mihome.widget;

import android.view.View;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class HideOnEndListener extends AnimatorListenerAdapter {
    final ScreenView panel;

    HideOnEndListener(ScreenView screenView) {
        this.panel = screenView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.panel.sliderBar.setVisibility(View.INVISIBLE);
    }
}
