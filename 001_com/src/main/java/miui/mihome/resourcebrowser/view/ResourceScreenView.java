package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;

import miui.mihome.widget.ScreenView;

/**
 * Screen view that reports the page it is about to animate to through an optional
 * IndexChangeListener, set with setPageChangeListener.
 */
public class ResourceScreenView extends ScreenView {
    private IndexChangeListener pageListener;

    public ResourceScreenView(Context context) {
        super(context);
    }

    public ResourceScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public ResourceScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void animateToScreen(int index, int velocity, boolean b) {
        if (this.pageListener != null) {
            this.pageListener.onIndexChanged(index);
        }
        super.animateToScreen(index, velocity, b);
    }

    public void setPageChangeListener(IndexChangeListener listener) {
        this.pageListener = listener;
    }
}
