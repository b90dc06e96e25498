/*
 * Clears the animating flag through the base listener first, then closes the window for real once
 * the slide-out animation has ended.
 */
package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;


class HideAnimationListener extends AnimatingFlagListener {
    final AnimatedPopupWindow popup;

    HideAnimationListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.popup.superDismiss();
    }
}
