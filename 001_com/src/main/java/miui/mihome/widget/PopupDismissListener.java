package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;


/**
 * At animation end, the base call clears the animating flag first, then the popup is dismissed
 * without another animation.
 */
class PopupDismissListener extends PopupAnimationListener {
    final AnimatedPopupWindow popup;
    
    PopupDismissListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        popup.dismissWithoutAnimation();
    }
}
