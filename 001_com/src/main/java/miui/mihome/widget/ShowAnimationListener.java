/*
 * Besides setting the animating flag, makes the content visible as the show animation starts,
 * since the show methods leave it invisible until then.
 */
package miui.mihome.widget;

import android.view.View;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;


class ShowAnimationListener extends AnimatingFlagListener {
    final AnimatedPopupWindow popup;

    ShowAnimationListener(AnimatedPopupWindow popup) {
        super(popup);
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.popup.content.setVisibility(View.VISIBLE);
    }
}
