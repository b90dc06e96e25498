/*
 * Image view that draws an audio spectrum as columns of dot bars over a background bitmap. Setup
 * reads styled attributes, falls back to bundled drawables, and lets initBars derive bar and level
 * counts from the bar bitmap and choose a drawer. When enabled, a Visualizer on session 0 sends
 * FFT bytes through SpectrumCaptureListener to update, which turns them into per-bar heights that
 * decay, then invalidates. onDraw renders the bars, directly or through a reused cache bitmap,
 * with the outer bars faded by the offset.
 */
package miui.mihome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.audiofx.Visualizer;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.miui.styleable.StyleableIds;

public class SpectrumVisualizer extends ImageView {
    /**
     * Read once when the class loads; when true, setVisualizerEnabled creates no Visualizer.
     */
    public static boolean lpaDecodeEnabled = SystemProperties.getBoolean("persist.sys.lpa.decode", false);
    int barCount;
    int bitmapHeight;
    int bitmapWidth;
    /**
     * Per-bar heights as fractions from 0 to 1 of a full column, written by update.
     */
    float[] barHeights;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private boolean dotBarEnabled;
    private LayerDrawer drawer;
    private float heightScale;
    private float logBase;
    /**
     * Set to 20 by every constructor; scaled magnitudes above it fill the whole column.
     */
    private final int maxLevel;
    Paint mPaint;
    private float decayStep;
    /**
     * Number of bars at each end that are drawn with fading alpha, kept by setOffset within 0 to
     * barCount/2.
     */
    int offset;
    private boolean initialized;
    /**
     * Holds 160 FFT bin magnitudes per update.
     */
    private short[] waveBuffer;
    private boolean useCache;
    private boolean visualizerEnabled;
    private Visualizer.OnDataCaptureListener captureListener;
    int levelCount;
    int dotBarHeight;
    int[] bitmapPixels;
    int[] dotBarPixels;
    private int viewWidth;
    private int viewHeight;
    private Visualizer visualizer;

    public SpectrumVisualizer(Context context) {
        super(context);
        this.mPaint = new Paint();
        this.maxLevel = 20;
        this.waveBuffer = new short[160];
        this.useCache = true;
        this.captureListener = new SpectrumCaptureListener(this);
        readAttributes(context, null);
    }

    public SpectrumVisualizer(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        this.mPaint = new Paint();
        this.maxLevel = 20;
        this.waveBuffer = new short[160];
        this.useCache = true;
        this.captureListener = new SpectrumCaptureListener(this);
        readAttributes(context, attrs);
    }

    public SpectrumVisualizer(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mPaint = new Paint();
        this.maxLevel = 20;
        this.waveBuffer = new short[160];
        this.useCache = true;
        this.captureListener = new SpectrumCaptureListener(this);
        readAttributes(context, attrs);
    }

    /**
     * The background bitmap's size becomes the area the bars are laid out in.
     */
    public void setImageBitmaps(Bitmap bgBitmap, Bitmap dotBarBitmap,
            Bitmap dotBarShadowBitmap) {
        setImageBitmap(bgBitmap);
        initBars(bgBitmap.getWidth(), bgBitmap.getHeight(), dotBarBitmap, dotBarShadowBitmap);
    }

