/*
 * A ScreenView that reports each screen change to an optional PositionListener before the base
 * class handles it.
 */
package miui.mihome.app.resourcebrowser.util;

import android.content.Context;
import android.util.AttributeSet;

import miui.mihome.widget.ScreenView;

public class ResourceScreenView extends ScreenView {
    private PositionListener listener;

    public ResourceScreenView(Context context) {
        super(context);
    }

    public ResourceScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScreenChanged(int currentScreen, int offset, boolean scrolling) {
        // Only the screen number is passed to the listener, while offset and scrolling go only to
        // the superclass. Without a listener, the change goes straight to the superclass.
        if (this.listener != null) {
            this.listener.onPositionChanged(currentScreen);
        }
        super.onScreenChanged(currentScreen, offset, scrolling);
    }

    public void setListener(PositionListener listener2) {
        this.listener = listener2;
    }
}
