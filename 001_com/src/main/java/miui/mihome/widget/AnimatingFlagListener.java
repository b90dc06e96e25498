package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

/**
 * Keeps the popup's animating flag in step with the animator: b sets it, c clears it.
 */
class AnimatingFlagListener extends e {
    final AnimatedPopupWindow popup;

    AnimatingFlagListener(AnimatedPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void b(F animator) {
        this.popup.animating = true;
    }

    @Override
    public void c(F animator) {
        this.popup.animating = false;
    }
}
