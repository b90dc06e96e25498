/*
 * Wallpaper preview that draws three pages side by side: a centre page in the viewport rect, with
 * left and right neighbours placed flush beside it. shiftViewport applies a drag. startSnap then
 * animates, through HorizontalSwipeListener, either back to the centre or on to a neighbour. That
 * listener reports the page shown and calls resetPages. toggleFlip uses VerticalSwipeListener to
 * animate between a full-height viewport and one inset at top and bottom. Callers fill the pages
 * with setPageBitmap, using index -1, 0 or 1.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.thememanager.util.ThemeUtils;

public class WallpaperView extends View {
    final Page centerPage;
    /**
     * When true, the viewport is inset at top and bottom by getVerticalOffset.
     */
    boolean flipped;
    int screenHeight;
    int screenWidth;
    WallpaperScrollListener scrollListener;
    Point screenSize;
    private final Page leftPage;
    private final Page rightPage;
    /**
     * Rect where the centre page is drawn. It is null until the first draw or resetPages, and the
     * swipe listeners edit it directly.
     */
    Rect viewport;

    public WallpaperView(Context context) {
        this(context, null);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.leftPage = new Page(this);
        this.centerPage = new Page(this);
        this.rightPage = new Page(this);
        this.viewport = null;
    }

    /**
     * Half of the height left over after the centre bitmap. Example: a view 1920 high with a
     * bitmap 1600 high gives 160. The result is negative when the bitmap is taller than the view.
     */
    private int getVerticalOffset() {
        return (getHeight() - this.centerPage.getBitmapHeight()) / 2;
    }

    private Rect computeViewport() {
        int verticalOffset = this.flipped ? getVerticalOffset() : 0;
        // Unflipped, the viewport covers the whole view. Flipped with an offset of 160 on a
        // 1080x1920 view, it becomes (0, 160, 1080, 1760).
        return new Rect(0, verticalOffset, getWidth(), getHeight() - verticalOffset);
    }

    /**
     * Runs after each swipe or flip animation. Every page is reset, and the viewport is rebuilt
     * for the current flipped value with its left edge back at 0.
     */
    final void resetPages() {
        this.leftPage.reset();
        this.centerPage.reset();
        this.rightPage.reset();
        this.viewport = computeViewport();
    }

    private Page pageFor(int index) {
        // Any negative index selects the left page and any positive index the right page, so -5
        // and -1 both address the left page.
        return index < 0 ? this.leftPage : index > 0 ? this.rightPage : this.centerPage;
    }

    public void setScrollOffset(float offset, boolean snap) {
        this.centerPage.setOffset(offset, snap);
    }

    public void setPageBitmap(int index, Bitmap bitmap, int id, boolean placeholder, boolean loaded) {
        Page page = pageFor(index);
        page.setBitmap(bitmap);
        page.placeholder = placeholder;
        page.loaded = loaded;
        page.id = id;
    }

    public void setScrollListener(WallpaperScrollListener listener) {
        this.scrollListener = listener;
    }

    public boolean isReady() {
        // True only once the viewport exists and the view has a width. startSnap and shiftViewport
        // use viewport directly, so callers check this first.
        return (this.viewport == null || getWidth() == 0) ? false : true;
    }

    public void startSnap() {
        boolean inRange = true;
        int left = this.viewport.left;
        // When the left edge is already 0, no animation runs and no listener callback fires.
        if (left != 0) {
            int absLeft = Math.abs(left);
            int width = this.viewport.width();
            // By default the animation moves by -left, which returns the viewport to 0.
            int sign = -left / absLeft;
            // Move on to the neighbouring page once dragged past a quarter of the width
            if (((float) absLeft) <= ((float) width) * 0.25f || ((left <= 0 || (this.leftPage.bitmap == null && !this.leftPage.placeholder)) && (left >= 0 || (this.rightPage.bitmap == null && !this.rightPage.placeholder)))) {
                inRange = false;
            }
            // Example: with width 1080, left 400 and a left page present, 400 is past a quarter
            // (270), so the animation moves by +680 and the left edge reaches 1080. The listener
            // then reports onLeftPageShown. With left 200, it moves by -200 back to the centre.
            if (inRange) {
                sign = left / absLeft;
                absLeft = width - absLeft;
            }
            HorizontalSwipeListener listener = new HorizontalSwipeListener(this);
            listener.start(absLeft * sign);
        }
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        // The display size is captured only on the first call; screenWidth and screenHeight, which
        // VerticalSwipeListener reads, are replaced on every call.
        if (this.screenSize == null) {
            this.screenSize = new Point();
            this.screenSize.x = this.mContext.getResources().getDisplayMetrics().widthPixels;
            this.screenSize.y = this.mContext.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void toggleFlip(boolean top) {
        // Animates only when top differs from flipped and the offset is nonzero. flipped itself
        // changes later, in VerticalSwipeListener.onComplete. A positive dy moves the top down to
        // the inset position, and a negative dy moves it back.
        if (top != this.flipped) {
            int dy = getVerticalOffset();
            if (this.flipped) {
                dy = -dy;
            }
            if (dy != 0) {
                VerticalSwipeListener listener = new VerticalSwipeListener(this);
                listener.startAnimation(dy, 5, 10);
            }
        }
    }

    public int getPageId(int index) {
        return pageFor(index).id;
    }

    public boolean hasPageBitmap(int index) {
        Page page = pageFor(index);
        // A page counts as having a bitmap only when the bitmap is set and loaded is true. A
        // placeholder with loaded false returns false.
        return page.bitmap != null && page.loaded;
    }

    public void shiftViewport(int delta) {
        // A zero delta skips the redraw. Otherwise this moves the viewport the same way as
        // HorizontalSwipeListener.onMove.
        if (delta != 0) {
            this.viewport.left += delta;
            this.viewport.right += delta;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewport == null) {
            this.viewport = computeViewport();
        }
        // The left page is drawn only while the viewport has moved right, in a rect of the same
        // size ending at viewport.left.
        if (this.viewport.left + 0 > 0) {
            Rect left = new Rect();
            left.right = this.viewport.left + 0;
            left.left = left.right - this.viewport.width();
            left.top = this.viewport.top;
            left.bottom = left.top + this.viewport.height();
            this.leftPage.draw(canvas, left);
        }
        this.centerPage.draw(canvas, this.viewport);
        // The right page is drawn whenever the viewport's right edge is within the width,
        // including the rest position, where its rect starts at getWidth.
        if (this.viewport.right + 0 <= getWidth()) {
            Rect right = new Rect();
            right.left = this.viewport.right + 0;
            right.right = right.left + this.viewport.width();
            right.top = this.viewport.top;
            right.bottom = right.top + this.viewport.height();
            this.rightPage.draw(canvas, right);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from ThemeUtils.getDisplayMetrics2, whatever specs the parent passes.
        DisplayMetrics dm = ThemeUtils.getDisplayMetrics2(this.mContext);
        setMeasuredDimension(dm.widthPixels, dm.heightPixels);
    }

    public void reset() {
        // Clears all three pages, giving each the id Integer.MIN_VALUE and false for both flags.
        // The viewport is left unchanged.
        setPageBitmap(0, null, Integer.MIN_VALUE, false, false);
        setPageBitmap(1, null, Integer.MIN_VALUE, false, false);
        setPageBitmap(-1, null, Integer.MIN_VALUE, false, false);
    }
}
