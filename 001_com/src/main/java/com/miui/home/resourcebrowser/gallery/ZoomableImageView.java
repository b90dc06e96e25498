/*
 * Shows a bitmap through two matrices. baseMatrix applies the holder's rotation, fits the bitmap
 * inside the view, centres it and caps enlargement at MAX_ZOOM, while suppMatrix holds the user's
 * zoom and pan on top. The shown matrix is base followed by supp, rebuilt into one reused Matrix
 * and pushed with setImageMatrix after each change. A bitmap given before the view has a width is
 * held in pendingRunnable and applied on the next layout, which also refits the base matrix to the
 * new size. Zooms are clamped to maxScale and followed by recentring, and a tracked back key first
 * zooms out to scale 1.
 */
package com.miui.home.resourcebrowser.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ZoomableImageView extends ImageView {

    /**
     * Caps how far computeBaseMatrix enlarges a small bitmap; computeMaxScale uses MAX_ZOOM + 1 as
     * its multiplier.
     */
    static final float MAX_ZOOM = 3.0f;

    // These are set so we don't keep allocating them on the heap
    protected Matrix baseMatrix = new Matrix();
    /**
     * In this class it is only reset, scaled and translated, so its MSCALE_X is the user zoom
     * factor that getScale reports.
     */
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer for getMatrixValue; each call overwrites it.
     */
    private final float[] matrixValues = new float[9];

    // Reused so we don't create extra garbage on the heap
    protected final BitmapHolder bitmapHolder = new BitmapHolder(null);

    // Size of the view
    int viewWidth = -1, viewHeight = -1;

    // states
    float maxScale;
    /**
     * Bound to the looper of the constructing thread; ZoomAnimator posts its frames here.
     */
    protected Handler mHandler = new Handler();

    /**
     * Holds at most one deferred bitmap apply, and a later call made before layout replaces the
     * earlier one.
     */
    private Runnable pendingRunnable = null;
    private Recycler recycler;

    public ZoomableImageView(Context context) {
        super(context);
        init();
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Records the size and runs any deferred apply. When a bitmap is shown, it then refits the
     * base matrix to the new size while keeping suppMatrix, so zoom and pan survive a relayout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Gets called when the view is actually visible and has its dimensions
        viewWidth = right - left;
        viewHeight = bottom - top;

        final Runnable r = pendingRunnable;
        if (r != null) {
            // Cleared before running so the same apply is not repeated on a later layout.
            pendingRunnable = null;
            r.run();
        }

        if (null != bitmapHolder.getBitmap()) {
            computeBaseMatrix(bitmapHolder, baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * Consumes the first press of back and starts tracking it, so onKeyUp decides what back does;
     * repeats and other keys go to ImageView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() &&
                !event.isCanceled()) {
            // When zoomed in, back zooms out to 1 around the view centre and is consumed; at scale
            // 1 or below it passes on as a normal back press.
            if (getScale() > 1.0f) {
                zoomToCenter(1.0F);
            } else {
                result = super.onKeyUp(keyCode, event);
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Goes straight to setBitmapInternal with rotation 0, without recomputing baseMatrix or
     * maxScale, which only applyBitmapHolder does.
     */
    @Override
    public void setImageBitmap(Bitmap b) {
        setBitmapInternal(b, 0);
    }

    /**
     * The old bitmap goes to the recycler only when a recycler is set and the new bitmap is a
     * different object.
     */
    private void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);

        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        // The holder is shared, so the old bitmap is read before it is overwritten.
        Bitmap old = bitmapHolder.getBitmap();
        bitmapHolder.setBitmap(bitmap);
        bitmapHolder.setRotation(rotation);

        // Recycle the previous bitmap if possible
        if (null != old && old != bitmap && null != recycler) {
            recycler.recycle(old);
        }
    }

    /**
     * Removes the bitmap and resets both matrices.
     */
    public void clear() {
        setBitmap(null, true);
    }

    public void setBitmap(Bitmap bitmap, boolean reset) {
        applyBitmapHolder(new BitmapHolder(bitmap), reset);
    }

    /**
     * A width of 0 or less means the view has not been laid out yet. The apply is deferred because
     * the base matrix needs the view's size.
     */
    public void applyBitmapHolder(final BitmapHolder holder, final boolean reset) {
        if (getWidth() <= 0) {
            pendingRunnable = new PendingBitmapSet(this, holder, reset);
            return;
        }

        if (null != holder.getBitmap()) {
            // computeBaseMatrix works from the passed holder, so it can run before
            // setBitmapInternal copies the bitmap into the shared holder.
            computeBaseMatrix(holder, baseMatrix);
            setBitmapInternal(holder.getBitmap(), holder.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        // Without reset, the current zoom and pan are kept and applied to the new bitmap.
        if (reset) {
            suppMatrix.reset();
        }

        setImageMatrix(getDisplayMatrix());
        // Computed last because computeMaxScale reads the shared holder updated just above.
        maxScale = computeMaxScale();
    }

    /**
     * Centers the image in the view. Limits the bounds of translation to keep the
     * image within the viewing area.
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
        if (null == bitmapHolder.getBitmap()) {
            return;
        }

        // Measures the bitmap's bounds after the full display matrix, then shifts suppMatrix. Each
        // axis ends up centred when the image is smaller than the view, or with no gap at either
        // edge otherwise.
        float deltaX = 0, deltaY = 0;

        final Matrix displayMatrix = getDisplayMatrix();
        final RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
        displayMatrix.mapRect(rect);
        final float height = rect.height();
        final float width = rect.width();

        if (vertical) {
            final int viewHeight = getHeight();

            if (height < viewHeight) {
                // Example: view height 1000 with mapped height 600 and top 100 gives deltaY 200 -
                // 100 = 100, putting the top at 200. Mapped height 1500 with top 50 gives -50. Top
                // -600 with bottom 900 gives 100.
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            final int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        translateBy(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Copies all nine values into the scratch array and returns one of them.
     */
    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Reads only suppMatrix, so 1 means no user zoom, whatever fit scale baseMatrix uses.
     */
    protected float getScale() {
        return getMatrixScale(suppMatrix);
    }

    /**
     * Sets the BitmapHolder base matrix that is used to show the image
     */
    private void computeBaseMatrix(BitmapHolder holder, Matrix matrix) {
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        final float w = holder.getWidth();
        final float h = holder.getHeight();
        matrix.reset();

        // We limit up-scaling to 3x.
        float widthScale = Math.min(viewWidth / w, MAX_ZOOM);
        // Example: a view of 1080 by 1920 and a holder of 540 by 480 give widthScale 2 and
        // heightScale min(4, 3) = 3. The scale is therefore 2 and the translation is (0, 480).
        float heightScale = Math.min(viewHeight / h, MAX_ZOOM);
        final float scale = Math.min(widthScale, heightScale);

        // Rotation is applied first, then the uniform scale, then the centring translation
        // measured in scaled pixels.
        matrix.postConcat(holder.getRotationMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F,
                (viewHeight - h * scale) / 2F);
    }

    /**
     * Returns the same Matrix object each time, so callers must use it before the next call.
     */
    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Computes the maximum scale a BitmapHolder can be scaled to.
     */
    protected float computeMaxScale() {
        // Uses the viewWidth and viewHeight fields recorded in onLayout. Example: a 2000 by 1000
        // bitmap in a 1000 by 2000 view gives max(2, 0.5) * 4 = 8.
        if (null == bitmapHolder.getBitmap()) {
            return 1f;
        }

        return Math.max(
                ((float) bitmapHolder.getWidth()) / ((float) viewWidth),
                ((float) bitmapHolder.getHeight()) / ((float) viewHeight)
        ) * (MAX_ZOOM + 1);
    }

    /**
     * Zooms to the specified scale, using the specified point as the center point..
     */
    protected void zoomToPoint(float scale, float x, float y) {
        // Only the upper bound is enforced, so scales below 1 pass through.
        if (scale > maxScale) {
            scale = maxScale;
        }

        // suppMatrix composes by multiplication, so the target becomes a relative factor: at
        // current scale 2, a target of 3 gives 1.5.
        scale /= getScale();
        suppMatrix.postScale(scale, scale, x, y);
        setImageMatrix(getDisplayMatrix());
        // Recentring after each zoom removes any gap the zoom opened at the edges.
        centerImage(true, true);
    }

    /**
     * Animates a zoom to the specified scale over the given duration, using the specified point as the center point.
     */
    protected void animateZoom(float scale, float x, float y, float durationMs) {
        // Example: going from scale 1 to 3 over 200 ms gives ZoomAnimator a step of 0.01 per
        // millisecond.
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        mHandler.post(new ZoomAnimator(this, durationMs, startTime, oldScale, incrementPerMs, x, y));
    }

    /**
     * Zooms to the specified scale, using the center of the view as the center point..
     */
    protected void zoomToCenter(float scale) {
        zoomToPoint(scale, getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * Moves the display matrix by an offset.
     */
    protected void translateBy(float x, float y) {
        // Changes the matrix only; the caller must push it with setImageMatrix, as
        // translateAndRedraw does.
        suppMatrix.postTranslate(x, y);
    }

    /**
     * Moves the display matrix by an offset and redraws.
     */
    protected void translateAndRedraw(float x, float y) {
        translateBy(x, y);
        setImageMatrix(getDisplayMatrix());
    }

}
