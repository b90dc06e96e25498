/*
 * Clickable frame used as popup content: it starts the popup's show animation on the first draw
 * after the popup's shown flag is set, and dismisses the popup on any click.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

class ClickDismissLayout extends FrameLayout {
    final AnimatedPopupWindow popup;

    public ClickDismissLayout(AnimatedPopupWindow window, Context context) {
        super(context);
        this.popup = window;
        setClickable(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Clearing the flag first makes the show animation start once, not again on every later
        // redraw.
        if (popup.shown) {
            popup.shown = false;
            popup.startAnimator(popup.createShowAnimator());
        }
    }

    @Override
    public boolean performClick() {
        popup.dismiss();
        return true;
    }
}
