package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.a.F;

/**
 * Sets the popup's animating flag in b and clears it in c; runAnimation skips new animations while
 * the flag is set.
 */
class PopupAnimationListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final AnimatedPopupWindow popup;
    
    PopupAnimationListener(AnimatedPopupWindow popup) {
        this.popup = popup;
    }
    
    @Override
    public void b(F animation) {
        popup.animating = true;
    }
    
    @Override
    public void c(F animation) {
        popup.animating = false;
    }
}
