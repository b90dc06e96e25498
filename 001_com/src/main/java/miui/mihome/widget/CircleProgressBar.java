/*
 * Draws a circular progress ring in layers: a background image, then a middle image revealed only
 * inside a pie wedge that grows clockwise from twelve o'clock with progress, then an optional
 * rotating indicator, then a foreground image. Progress can be split into levels by thresholds,
 * and each level has its own set of images. When setProgress crosses into a new level, the old
 * level's images fade out over 300 ms through the prevAlpha property while the new ones fade in.
 * animateTo animates the progress property itself at a fixed angular speed.
 */
package miui.mihome.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;

import com.miui.home.util.DeviceConfig;
import miui.mihome.app.screenelement.Refreshable;

public class CircleProgressBar extends ProgressBar {
    private Drawable indicatorDrawable;
    private Refreshable progressListener;
    private Paint mPaint = new Paint();
    /**
     * currentLevel and previousLevel index the drawable arrays, so each supplied array must hold
     * at least getLevelCount entries.
     */
    private int currentLevel;
    private int previousLevel;
    /**
     * Degrees per second of ring sweep used by toDuration, not a duration in milliseconds.
     */
    private int levelDuration = 300;
    private Animator progressAnimator;
    private Drawable[] backgroundDrawables;
    private Drawable[] middleDrawables;
    private Drawable[] foregroundDrawables;
    private int[] levels;
    /**
     * Alpha of the previous level during a crossfade. It is 255 just after a level change and is
     * animated to 0, and the current level is drawn with 255 minus this.
     */
    private int prevAlpha;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;

