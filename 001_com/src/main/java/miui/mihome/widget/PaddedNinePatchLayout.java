/*
 * Frame layout that draws a nine-patch bitmap on top of its children, bottom-aligned and inset by
 * padding taken from a second resource. The constructor decodes the bitmap and, if it carries
 * nine-patch data, adds a bottom child whose background supplies the padding. setFrame recomputes
 * the vertical draw bounds whenever the frame is set, setPosition sets the horizontal bounds, and
 * dispatchDraw paints the patch after the children. setLeftPosition shifts the view sideways
 * without changing its width.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.miui.home.util.DeviceFeatures;

public class PaddedNinePatchLayout extends FrameLayout implements Positionable {
    private Bitmap bitmap;
    private Rect drawRect = new Rect();
    private NinePatch ninePatch;
    private Rect mPadding = new Rect();
    final ScreenView panel;

    public PaddedNinePatchLayout(ScreenView screenView, Context context, int resId, int paddingResId) {
        super(context);

        this.panel = screenView;
        // A null bitmap, or one without a nine-patch chunk, leaves ninePatch null, so nothing is
        // drawn and the padding stays zero.
        this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (this.bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null) {
                ninePatch = new NinePatch(bitmap, chunk, null);
                FrameLayout frameLayout = new FrameLayout(mContext);
                // This child's background padding is read back right after it is added and copied
                // into mPadding.
                frameLayout.setBackgroundResource(paddingResId);
                addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                mPadding.left = frameLayout.getPaddingLeft();
                mPadding.top = frameLayout.getPaddingTop();
                mPadding.right = frameLayout.getPaddingRight();
                mPadding.bottom = frameLayout.getPaddingBottom();
                // Vertical bounds used until the first setFrame: they start below the top padding
                // and span the bitmap's height.
                drawRect.top = mPadding.top;
                drawRect.bottom = (drawRect.top + bitmap.getHeight());
            }
        }
    }

    /**
     * Keeps room for the full bitmap height even when the children need less.
     */
    protected int getSuggestedMinimumHeight() {
        return Math.max(bitmap.getHeight(), super.getSuggestedMinimumHeight());
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after super.dispatchDraw so the patch lies over the children.
        if (ninePatch != null)
            ninePatch.draw(canvas, drawRect);
    }

    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean ret = super.setFrame(left, top, right, bottom);
        if (ninePatch != null) {
            // Anchors the patch to the bottom: a 300 px tall frame with bottom padding 10 and a 40
            // px patch gives bottom 290 and top 250.
            drawRect.bottom = (bottom - top - mPadding.bottom);
            drawRect.top = (drawRect.bottom - ninePatch.getHeight());
        }

        return ret;
    }

    public void setPosition(int left, int right) {
        // Both edges are shifted by the left padding, e.g. left padding 8 with positions 0 and 100
        // gives 8 to 108.
        drawRect.left = (mPadding.left + left);
        drawRect.right = (right + mPadding.left);
    }

    /**
     * Measured width minus the horizontal padding, so it is only meaningful after measurement.
     */
    public int getContentWidth() {
        return getMeasuredWidth() - mPadding.left - mPadding.right;
    }

    @Override
    public boolean setLeftPosition(int left) {
        boolean changed = false;
        // Moves both edges by the same delta without a layout pass, keeping the width: left 10 and
        // right 110 moved to 30 give right 130. Returns whether anything moved.
        if (mLeft != left) {
            mRight += left - mLeft;
            mLeft = left;
            changed = true;
        }

        return changed;
    }

    /**
     * Alpha is applied only where DeviceFeatures reports view alpha support; otherwise the call
     * has no effect.
     */
    public void setAlpha(float alpha) {
        if (DeviceFeatures.supportsViewAlpha())
            super.setAlpha(alpha);
    }
}
