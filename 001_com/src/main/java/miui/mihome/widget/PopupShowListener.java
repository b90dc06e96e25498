package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;


class PopupShowListener extends PopupAnimationListener {
    final AnimatedPopupWindow popup;
    
    PopupShowListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }
    
    /**
     * Reveals the content once b is called, after the base class marks the popup animating.
     */
    @Override
    public void b(Animator animation) {
        super.b(animation);
        popup.content.setVisibility(0);
    }
}