    /**
     * Must run before drawing or update, because it allocates barHeights and picks the drawer.
     */
    public void initBars(int viewWidth, int viewHeight,
            Bitmap dotBarBitmap, Bitmap dotBarShadowBitmap) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.bitmapWidth = dotBarBitmap.getWidth();
        this.bitmapHeight = dotBarBitmap.getHeight();
        // A bar bitmap taller than the view is cropped to the view height.
        if (this.bitmapHeight > this.viewHeight)
            this.bitmapHeight = this.viewHeight;
        this.bitmapPixels = new int[this.bitmapWidth * this.bitmapHeight];
        dotBarBitmap.getPixels(this.bitmapPixels, 0, this.bitmapWidth, 0, 0,
                this.bitmapWidth, this.bitmapHeight);
        // Each bar is as wide as the bar bitmap, and each level is a square of that width: a
        // 300x120 view with a 10x100 bar bitmap gives 30 bars and 10 levels.
        this.barCount = (this.viewWidth / this.bitmapWidth);
        this.levelCount = (this.bitmapHeight / this.bitmapWidth);
        // heightScale maps 0 to maxLevel onto the levels (20/10 = 2 above); logBase is ln of a
        // third of the bar count, using integer division, and normalises the per-bar weighting in
        // update.
        this.heightScale = ((float) this.maxLevel / this.levelCount);
        this.logBase = (float) Math.log(this.barCount / 3);
        // Each update can lower a bar by at most one level, 0.1 with 10 levels.
        this.decayStep = (1.0F / this.levelCount);
        this.barHeights = new float[this.barCount];
        // An offset still 0 at this point becomes half the bar count, so the fading reaches the
        // centre; a zero offset attribute ends up this way.
        if (this.offset == 0)
            this.offset = (this.barCount / 2);
        this.dotBarPixels = null;
        // A shadow at least one level tall, after cropping to the view height left over, gets its
        // pixels cached and the full drawer; a shorter shadow, or none, gets the partial drawer.
        if (dotBarShadowBitmap != null) {
            this.dotBarHeight = dotBarShadowBitmap.getHeight();
            if (this.dotBarHeight + this.bitmapHeight > this.viewHeight)
                this.dotBarHeight = (this.viewHeight - this.bitmapHeight);
            if (this.dotBarHeight < this.bitmapWidth) {
                this.drawer = new PartialProgressDrawer(this);
            } else {
                this.dotBarPixels = new int[this.bitmapWidth * this.dotBarHeight];
                dotBarShadowBitmap.getPixels(this.dotBarPixels, 0, this.bitmapWidth,
                        0, 0, this.bitmapWidth, this.dotBarHeight);
                this.drawer = new FullProgressDrawer(this);
            }
        } else {
            this.drawer = new PartialProgressDrawer(this);
        }
    }

    /**
     * For example, with 30 bars 20 becomes 15 and -3 becomes 0.
     */
    public void setOffset(int newOffset) {
        if (newOffset <= 0) {
            this.offset = 0;
        } else if (newOffset > this.barCount / 2) {
            this.offset = (this.barCount / 2);
        } else {
            this.offset = newOffset;
        }
    }

    /**
     * Attribute indices follow StyleableIds.RatingBarAttrs. The dot-bar flag defaults to true when
     * there are no attributes but to false when attributes are given without it.
     */
    private void readAttributes(Context context, AttributeSet set) {
        this.initialized = true;
        boolean hasShadow = false;
        boolean enableVisualizer = false;
        this.dotBarEnabled = true;
        this.offset = 0;
        Drawable background = null;
        Drawable dotbar = null;
        Drawable shadow = null;
        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set,
                    StyleableIds.RatingBarAttrs);
            background = a.getDrawable(3);
            dotbar = a.getDrawable(1);
            shadow = a.getDrawable(2);
            hasShadow = a.getBoolean(0, false);
            this.offset = a.getInt(4, this.offset);
            enableVisualizer = a.getBoolean(5, false);
            this.dotBarEnabled = a.getBoolean(6, false);
            a.recycle();
        }
        // Missing drawables fall back to bundled resources; the casts below require bitmap
        // drawables.
        if (background == null) {
            background = context.getResources().getDrawable(
                    R.drawable.sliding_panel_visualization_bg);
        }
        if (dotbar == null) {
            dotbar = context.getResources().getDrawable(
                    R.drawable.sliding_panel_visualization_dot_bar);
        }
        if (hasShadow && (shadow == null)) {
            shadow = context.getResources().getDrawable(
                    R.drawable.sliding_panel_visualization_shadow_dot_bar);
        }
        // The shadow is used only when hasShadow is set, even if a shadow drawable was supplied.
        setImageBitmaps(((BitmapDrawable) background).getBitmap(),
                ((BitmapDrawable) dotbar).getBitmap(),
                (hasShadow ? ((BitmapDrawable) shadow).getBitmap() : null));
        // Clamps the offset again now that barCount is known.
        setOffset(this.offset);
        setVisualizerEnabled(enableVisualizer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.initialized)
            return;
        // The cached path clears and redraws the whole bar layer into an offscreen bitmap on every
        // draw, then copies it onto the canvas.
        if (this.useCache) {
            Bitmap bitmap = renderCache();
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        } else {
            drawBars(canvas);
        }
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
        // Turning the cache off recycles its bitmap; turning it on again makes renderCache create
        // a new one at the next draw.
        if ((!useCache) && (this.cacheBitmap != null)) {
            this.cacheBitmap.recycle();
            this.cacheBitmap = null;
            this.cacheCanvas = null;
        }
    }

    private Bitmap renderCache() {
        Bitmap bitmap = null;
        Canvas canvas = null;
        if (this.cacheBitmap != null) {
            bitmap = this.cacheBitmap;
            canvas = this.cacheCanvas;
            // A size change recycles the old cache, and a new bitmap and canvas of the view's size
            // are made below.
            if ((this.cacheBitmap.getWidth() != getWidth())
                    || (this.cacheBitmap.getHeight() != getHeight())) {
                this.cacheBitmap.recycle();
                bitmap = null;
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            this.cacheBitmap = bitmap;
            canvas = new Canvas(bitmap);
            this.cacheCanvas = canvas;
        }
        // CLEAR mode wipes the bitmap to fully transparent so the previous frame's bars do not
        // remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBars(canvas);
        return bitmap;
    }

    /**
     * Middle bars from offset up to barCount-offset-1 are drawn opaque, then edge pairs fade
     * outwards: 30 bars with offset 3 draw bars 3 to 26 at 255, then 2 and 27 at 255, 1 and 28 at
     * 170, and 0 and 29 at 85. An offset of 0 skips the second loop.
     */
    private void drawBars(Canvas canvas) {
        this.mPaint.setAlpha(255);
        int max = this.barCount - this.offset;
        for (int i = this.offset; i < max; i++) {
            this.drawer.draw(canvas, i);
        }

        for (int i = this.offset; i > 0; i--) {
            this.mPaint.setAlpha(255 * i / this.offset);
            this.drawer.draw(canvas, i - 1);
            this.drawer.draw(canvas, this.barCount - i);
        }
    }

    /**
     * A call that asks for the current state returns at once.
     */
    public void setVisualizerEnabled(boolean enabled) {
        try {
            if (visualizerEnabled == enabled) {
                return;
            }
            if (enabled && visualizer == null) {
                // With LPA decode on it only logs and creates no Visualizer; the enabled flag
                // below is still set.
                if (lpaDecodeEnabled) {
                    Logger.info("SpectrumVisualizer", "lpa decode is on, can't enable");
                } else {
                    // Audio session 0 attaches the Visualizer to the global output mix.
                    visualizer = new Visualizer(0);
                    // Capture is configured only if the Visualizer is not already enabled:
                    // 512-byte captures at the maximum rate, waveform off and FFT on.
                    if (!visualizer.getEnabled()) {
                        visualizer.setCaptureSize(512);
                        visualizer.setDataCaptureListener(captureListener,
                                Visualizer.getMaxCaptureRate(), false, true);
                        visualizer.setEnabled(true);
                    }
                }
            } else if (!enabled && visualizer != null) {
                // Disables before releasing, with a 50 ms pause in between.
                visualizer.setEnabled(false);
                Thread.sleep(50L);
                visualizer.release();
                visualizer = null;
            }
            this.visualizerEnabled = enabled;
        } catch (IllegalStateException ignored) {
            if (enabled && visualizer != null) {
                visualizer.release();
                visualizer = null;
            }
        } catch (RuntimeException ignored) {
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives FFT bytes from SpectrumCaptureListener; a null array is ignored.
     */
    void update(byte[] data) {
        if (data == null) {
            return;
        }
        short[] buffer = waveBuffer;
        int bufferSize = buffer.length;

        // Reads the bytes as 160 real and imaginary pairs, so data needs at least 320 bytes; each
        // magnitude is sqrt(re² + im²), e.g. re 3 and im 4 give 5.
        for (int i = 0; i < bufferSize; i++) {
            int rfk = data[2 * i];
            int ifk = data[2 * i + 1];
            int magSquared = rfk * rfk + ifk * ifk;
            int dbValue = (int) Math.sqrt(magSquared);
            if (dbValue >= 32767) {
                dbValue = 32767;
            }
            buffer[i] = (short) dbValue;
        }

        // Spreads the 160 bins over barCount bars with a Bresenham-style counter, each bar taking
        // the maximum of its bins: 30 bars take 6 or 5 bins each. With more bars than bins, some
        // bars get no bin and read 0.
        int barIndex = 0;
        int count = 0;
        int spectrumIndex = 0;
        while (barIndex < barCount) {
            int dbsum = 0;
            while (count < bufferSize) {
                dbsum = Math.max(dbsum, buffer[spectrumIndex]);
                count += barCount;
                spectrumIndex++;
            }
            count -= bufferSize;

            float value = 0.0F;
            // Magnitudes 0 and 1 count as silence. Above that, dbsum - 1 is weighted by (ln(bar +
            // 2) / logBase)², which rises with the bar index: with logBase ln 10, bar 8 has ratio
            // 1, so dbsum 11 gives 10.
            if (dbsum > 1) {
                float ratio = (float) (Math.log(barIndex + 2) / logBase);
                value = (dbsum - 1) * ratio * ratio;
            }
            // Values above maxLevel fill the column; others become levels by dividing by
            // heightScale, so 10 with heightScale 2 gives 5 of 10 levels, a height of 0.5.
            if (value > maxLevel) {
                value = levelCount;
            } else {
                value /= heightScale;
            }
            // A bar rises at once but falls by at most decayStep per update, so 0.5 followed by
            // silence becomes 0.4.
            barHeights[barIndex] = Math.max(value / (float) levelCount,
                    barHeights[barIndex] - decayStep);
            barIndex++;
        }
        invalidate();
    }
}
