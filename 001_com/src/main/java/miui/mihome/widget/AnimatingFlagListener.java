/*
 * Keeps AnimatedPopupWindow.animating true between an animator's start and end callbacks, which is
 * the flag startAnimator checks before starting another animation.
 */
package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class AnimatingFlagListener extends AnimatorListenerAdapter {
    final AnimatedPopupWindow popup;

    AnimatingFlagListener(AnimatedPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.popup.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.popup.animating = false;
    }
}
