package miui.mihome.widget;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.a.F;

class ShowAnimationListener extends AnimatingFlagListener {
    final AnimatedPopupWindow popup;

    ShowAnimationListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }

    /**
     * Makes visible the content that showAsDropDown and showAtLocation left invisible.
     */
    @Override
    public void b(F animator) {
        super.b(animator);
        this.popup.content.setVisibility(View.VISIBLE);
    }
}
