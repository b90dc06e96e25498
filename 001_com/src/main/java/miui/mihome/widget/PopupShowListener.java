package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;


class PopupShowListener extends PopupAnimationListener {
    final AnimatedPopupWindow popup;
    
    PopupShowListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }
    
    /**
     * Reveals the content once the animation starts, after the base class marks the popup
     * animating.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        popup.content.setVisibility(0);
    }
}