    private RectF arcBounds;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.BLACK);

        // Never true at runtime; keeps the "prevAlpha" accessors referenced.
        if (System.currentTimeMillis() == 0) {
            setPrevAlpha(getPrevAlpha());
        }

        setIndeterminate(false);
    }

    /**
     * As called from onDraw, indexDrawable is the background, maskingDrawable is the middle image
     * and previewDrawable is the foreground. They are drawn in that order, with the arc and the
     * indicator between them.
     */
    private void drawLevel(Canvas canvas, Drawable indexDrawable,
            Drawable previewDrawable, Drawable maskingDrawable, float progress, int alpha) {
        if (indexDrawable != null) {
            indexDrawable.setAlpha(alpha);
            indexDrawable.draw(canvas);
        }
        int previewCanvasLeft = maskingDrawable.getBounds().left;
        int previewCanvasTop = maskingDrawable.getBounds().top;

        // The middle image's paint uses SRC_IN, so it must be drawn into an isolated surface that
        // holds only the arc. Drawn straight onto the canvas, it would also keep pixels wherever
        // the background is already opaque.
        if (DeviceConfig.isLayerDrawingEnabled() && canvas.isHardwareAccelerated()) {
            canvas.saveLayer(previewCanvasLeft, previewCanvasTop, maskingDrawable.getBounds().right,
                    maskingDrawable.getBounds().bottom, null, Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // The sweep starts at -90 degrees, which is the top, and covers 360 times the
            // fraction. A fraction of 0.25 gives a 90-degree filled wedge reaching three o'clock.
            canvas.drawArc(arcBounds, -90, 360 * progress, true, mPaint);
            maskingDrawable.setAlpha(alpha);
            maskingDrawable.draw(canvas);
            canvas.restore();
        } else {
            if (cacheBitmap == null) {
                cacheBitmap = Bitmap.createBitmap(maskingDrawable.getBounds().width(),
                        maskingDrawable.getBounds().height(),
                        Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            }
            // Clears the previous frame's arc; otherwise a shrinking progress would still show the
            // larger old wedge.
            cacheBitmap.eraseColor(0);
            cacheCanvas.save();
            // Shifts drawing so the middle image's top-left corner lands at the bitmap origin,
            // since the bitmap is only as large as that image.
            cacheCanvas.translate(-previewCanvasLeft, -previewCanvasTop);
            cacheCanvas.drawArc(arcBounds, -90, 360 * progress, true, mPaint);
            maskingDrawable.setAlpha(alpha);
            maskingDrawable.draw(cacheCanvas);
            cacheCanvas.restore();
            canvas.drawBitmap(cacheBitmap, previewCanvasLeft, previewCanvasTop, null);
        }

        Drawable indicator = indicatorDrawable;
        if (indicator != null) {
            canvas.save();
            int px = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            int py = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            int iw = indicator.getIntrinsicWidth();
            int ih = indicator.getIntrinsicHeight();
            // Rotates about the centre of the padded area by the progress share of a full turn;
            // for example, 40 of 160 gives 90 degrees.
            canvas.rotate(360.0F * getProgress() / getMax(), px, py);
            indicator.setBounds(px - iw / 2, py - ih / 2, px + iw / 2, py + ih / 2);
            indicator.draw(canvas);
            canvas.restore();
        }

        if (previewDrawable != null) {
            previewDrawable.setAlpha(alpha);
            previewDrawable.draw(canvas);
        }
    }

    private Drawable getBackgroundDrawable(int level) {
        return backgroundDrawables == null ? null : backgroundDrawables[level];
    }

    private Drawable getMiddleDrawable(int level) {
        return middleDrawables == null ? null : middleDrawables[level];
    }

    private Drawable getForegroundDrawable(int level) {
        return foregroundDrawables == null ? null : foregroundDrawables[level];
    }

    /**
     * Converts sweep degrees to milliseconds at levelDuration degrees per second. With 300, a
     * 180-degree change takes 180 * 1000 / 300 = 600 ms.
     */
    private int toDuration(int degree) {
        return (degree * 1000 / levelDuration);
    }

    private Drawable[] loadDrawables(int[] drawableIds) {
        if (drawableIds == null) {
            return null;
        }

        Resources resources = getContext().getResources();
        Drawable[] drawables = new Drawable[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            drawables[i] = resources.getDrawable(drawableIds[i]);
            drawables[i].setBounds(0, 0, drawables[i].getIntrinsicWidth(),
                    drawables[i].getIntrinsicHeight());
        }
        return drawables;
    }

    private float getProgressFraction() {
        return getProgress() / (float) getMax();
    }

    /**
     * Requires middle drawables. The size is the largest intrinsic size among the first image of
     * each supplied layer.
     */
    private int getIntrinsicHeight() {
        int result = getMiddleDrawable(0).getIntrinsicHeight();

        if (foregroundDrawables != null) {
            result = Math.max(result, foregroundDrawables[0].getIntrinsicHeight());
        }

        if (backgroundDrawables != null) {
            result = Math.max(result, backgroundDrawables[0].getIntrinsicHeight());
        }

        return result;
    }

    private int getIntrinsicWidth() {
        int result = getMiddleDrawable(0).getIntrinsicWidth();

        if (foregroundDrawables != null) {
            result = Math.max(result, foregroundDrawables[0].getIntrinsicWidth());
        }

        if (backgroundDrawables != null) {
            result = Math.max(result, backgroundDrawables[0].getIntrinsicWidth());
        }

        return result;
    }

    public void animateTo(int progress, Animator.AnimatorListener listener) {
        cancelAnimation();
        // Absolute angle between the current and target progress. From 25 to 75 with max 100, this
        // is (50 / 100) * 360 = 180 degrees, so the animation takes 600 ms.
        int degree = Math.abs((int) ((float) (progress - getProgress()) / getMax() * 360));
        // Animates through setProgress, so level changes and the progress listener fire at each
        // intermediate value.
        progressAnimator = ObjectAnimator.ofInt(this, "progress", new int[] {progress});
        progressAnimator.setDuration(toDuration(degree));
        progressAnimator.setInterpolator(getInterpolator());
        if (listener != null) {
            progressAnimator.addListener(listener);
        }
        progressAnimator.start();
    }

    public void setProgressListener(Refreshable progressListener) {
        this.progressListener = progressListener;
    }

    public void setDrawableResources(int[] backgroundIds, int[] middleIds,
            int[] foregroundIds) {
        setDrawables(loadDrawables(backgroundIds), loadDrawables(middleIds),
                loadDrawables(foregroundIds));
    }

    public void setDrawables(Drawable[] backgrounds, Drawable[] middles,
            Drawable[] foregrounds) {
        backgroundDrawables = backgrounds;
        middleDrawables = middles;
        foregroundDrawables = foregrounds;
        if (backgrounds != null) {
            for (Drawable backgroundDrawable : backgrounds) {
                // mutate gives each drawable its own state, so the alpha, state and transfer mode
                // set here do not change other drawables loaded from the same resource.
                backgroundDrawable.mutate();
            }
        }
        if (middles != null) {
            for (Drawable middleDrawable : middles) {
                middleDrawable.mutate();
            }
        }
        if (foregrounds != null) {
            for (Drawable foregroundDrawable : foregrounds) {
                foregroundDrawable.mutate();
            }
        }
        // middles must be non-null and non-empty. Each entry needs a paint whose transfer mode can
        // be set to SRC_IN, so other drawable types are rejected.
        for (Drawable drawable : middles) {
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getPaint()
                        .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            } else if (drawable instanceof NinePatchDrawable) {
                ((NinePatchDrawable) drawable).getPaint()
                        .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            } else {
                throw new IllegalArgumentException("'middles' must "
                        + "a bitmap or nine patch drawable.");
            }
        }
        // The arc rectangle extends 5 px past the first middle image on each side, so the arc's
        // rim lies just outside that image.
        arcBounds = new RectF(middles[0].getBounds().left - 5,
                middles[0].getBounds().top - 5,
                middles[0].getBounds().right + 5,
                middles[0].getBounds().bottom + 5);
    }

    public void setLevels(int[] levels) {
        this.levels = levels;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int level = getLevelCount();
        for (int i = 0; i < level; i++) {
            if (backgroundDrawables != null) {
                backgroundDrawables[i].setState(getDrawableState());
            }
            if (middleDrawables != null) {
                middleDrawables[i].setState(getDrawableState());
            }
            if (foregroundDrawables != null) {
                foregroundDrawables[i].setState(getDrawableState());
            }
        }
        invalidate();
    }

    public int getPrevAlpha() {
        return prevAlpha;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawLevel(canvas, getBackgroundDrawable(currentLevel),
                getForegroundDrawable(currentLevel), getMiddleDrawable(currentLevel),
                getProgressFraction(), 255 - prevAlpha);
        // Below alpha 10 the fading previous level is skipped. Otherwise the previous level is
        // drawn second, over the current one, with the same progress fraction.
        if (prevAlpha >= 10) {
            drawLevel(canvas, getBackgroundDrawable(previousLevel),
                    getForegroundDrawable(previousLevel), getMiddleDrawable(previousLevel),
                    getProgressFraction(), prevAlpha);
        }
    }

    @Override
    protected synchronized void onMeasure(int arg0, int arg1) {
        // The measure specs are ignored; the view always takes its drawables' intrinsic size.
        final int width = getIntrinsicWidth();
        final int height = getIntrinsicHeight();
        setMeasuredDimension(width, height);
    }

    public int getLevelCount() {
        // With no thresholds there is a single level; n thresholds give n + 1 levels.
        return levels == null ? 1 : levels.length + 1;
    }

    public void cancelAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    public void setPrevAlpha(int alpha) {
        prevAlpha = alpha;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The level is the index of the first threshold greater than progress, or levels.length
        // when there is none. With levels {30, 70}, progress 50 gives level 1 and progress 80
        // gives level 2.
        int index = 0;
        if (levels != null) {
            index = -1;
            for (int i = 0, size = levels.length; i < size; i++) {
                if (progress < levels[i]) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                index = levels.length;
            }
        }
        if (index != currentLevel) {
            previousLevel = currentLevel;
            currentLevel = index;
            // Starts the crossfade: the old level shows fully, then fades linearly to 0 over 300
            // ms while the current level rises correspondingly.
            setPrevAlpha(255);
            Animator animator = ObjectAnimator.ofInt(this, "prevAlpha", new int[] { 0 });
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
        // Called on every setProgress, including each step of animateTo, not just on level
        // changes.
        if (progressListener != null) {
            progressListener.refresh();
        }
    }
}
