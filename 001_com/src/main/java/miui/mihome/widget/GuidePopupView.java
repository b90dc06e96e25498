/*
 * A guide bubble whose text view and left and right arrow images come from its inflated layout.
 * The arrow images and the text background are chosen by direction, and the menu key dismisses the
 * owning GuidePopupWindow. Each layout pass posts positionTask to run afterwards.
 */
package miui.mihome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.mihome2.R;

public class GuidePopupView extends FrameLayout {
    private GuidePopupWindow dismissListener;
    TextView contentView;
    ImageView arrowLeft;
    ImageView arrowRight;
    View anchor;
    int direction;
    int offsetX, offsetY;
    private Runnable positionTask = new PopupLayoutRunnable(this);

    public GuidePopupView(Context context) {
        super(context);
    }

    public GuidePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentTextRes(int res) {
        contentView.setText(res);
    }

    /**
     * Direction 0 selects the top-style images and 1 the bottom-style ones. Any other value is
     * stored but leaves the previous images in place.
     */
    public void setArrowDirection(int direction) {
        this.direction = direction;

        switch (direction) {
            case 0:
                arrowLeft.setImageResource(R.drawable.guide_popup_top_arrow_left);
                arrowRight.setImageResource(R.drawable.guide_popup_top_arrow_right);
                contentView.setBackgroundResource(R.drawable.guide_popup_top_content_bg);
                break;

            case 1:
                arrowLeft.setImageResource(R.drawable.guide_popup_bottom_arrow_left);
                arrowRight.setImageResource(R.drawable.guide_popup_bottom_arrow_right);
                contentView.setBackgroundResource(R.drawable.guide_popup_bottom_content_bg);
                break;
        }
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setDismissListener(GuidePopupWindow dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the menu key are consumed so neither reaches other
        // handlers, but dismissal happens only on the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && dismissListener != null) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                dismissListener.dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Once attached, asks the parent, which must be a ViewGroup, to treat this view as its focused
     * child.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((ViewGroup) getParent()).requestChildFocus(this, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The arrow and text views exist only after inflation, so the setters above must not be
        // called before this runs.
        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);

        contentView = (TextView) findViewById(R.id.content);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is not called, so FrameLayout does not place the children here; only this
        // view's own bounds are set.
        setFrame(l, t, r, b);
        // Defers positioning until after this layout pass.
        post(positionTask);
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
