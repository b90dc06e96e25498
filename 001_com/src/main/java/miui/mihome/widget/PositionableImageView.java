/*
 * Image view that ScreenView can move sideways by shifting its left and right edges together.
 */
package miui.mihome.widget;

import android.content.Context;
import android.widget.ImageView;

public class PositionableImageView extends ImageView implements Positionable {
    final ScreenView panel;

    public PositionableImageView(ScreenView panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public boolean setLeftPosition(int left) {
        boolean changed = false;

        // The width right minus left is kept; the call returns false when the view is already at
        // that left edge.
        if (mLeft != left) {
            this.mRight += left - this.mLeft;
            this.mLeft = left;
            changed = true;
        }

        return changed;
    }
}
