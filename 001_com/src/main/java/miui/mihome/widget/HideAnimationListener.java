package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.a.F;

class HideAnimationListener extends AnimatingFlagListener {
    final AnimatedPopupWindow popup;

    HideAnimationListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }

    /**
     * Clears the flag first, then performs the real window dismissal.
     */
    @Override
    public void c(F animator) {
        super.c(animator);
        this.popup.superDismiss();
    }
}
