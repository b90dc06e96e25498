package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


/**
 * Sets the popup's animating flag in onAnimationStart and clears it in onAnimationEnd;
 * runAnimation skips new animations while the flag is set.
 */
class PopupAnimationListener extends AnimatorListenerAdapter {
    final AnimatedPopupWindow popup;
    
    PopupAnimationListener(AnimatedPopupWindow popup) {
        this.popup = popup;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        popup.animating = true;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        popup.animating = false;
    }
}
