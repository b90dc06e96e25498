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
    public boolean setLeftPosition(int paramInt) {
        boolean changed = false;

        if (mLeft != paramInt) {
            this.mRight += paramInt - this.mLeft;
            this.mLeft = paramInt;
            changed = true;
        }

        return changed;
    }
}
