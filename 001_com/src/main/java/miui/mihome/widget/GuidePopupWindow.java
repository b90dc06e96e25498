/*
 * Full-screen, focusable popup that shows an inflated GuidePopupView beside an anchor view and
 * closes after a delay or on a tap inside the anchor. The constructor inflates the content and
 * configures the window; callers then set the arrow direction and text and call showAt or show,
 * which hand the anchor and offsets to the content view before showing the window at the top-left
 * corner. The window is its own touch interceptor and is also passed to the content view as its
 * dismiss listener.
 */
package miui.mihome.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.miui.mihome2.R;

public class GuidePopupWindow extends PopupWindow implements View.OnTouchListener {
    private View anchorView;
    private GuidePopupView contentView;
    private Context mContext;

    /**
     * Posted on the content view by showAt; it dismisses the window only if it is still showing.
     */
    private Runnable dismissTask = new DismissRunnable(this);

    public GuidePopupWindow(Context context) {
        super(context);

        this.mContext = context;

        init();
    }

    private void init() {
        this.contentView = (GuidePopupView) LayoutInflater.from(this.mContext).inflate(R.layout.guide_popup_window, null, false);
        this.contentView.setDismissListener(this);

        // The arrow direction starts as 0 until setArrowDirection or setAnchor changes it.
        setArrowDirection(0);

        Resources resources = this.mContext.getResources();

        setContentView(this.contentView);
        // Match-parent in both axes plus layout-in-screen makes the window span the screen, so
        // placing the bubble beside the anchor is left to the content view, which receives the
        // anchor and offsets.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        // Routing touches through onTouch lets the window decide which touches it consumes.
        setTouchInterceptor(this);
        setLayoutInScreenEnabled(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A bitmap drawable built without any bitmap serves as the window background.
        setBackgroundDrawable(new BitmapDrawable(resources));

        update();
    }

    public void setArrowDirection(int dir) {
        this.contentView.setArrowDirection(dir);
    }

    /**
     * Alias that only sets the arrow direction.
     */
    public void setAnchor(int dir) {
        setArrowDirection(dir);
    }

    public void setText(String text) {
        this.contentView.setContentText(text);
    }

    public void setTextResource(int resId) {
        this.contentView.setContentTextRes(resId);
    }

    /**
     * Stores the anchor that onTouch uses for hit testing; with dismissDelayed true the window
     * closes itself after 5000 ms unless it was dismissed earlier.
     */
    public void showAt(View anchor, int offsetX, int offsetY, boolean dismissDelayed) {
        this.contentView.setAnchor(anchor);
        this.contentView.setOffset(offsetX, offsetY);
        this.anchorView = anchor;

        // The offsets are not applied to the window position, which is always 0,0 from the
        // top-left; they go to the content view instead.
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, 0);

        if (dismissDelayed)
            this.contentView.postDelayed(this.dismissTask, 5000L);
    }

    /**
     * Alias of showAt with the same arguments.
     */
    public void show(View anchor, int offsetX, int offsetY, boolean dismissDelayed) {
        showAt(anchor, offsetX, offsetY, dismissDelayed);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);

        // A down inside the anchor's bounds, edges included, dismisses: an anchor at (100,200)
        // sized 50x40 accepts x 100 to 150 and y 200 to 240. Outside touches return false so they
        // are not consumed, and every other event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (x >= anchorLocation[0] && x <= anchorLocation[0] + anchorView.getWidth() &&
                    y >= anchorLocation[1] && y <= anchorLocation[1] + anchorView.getHeight()) {
                dismiss();
            }
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return false;
        }

        return true;
    }
}
