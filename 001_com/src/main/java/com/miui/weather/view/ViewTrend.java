/*
 * Draws a five-column weather trend chart: a yellow high-temperature polyline and a blue
 * low-temperature polyline, a marker bitmap at each point, temperature and weather text beside
 * each marker, a date label per column and two horizontal border bitmaps. setTrendData builds the
 * item list, and onLayout records the size and flags the layout. onDraw then runs computePoints to
 * place every point before drawing. startEnterAnimation starts an 800 ms progress animator, and
 * updateAnimation reads its value on each frame to release the columns one after another; the
 * lines grow segment by segment while icons, text, dates and borders slide out from centerY.
 * startExitAnimation switches to the reverse path, where everything slides back toward centerY and
 * fades over 200 ms. Sizes, colours and bitmaps are kept in static fields, so all instances share
 * them, and each construction or layout overwrites them.
 */
package com.miui.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.android.launcher2.WaveAnimator;
import com.miui.mihome2.R;
import com.miui.weather.model.TrendDataBuilder;
import com.miui.weather.model.TrendItem;
import com.miui.weather.model.WeatherData;

import java.util.ArrayList;
import java.util.List;

/**
 * No timer drives the animation: the draw helpers call invalidate while their animator reports
 * state 0 or 1, so onDraw keeps scheduling itself for as long as any of those animators is in one
 * of these states.
 */
public class ViewTrend extends View {
    /**
     * Number of columns drawn, capped at 5 to match the five-slot position arrays and per-item
     * animator lists. Set to -1 when no trend list could be built, so the draw loops run zero
     * times. It is static, shared by all instances, so onDraw sets it again from its own list.
     */
    public static int dataCount = 5;
    /**
     * Height reserved for the date row; computePoints subtracts it from viewHeight to get the
     * range from which the chart midline is derived.
     */
    private static float dateHeight;
    // pic
    private static Bitmap blueBitmap;

    /**
     * Subtracted from the midline position in computePoints; the absolute gap is the vertical room
     * a full high or low temperature range may span before the per-degree cap applies.
     */
    private static float betweenMid;
    /**
     * One fifth of viewWidth minus twice weatherEdgeValue, using the static viewWidth that the
     * last onLayout of any instance stored, which is 0 before any layout.
     */
    private static int itemWidth;
    /**
     * Used to centre both the yellow and the blue markers, so both are positioned with the yellow
     * bitmap's size.
     */
    private static int yellowBitmapHeight;
    private static int yellowBitmapWidth;

    /**
     * Gap kept above the midline for the lowest high temperature; onLayout also subtracts it, with
     * maxLowOffset, when computing centerY.
     */
    private static float minHighOffset;
    /**
     * Gap kept below the midline for the highest low temperature.
     */
    private static float maxLowOffset;
    // color
    private static int blueColor;
    private static int defaultColor;
    private static int yellowColor;
    /**
     * Distance above a high point to the baseline of its temperature text; dayWeatherOffset places
     * the day description relative to the same point.
     */
    private static float highTempOffset;
    private static float maxDegreeHeight;
    private static float dayWeatherOffset;
    // offset
    private static float lowTempOffset;
    private static float nightWeatherOffset;
    /**
     * The date baseline sits offsetBottom above the view bottom, and the lower border bitmap sits
     * twice that plus 5 px above it.
     */
    private static float offsetBottom;
    /**
     * Written in onLayout from getWidth and getHeight; because it is static, the last instance
     * laid out sets the size that every instance draws with.
     */
    private static int viewWidth;
    private static int viewHeight;
    /**
     * Inset of the first and last column centres from the left and right edges.
     */
    private static float edgeValue;
    /**
     * Padding trimmed from each side of one fifth of viewWidth to give the widest a weather
     * description may be drawn.
     */
    private static float weatherEdgeValue;
    private static float tempTextSize;
    private static float dateTextSize;
    private static float weatherTextSize;
    private static float lineStrokeWidth;
    /**
     * Horizontal line that every animated element slides out from on entry and back toward on
     * exit; set in onLayout.
     */
    private int centerY;
    /**
     * Items built by TrendDataBuilder; only the first five are placed and drawn.
     */
    private ArrayList trendData;
    private ArrayList iconScaleAnimators;
    private ArrayList iconAlphaAnimators;
    private ArrayList pointAnimators;
    private ArrayList lineAnimators;
    private ArrayList dashAnimators;
    private ArrayList textAnimators;
    private ArrayList pointFlags;
    private WaveAnimator progressAnimator;
    private WaveAnimator dayAlphaAnimator;
    private WaveAnimator lineAlphaAnimator;
    private WaveAnimator fadeAnimator;
    private WaveAnimator flipAnimator;
    private WaveAnimator bitmapAnimator;
    private WaveAnimator bitmapAlphaAnimator;
    private Paint drawPaint;
    private TextPaint textPaint;
    Rect bounds;
    private Bitmap backBitmap;
    private Paint linePaint;
    private Paint bitmapPaint;
    Rect tmpBounds;
    /**
     * Column centre x values; computePoints fills all five slots whatever the item count.
     */
    private float[] xPositions;
    /**
     * Per column, index 0 is the y of the high-temperature point and index 1 the y of the
     * low-temperature point; index 0 stays 0 when the item's high temperature is invalid.
     */
    private float[][] yPositions;
    /**
     * Marker top-left corners, derived from the points by subtracting half the yellow bitmap's
     * width and height.
     */
    private float[] iconLeftX;
    private float[][] iconTopY;
    /**
     * Set by onLayout; while it is true, setTrendData and onDraw rebuild the point arrays from the
     * current size and data.
     */
    private boolean needsPointCompute;
    /**
     * When false, the first upper segment is drawn dashed instead of solid; it starts true.
     */
    private boolean firstItemFlag;
    /**
     * Returned by isAnimating; initFlagAnimators sets it to false.
     */
    private boolean animating;
    /**
     * Selects the entry path in onDraw when true and the exit path when false; the draw helpers
     * also use it to choose between the per-column animators and the shared exit animators.
     */
    private boolean showingTrend;
    private static int weatherTextColor;
    private static Bitmap yellowBitmap;
    private static int textColor;
    // animation
    private final int durationLong = 800;
    private final int durationShort = 400;
    private final int durationMedium = 700;
    private final int durationBrief = 300;
    private final int durationMid = 500;
    /**
     * Built by the first onLayout of any instance and shared after that, so its width follows the
     * viewWidth at that moment.
     */
    private static Bitmap borderLineBitmap = null;

    public ViewTrend(Context context) {
        super(context);
        this.bounds = new Rect();
        this.bitmapPaint = new Paint();
        this.tmpBounds = new Rect();
        this.xPositions = null;
        this.yPositions = (float[][]) null;
        this.iconLeftX = null;
        this.iconTopY = (float[][]) null;
        this.needsPointCompute = false;
        this.firstItemFlag = true;
        this.animating = false;
        this.showingTrend = true;

        // initResources must run before initPaints, because textPaint reads the static
        // weatherTextColor and weatherTextSize that it loads.
        initResources(context);
        initPaints();

        initFlagAnimators();
        initAnimators();
    }

    /**
     * Same initialisation, in the same order, as the one-argument constructor.
     */
    public ViewTrend(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bounds = new Rect();
        this.bitmapPaint = new Paint();
        this.tmpBounds = new Rect();
        this.xPositions = null;
        this.yPositions = (float[][]) null;
        this.iconLeftX = null;
        this.iconTopY = (float[][]) null;
        this.needsPointCompute = false;
        this.firstItemFlag = true;
        this.animating = false;
        this.showingTrend = true;

        initResources(context);
        initPaints();

        initFlagAnimators();
        initAnimators();
    }

    public ViewTrend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bounds = new Rect();
        this.bitmapPaint = new Paint();
        this.tmpBounds = new Rect();
        this.xPositions = null;
        this.yPositions = (float[][]) null;
        this.iconLeftX = null;
        this.iconTopY = (float[][]) null;
        this.needsPointCompute = false;
        this.firstItemFlag = true;
        this.animating = false;
        this.showingTrend = true;

        initResources(context);
        initPaints();

        initFlagAnimators();
        initAnimators();
    }

    /**
     * Loads colours, dimensions and the two marker bitmaps into static fields, overwriting
     * whatever an earlier instance loaded. The BitmapDrawable casts require both marker drawables
     * to be plain bitmaps.
     */
    private void initResources(Context context) {
        Resources res = context.getResources();

        textColor = res.getColor(R.color.trend_view_text_color);
        yellowColor = res.getColor(R.color.trend_view_yellow_color);
        blueColor = res.getColor(R.color.trend_view_blue_color);
        defaultColor = res.getColor(R.color.trend_view_default_color);
        weatherTextColor = res.getColor(R.color.trend_view_weather_text_color);

        edgeValue = res.getDimension(R.dimen.weather_trend_edge_value);
        weatherEdgeValue = res.getDimension(R.dimen.weather_trend_weather_edge_value);
        tempTextSize = res.getDimension(R.dimen.weather_trend_temp_text_size);
        dateTextSize = res.getDimension(R.dimen.weather_trend_date_text_size);
        weatherTextSize = res.getDimension(R.dimen.weather_trend_weather_text_size);
        lineStrokeWidth = res.getDimension(R.dimen.weather_trend_line_stroke_width);
        maxDegreeHeight = res.getDimension(R.dimen.weather_trend_max_degree_height);
        dateHeight = res.getDimension(R.dimen.weather_trend_date_height);
        minHighOffset = res.getDimension(R.dimen.weather_trend_min_high_offset_mid);
        maxLowOffset = res.getDimension(R.dimen.weather_trend_max_low_offset_mid);
        betweenMid = res.getDimension(R.dimen.weather_trend_between_mid);

        highTempOffset = res.getDimension(R.dimen.weather_trend_high_temp_offset_circle);
        dayWeatherOffset = res.getDimension(R.dimen.weather_trend_day_weather_offset_circle);
        lowTempOffset = res.getDimension(R.dimen.weather_trend_low_temp_offset_circle);
        nightWeatherOffset = res.getDimension(R.dimen.weather_trend_night_weather_offset_circle);
        offsetBottom = res.getDimension(R.dimen.weather_trend_offset_bottom);
        // The cast applies before the doubling: with viewWidth 1000 and weatherEdgeValue 10.5 this
        // gives 200 - 10 * 2 = 180.
        itemWidth = (ViewTrend.viewWidth) / 5 - (int) weatherEdgeValue * 2;

        yellowBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.trend_view_yellow)).getBitmap();
        blueBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.trend_view_blue)).getBitmap();
        yellowBitmapWidth = yellowBitmap.getWidth();
        yellowBitmapHeight = yellowBitmap.getHeight();
    }

    /**
     * Returns a BitmapDrawable's own bitmap, renders a NinePatchDrawable into a new bitmap, and
     * returns null for any other drawable type. In the nine-patch case the bitmap is created
     * height wide and width tall. onLayout passes the border height as width and viewWidth as
     * height, so the border bitmap comes out viewWidth wide and border-height tall.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Opaque nine-patches get RGB_565, and all others get ARGB_8888 so that transparent
            // pixels are kept.
            bitmap = Bitmap.createBitmap(height, width,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, height, width);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Returns false and sets dataCount to -1 when the builder yields no list; the draw loops then
     * run zero times until a later call succeeds.
     */
    public boolean setTrendData(List weathers) {
        trendData = new TrendDataBuilder().buildTrendList(weathers, mContext);
        if (trendData == null) {
            dataCount = -1;
            return false;
        }
        // Caps the count at the five column slots: seven items give 5, three give 3.
        dataCount = trendData.size() <= 5 ? trendData.size() : 5;
        // Points are rebuilt here only once onLayout has flagged a size; before that, onDraw
        // builds them after the first layout.
        if (this.needsPointCompute) {
            computePoints();
        }
        // postInvalidate lets this call come from a thread other than the UI thread.
        postInvalidate();
        return true;
    }

    /**
     * Rewinds every entry animator first, so a repeated call replays the reveal from the start.
     * Only progressAnimator is started here; updateAnimation starts the rest during onDraw as its
     * progress advances.
     */
    public void startEnterAnimation() {
        resetAnimators();
        this.showingTrend = true;

        // start animators
        progressAnimator.start(800, null);
        invalidate();
    }

    /**
     * Resets the progress and bitmap animators and every per-column list; the exit animators
     * dayAlphaAnimator and lineAlphaAnimator are left as they are.
     */
    private void resetAnimators() {
        progressAnimator.reset();
        bitmapAnimator.reset();
        bitmapAlphaAnimator.reset();

        int scaleSize = this.iconScaleAnimators.size();
        for (int i = 0; i < scaleSize; i++) {
            WaveAnimator a = (WaveAnimator) this.iconScaleAnimators.get(i);
            a.reset();
        }

        int alphaSize = this.iconAlphaAnimators.size();
        for (int i = 0; i < alphaSize; i++) {
            WaveAnimator a = (WaveAnimator) this.iconAlphaAnimators.get(i);
            a.reset();
        }

        int textSize = this.textAnimators.size();
        for (int i = 0; i < textSize; i++) {
            WaveAnimator a = (WaveAnimator) this.textAnimators.get(i);
            a.reset();
        }

        int dashSize = this.dashAnimators.size();
        for (int i = 0; i < dashSize; i++) {
            WaveAnimator a = (WaveAnimator) this.dashAnimators.get(i);
            a.reset();
        }

        int lineSize = this.lineAnimators.size();
        for (int i = 0; i < lineSize; i++) {
            WaveAnimator a = (WaveAnimator) this.lineAnimators.get(i);
            a.reset();
        }
    }

    /**
     * All four exit animators run together for 200 ms. Day alpha fades text and icons, line alpha
     * collapses the temperature lines and drives the icon slide, and the bitmap pair moves and
     * fades the dates and borders.
     */
    public void startExitAnimation() {
        this.showingTrend = false;
        this.dayAlphaAnimator.reset();
        this.dayAlphaAnimator.start(200, null);
        this.lineAlphaAnimator.reset();
        this.lineAlphaAnimator.start(200, null);

        bitmapAnimator.reset();
        bitmapAnimator.start(200, null);
        bitmapAlphaAnimator.reset();
        bitmapAlphaAnimator.start(200, null);

        invalidate();
    }

    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * backBitmap is recycled and cleared, so a second call finds it null. The static marker
     * bitmaps are only dereferenced, not recycled, and clearing them affects every instance at
     * once.
     */
    public void recycleBitmaps() {
        if ((this.backBitmap != null) && (!this.backBitmap.isRecycled())) {
            this.backBitmap.recycle();
            this.backBitmap = null;
        }
        if (yellowBitmap != null) {
            yellowBitmap = null;
        }
        if (blueBitmap != null) {
            blueBitmap = null;
        }
    }

    /**
     * Points are rebuilt first because every draw helper indexes xPositions and yPositions
     * directly. dataCount is reset from this view's own list, since another instance may have
     * written the static value.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.needsPointCompute) {
            computePoints();
        }

        if (trendData != null) {
            dataCount = trendData.size() <= 5 ? trendData.size() : 5;
            if (this.showingTrend) {
                updateAnimation();
                drawForwardTrend(canvas);
            }
        }
        // showingTrend picks exactly one of the two paths per frame, and nothing is drawn while
        // there is no list.
        if (trendData != null) {
            if (!this.showingTrend) {
                drawReverseTrend(canvas);
            }
        }
    }

    /**
     * Five animators per column for icon alpha, icon scale and text, and four each for line and
     * dash segments, one per gap between five columns.
     */
    private void initAnimators() {
        this.progressAnimator = new WaveAnimator();
        this.progressAnimator.setReversible(false);
        this.dayAlphaAnimator = new WaveAnimator();
        this.dayAlphaAnimator.setReversible(false);
        this.lineAlphaAnimator = new WaveAnimator();
        this.lineAlphaAnimator.setReversible(false);
        this.bitmapAnimator = new WaveAnimator();
        this.bitmapAnimator.setReversible(false);
        this.bitmapAlphaAnimator = new WaveAnimator();
        this.bitmapAlphaAnimator.setReversible(false);

        this.iconAlphaAnimators = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            WaveAnimator a = new WaveAnimator();
            a.setReversible(false);
            this.iconAlphaAnimators.add(a);
        }

        this.iconScaleAnimators = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            WaveAnimator a = new WaveAnimator();
            a.setReversible(false);
            this.iconScaleAnimators.add(a);
        }

        this.textAnimators = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            WaveAnimator a = new WaveAnimator();
            a.setReversible(false);
            this.textAnimators.add(a);
        }

        this.lineAnimators = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            WaveAnimator a = new WaveAnimator();
            a.setReversible(false);
            lineAnimators.add(a);
        }

        this.dashAnimators = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            WaveAnimator a = new WaveAnimator();
            a.setReversible(false);
            this.dashAnimators.add(a);
        }
    }

    /**
     * Starts the animators for the first count columns and the first count-1 segments.
     * updateAnimation calls this on every frame in a progress band, so the earlier columns get
     * start called again on later frames.
     */
    private void animateItems(int count) {
        int size = this.iconScaleAnimators.size();
        for (int i = 0; i < size; i++) {
            if (i < count) {
                WaveAnimator a = (WaveAnimator) this.iconScaleAnimators.get(i);
                // Icons scale in with an overshoot over 700 ms (800 - 100), while their alpha
                // below takes 300 ms.
                a.start(800 - 100, new OvershootInterpolator());
            }
        }
        size = this.iconAlphaAnimators.size();
        for (int i = 0; i < size; i++) {
            if (i < count) {
                WaveAnimator a = (WaveAnimator) this.iconAlphaAnimators.get(i);
                a.start(300, null);
            }
        }

        size = this.textAnimators.size();
        for (int i = 0; i < size; i++) {
            if (i < count) {
                WaveAnimator a = (WaveAnimator) this.textAnimators.get(i);
                // Text fades in over the same 700 ms as the icon scale, with no interpolator.
                a.start(800 - 100, null);
            }
        }

        size = this.dashAnimators.size();
        for (int i = 0; i < size; i++) {
            // Segment i joins columns i and i+1, so count columns need count-1 segments: count 3
            // starts dash and line animators 0 and 1.
            if (i < count - 1) {
                WaveAnimator a = (WaveAnimator) this.dashAnimators.get(i);
                a.start(400, null);
            }
        }

        size = this.lineAnimators.size();
        for (int i = 0; i < size; i++) {
            if (i < count - 1) {
                WaveAnimator a = (WaveAnimator) this.lineAnimators.get(i);
                a.start(400, null);
            }
        }
    }

    /**
     * Maps the progress animator's value to how many columns are revealed: below 0.4 one, 0.4 to
     * 0.55 two, 0.55 to 0.7 three, 0.7 to 0.75 four, above 0.75 five. A value exactly on a
     * boundary matches no branch, so that frame starts nothing new. The dataCount checks keep it
     * from starting animators for columns without data.
     */
    private void updateAnimation() {
        if (dataCount > 0) {
            float progress = this.progressAnimator.getProgress();

            // The border and date animators are started on each frame that has data, not just
            // once.
            bitmapAnimator.start(500, new DecelerateInterpolator());
            bitmapAlphaAnimator.start(500, new DecelerateInterpolator());

            if (progress < 0.4) {
                animateItems(1);
            } else if ((progress > 0.4) && (progress < 0.55)) {
                if (dataCount > 1) {
                    animateItems(2);
                }
            } else if ((progress > 0.55) && (progress < 0.7)) {
                if (dataCount > 2) {
                    animateItems(3);
                }
            } else if ((progress > 0.7) && (progress < 0.75)) {
                if (dataCount > 3) {
                    animateItems(4);
                }
            } else if (progress > 0.75) {
                if (dataCount > 4) {
                    animateItems(5);
                }
            }
        }

        // Requests another frame while the progress animator reports state 0 or 1, which keeps
        // this staging running from onDraw.
        switch (progressAnimator.getState()) {
            case 1:
                invalidate();
                break;
            case 0:
                invalidate();
        }
    }

    /**
     * Lines go down first, so the icons, text, dates and borders painted afterwards cover the line
     * ends.
     */
    private void drawForwardTrend(Canvas canvas) {
        drawUpperLines(canvas);
        drawLowerLines(canvas);
        drawIcons(canvas);
        drawTexts(canvas);
        drawDates(canvas, trendData);
        drawBorderLines(canvas);
    }

    /**
     * Uses drawTemperatureLines, which moves whole segments toward centerY, instead of the
     * segment-growing draws of the entry path.
     */
    private void drawReverseTrend(Canvas canvas) {
        drawTemperatureLines(canvas);
        drawIcons(canvas);
        drawTexts(canvas);
        drawDates(canvas, trendData);
        drawBorderLines(canvas);
    }

    /**
     * alphaProgress is 1 minus the line animator's progress, so the factor (1 - alphaProgress)
     * equals that progress, and each endpoint moves from its point to centerY as the animator
     * runs. A point at y 100 with centerY 300 and progress 0.25 is drawn at 150. Alpha comes from
     * the day alpha animator, going from 255 down to 0.
     */
    private void drawTemperatureLines(Canvas canvas) {
        float alphaProgress = 1.0F - lineAlphaAnimator.getProgress();
        float alpha = 1.0F - dayAlphaAnimator.getProgress();

        for (int i = 0; i < dataCount; i++) {
            TrendItem trendItem = (TrendItem) this.trendData.get(i);

            // Segments start only at columns before the last, since each one reaches column i+1;
            // an empty or "null" high text skips the yellow segment.
            if ((!TextUtils.isEmpty(trendItem.highTempText) && !trendItem.highTempText.equals("null"))
                    && (i < dataCount - 1)) {
                this.linePaint.setStrokeWidth(lineStrokeWidth);
                linePaint.setColor(yellowColor);
                linePaint.setAlpha((int) (alpha * 255.0F));
                // The first segment when firstItemFlag is false, and any segment starting at a
                // current-location item, are dashed; all other yellow segments are solid.
                if (((i == 0) && (!firstItemFlag)) || (trendItem.isCurrentLocation)) {
                    float[] nextPoint = yPositions[(i + 1)];
                    float startY = yPositions[i][0];
                    drawDashedLine(xPositions[i],
                            startY + (centerY - startY) * (1.0F - alphaProgress),
                            xPositions[(i + 1)],
                            nextPoint[0]
                                    + (centerY - nextPoint[0]) * (1.0F - alphaProgress),
                            canvas, linePaint);
                } else {
                    float[] nextPoint = yPositions[(i + 1)];
                    float startY = yPositions[i][0];
                    canvas.drawLine(xPositions[i], startY
                            + (centerY - startY) * (1.0F - alphaProgress), xPositions[(i + 1)],
                            (nextPoint[0] + (centerY - nextPoint[0])
                                    * (1.0F - alphaProgress)), linePaint);
                }
            }

            // Low segments are always solid blue and use the same collapse toward centerY as the
            // high ones.
            if ((!TextUtils.isEmpty(trendItem.lowTempText) && !trendItem.lowTempText.equals("null"))
                    && (i < dataCount - 1)) {
                this.linePaint.setStrokeWidth(lineStrokeWidth);
                linePaint.setColor(blueColor);
                linePaint.setAlpha((int) (alpha * 255.0F));
                float[] nextPoint = yPositions[(i + 1)];
                float startY = yPositions[i][1];
                canvas.drawLine(xPositions[i],
                                (startY + (centerY - startY) * (1.0F - alphaProgress)),
                                (xPositions[(i + 1)]),
                                (nextPoint[1] + (centerY - nextPoint[1])
                                        * (1.0F - alphaProgress)),
                                linePaint);
            }
        }

        // Keeps redrawing while the line animator reports state 0 or 1, so the collapse continues
        // frame by frame.
        switch (lineAlphaAnimator.getState()) {
            case 0:
                invalidate();
                break;
            case 1:
                invalidate();
        }
    }

    /**
     * On entry both border copies slide and fade in with the bitmap animators; on exit the
     * progress is inverted, so they move back toward centerY and fade out. The upper copy rests at
     * y 0 and the lower at viewHeight - 2 * offsetBottom - 5; viewHeight 600 with offsetBottom 20
     * puts it at 555.
     */
    private void drawBorderLines(Canvas canvas) {
        float alphaProgress;
        float alpha;

        if (this.showingTrend) {
            alphaProgress = bitmapAnimator.getProgress();
        } else {
            alphaProgress = 1.0F - bitmapAnimator.getProgress();
        }
        if (this.showingTrend) {
            alpha = bitmapAlphaAnimator.getProgress();
        } else {
            alpha = 1.0F - bitmapAlphaAnimator.getProgress();
        }

        float upperX = 0.0F;
        float upperY = 0.0F;
        float lowerX = 0.0F;
        float lowerY = viewHeight - offsetBottom * 2.0F - 5.0F;

        bitmapPaint.setAlpha((int) (alpha * 255.0F));
        // Drawn at rest + (centerY - rest) * (1 - alphaProgress): at alphaProgress 0 the bitmap
        // sits on centerY, and at 1 on its rest position.
        canvas.drawBitmap(borderLineBitmap, upperX, upperY + (centerY - upperY)
                                                            * (1.0F - alphaProgress),
                        bitmapPaint);
        canvas.drawBitmap(borderLineBitmap, lowerX,
                lowerY + (1.0F - alphaProgress) * (centerY - lowerY), bitmapPaint);

        switch (bitmapAnimator.getState()) {
            case 0:
                invalidate();
                break;
            case 1:
                invalidate();
        }
    }

    /**
     * Entry alpha comes from each column's text animator and exit alpha from 1 minus the day alpha
     * progress. Temperatures use drawPaint, and weather descriptions use textPaint with its fixed
     * colour and size.
     */
    private void drawTexts(Canvas canvas) {
        for (int i = 0; i < dataCount; i++) {
            float alphaProgress;
            float alpha;

            TrendItem trendItem = (TrendItem) this.trendData.get(i);

            if (showingTrend) {
                alphaProgress = ((WaveAnimator) textAnimators.get(i)).getProgress();
            } else {
                alphaProgress = this.dayAlphaAnimator.getProgress();
            }
            if (showingTrend) {
                alpha = alphaProgress;
            } else {
                alpha = 1.0F - alphaProgress;
            }

            // Both start at the column width limit. textWidth is then replaced by each string's
            // measured width, clamped to that limit, so centring uses the width of the ellipsized
            // text.
            int textWidth = viewWidth / 5 - (int) weatherEdgeValue * 2;
            int maxTextWidth = viewWidth / 5 - (int) weatherEdgeValue * 2;

            if ((!TextUtils.isEmpty(trendItem.highTempText) && !trendItem.highTempText.equals("null"))) {
                drawPaint.setColor(yellowColor);
                drawPaint.setTextSize(tempTextSize);
                drawPaint.setAlpha((int) (alpha * 255.0F));
                // Current-location items skip their high temperature text but still draw the day
                // weather description.
                if (!trendItem.isCurrentLocation) {
                    canvas.drawText(trendItem.highTempText,
                            (xPositions[i] - (int) drawPaint.measureText(trendItem.highTempText)
                                                     / 2),
                            yPositions[i][0] - highTempOffset, drawPaint);
                }
                // The day description appears only when the item has a usable high text; the night
                // description likewise depends on the low text.
                if (!TextUtils.isEmpty(trendItem.dayWeather)) {
                    textWidth = (int) textPaint.measureText(trendItem.dayWeather);
                    textWidth = textWidth > maxTextWidth ? maxTextWidth : textWidth;
                    // Text wider than the limit is cut with an end ellipsis, and because textWidth
                    // was clamped to the same limit, the shortened string stays centred on the
                    // column.
                    String dayWeather = TextUtils.ellipsize(trendItem.dayWeather,
                            this.textPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
                    textPaint.setAlpha((int) (alpha * 255.0F));
                    canvas.drawText(dayWeather, 0,
                            dayWeather.length(),
                            xPositions[i] - textWidth / 2,
                            yPositions[i][0] - dayWeatherOffset,
                            textPaint);
                }
            }

            // The low temperature is centred below its point by lowTempOffset, and the night
            // description sits nightWeatherOffset below the same point.
            if ((!TextUtils.isEmpty(trendItem.lowTempText) && !trendItem.lowTempText.equals("null"))) {
                drawPaint.setColor(blueColor);
                drawPaint.setTextSize(tempTextSize);
                textWidth = (int) drawPaint.measureText(trendItem.lowTempText);

                drawPaint.setAlpha((int) (alpha * 255.0F));
                canvas.drawText(trendItem.lowTempText, xPositions[i] - textWidth / 2,
                        yPositions[i][1] + lowTempOffset, drawPaint);

                if (!TextUtils.isEmpty(trendItem.nightWeather)) {
                    textWidth = (int) this.textPaint.measureText(trendItem.nightWeather);
                    textWidth = textWidth > maxTextWidth ? maxTextWidth : textWidth;
                    String nightWeather = TextUtils.ellipsize(trendItem.nightWeather,
                            this.textPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
                    textPaint.setAlpha((int) (alpha * 255.0F));
                    canvas.drawText(nightWeather, 0,
                            nightWeather.length(),
                            xPositions[i] - textWidth / 2,
                            yPositions[i][1] + nightWeatherOffset,
                            textPaint);
                }
            }
        }
    }

    /**
     * Each low segment grows from column i toward column i+1 as its dash animator runs:
     * interpolate gives the moving end point while the start stays fixed. Low segments are always
     * solid here.
     */
    private void drawLowerLines(Canvas canvas) {
        for (int i = 0; i < dataCount - 1; i++) {
            TrendItem item = (TrendItem) this.trendData.get(i);
            float alphaProgress = ((WaveAnimator) dashAnimators.get(i)).getProgress();
            float startX;
            float startY;
            float endX;
            float endY;

            if ((!TextUtils.isEmpty(item.lowTempText) && !item.lowTempText.equals("null"))
                    && (i < dataCount - 1)) {
                drawPaint.setStrokeWidth(lineStrokeWidth);
                drawPaint.setColor(blueColor);
                startX = xPositions[i];
                startY = yPositions[i][1];
                endX = xPositions[(i + 1)];
                endY = yPositions[(i + 1)][1];
                float[] adjustValue = this.interpolate(startX, startY, endX, endY,
                                alphaProgress);
                canvas.drawLine(
                        xPositions[i],
                        yPositions[i][1], adjustValue[0], adjustValue[1],
                        drawPaint);
            }
        }
    }

    /**
     * Grows the yellow segments in the same way as drawLowerLines, driven by lineAnimators. The
     * else branch draws the partial segment dashed; it is taken for the first segment when
     * firstItemFlag is false and for segments starting at a current-location item.
     */
    private void drawUpperLines(Canvas canvas) {
        for (int i = 0; i < dataCount - 1; i++) {
            TrendItem item = (TrendItem) this.trendData.get(i);
            float alphaProgress = ((WaveAnimator) lineAnimators.get(i)).getProgress();
            float startX;
            float startY;
            float endX;
            float endY;
            if ((!TextUtils.isEmpty(item.highTempText) && !item.highTempText
                                                                        .equals("null"))
                        && (i < dataCount - 1)) {
                drawPaint.setStrokeWidth(lineStrokeWidth);
                drawPaint.setColor(yellowColor);
                if (((i != 0) || (firstItemFlag)) && (!item.isCurrentLocation)) {
                    startX = xPositions[i];
                    startY = yPositions[i][0];
                    endX = xPositions[(i + 1)];
                    endY = yPositions[(i + 1)][0];
                    float[] adjustValue = interpolate(startX, startY, endX, endY,
                                    alphaProgress);
                    canvas.drawLine(xPositions[i], yPositions[i][0],
                            adjustValue[0], adjustValue[1], drawPaint);
                } else {
                    startX = xPositions[i];
                    startY = yPositions[i][0];
                    endX = xPositions[(i + 1)];
                    endY = yPositions[(i + 1)][0];
                    float[] adjustValue = this.interpolate(startX, startY, endX, endY,
                                    alphaProgress);
                    drawDashedLine(xPositions[i], yPositions[i][0],
                            adjustValue[0],
                            adjustValue[1],
                            canvas, drawPaint);
                }
            }
        }
    }

    /**
     * Linear blend of the two points: from (0, 100) to (200, 50) at progress 0.25 gives (50,
     * 87.5).
     */
    private float[] interpolate(float sx, float sy, float ex, float ey, float progress) {
        float[] result = new float[2];
        result[0] = (ex - sx) * progress + sx;
        result[1] = (ey - sy) * progress + sy;
        return result;
    }

    /**
     * The scale animator's state picks the draw. State 2 draws each marker at its rest corner from
     * iconLeftX and iconTopY. State 1 draws the markers sliding from centerY toward their points
     * and requests another frame, and any other state draws nothing for that column. On exit,
     * lineAlphaAnimator stands in for the per-column scale animator and dayAlphaAnimator for the
     * alpha animator.
     */
    private void drawIcons(Canvas canvas) {
        for (int i = 0; i < dataCount; i++) {
            WaveAnimator scaleAnimator;
            float alphaProgress;
            float alpha;
            WaveAnimator alphaAnimator;

            if (this.showingTrend) {
                scaleAnimator = (WaveAnimator) this.iconScaleAnimators.get(i);
            } else {
                scaleAnimator = this.lineAlphaAnimator;
            }
            float dataPosX;
            float dataPosY;
            float dataPosX1;
            float dataPosY1;
            switch (scaleAnimator.getState()) {
                case 2:
                    if (this.showingTrend) {
                        alphaAnimator = (WaveAnimator) this.iconAlphaAnimators.get(i);
                    } else {
                        alphaAnimator = this.dayAlphaAnimator;
                    }
                    if (this.showingTrend) {
                        scaleAnimator.getProgress();
                    } else {
                        scaleAnimator.getProgress();
                    }
                    if (this.showingTrend) {
                        alpha = alphaAnimator.getProgress();
                    } else {
                        alpha = 1.0F - alphaAnimator.getProgress();
                    }

                    drawPaint.setColor(defaultColor);
                    drawPaint.setAlpha((int) (alpha * 255.0F));
                    // The yellow marker is drawn only for a valid high temperature; the blue
                    // marker is always drawn.
                    if (((TrendItem) this.trendData.get(i)).highTemp != WeatherData.INVALID_TEMP) {
                        canvas.drawBitmap(yellowBitmap, iconLeftX[i], iconTopY[i][0],
                                drawPaint);
                    }
                    canvas.drawBitmap(blueBitmap, iconLeftX[i], iconTopY[i][1],
                            drawPaint);
                    break;
                case 1:
                    if (this.showingTrend) {
                        alphaAnimator = (WaveAnimator) this.iconAlphaAnimators.get(i);
                    } else {
                        alphaAnimator = this.dayAlphaAnimator;
                    }
                    if (this.showingTrend) {
                        alphaProgress = scaleAnimator.getProgress();
                    } else {
                        alphaProgress = 1.0F - scaleAnimator.getProgress();
                    }
                    if (this.showingTrend) {
                        alpha = alphaAnimator.getProgress();
                    } else {
                        alpha = 1.0F - alphaAnimator.getProgress();
                    }
                    drawPaint.setColor(defaultColor);
                    drawPaint.setAlpha((int) (alpha * 255.0F));
                    // Both markers are centred horizontally on the column using the yellow
                    // bitmap's width.
                    dataPosX = xPositions[i] - yellowBitmapWidth / 2;
                    dataPosY = (int) (yPositions[i][0] - yellowBitmapHeight / 2);
                    // This y is rest + (centerY - rest) * (1 - p) - halfWidth * (1 - p): at p 0
                    // the yellow marker sits half its width above centerY, and at p 1 on its rest
                    // top. Rest 100, centerY 300, half width 10 and p 0.5 give 100 + 100 - 5 =
                    // 195.
                    dataPosX1 = dataPosY + (centerY - dataPosY) * (1.0F - alphaProgress)
                                        - yellowBitmapWidth / 2 * (1.0F - alphaProgress);
                    if (((TrendItem) this.trendData.get(i)).highTemp != WeatherData.INVALID_TEMP) {
                        canvas.drawBitmap(yellowBitmap, (int) dataPosX, dataPosX1, drawPaint);
                    }
                    dataPosY1 = xPositions[i] - yellowBitmapWidth / 2;
                    dataPosX = (int) (yPositions[i][1] - yellowBitmapHeight / 2);
                    // The blue marker follows the same path written the other way round: centerY +
                    // (rest - centerY) * p, minus the same half-width term.
                    dataPosX1 = centerY + (dataPosX - centerY) * alphaProgress - yellowBitmapWidth
                                        / 2
                                        * (1.0F - alphaProgress);
                    canvas.drawBitmap(blueBitmap, (int) dataPosY1, dataPosX1, drawPaint);
                    // Requests another frame while any column is still mid-slide.
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the size in the shared statics, builds the border bitmap on the first layout of any
     * instance, and flags the point arrays for rebuilding.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        if (borderLineBitmap == null) {
            int height = (int)getResources().getDimension(
                    R.dimen.weather_trend_border_line_bitmap_height);
            borderLineBitmap = drawableToBitmap(getResources().getDrawable(
                    R.drawable.weather_trend_view_horizonal_line), height, viewWidth);
        }

        // Marks the points stale, so the next setTrendData or onDraw rebuilds them for the new
        // size.
        this.needsPointCompute = true;

        super.onLayout(changed, left, top, right, bottom);

        getLocationOnScreen(new int[2]);

        // Halfway down what remains after both midline offsets: viewHeight 600, minHighOffset 40
        // and maxLowOffset 60 give 250.
        this.centerY = ((int) ((viewHeight - minHighOffset - maxLowOffset) / 2.0F));
    }

    /**
     * Takes the sizes from the parent's specs without checking their modes, so an AT_MOST spec
     * yields the full available size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Splits the line into ten equal steps and draws every other one, stepping in whichever
     * direction each axis runs from start to end.
     */
    private void drawDashedLine(float sx, float sy, float ex, float ey, Canvas canvas, Paint paint) {
        float xDiff = Math.abs(ex - sx);
        float yDiff = Math.abs(ey - sy);
        float x = 0.0F;
        float y = 0.0F;
        float xOffset = xDiff / 10;
        // This works out to yDiff / 10, so each step covers a tenth of the distance in both axes.
        float yOffset = yDiff * xOffset / xDiff;
        float startX = sx;
        float startY = sy;
        for (int i = 1; i < 10; i++) {
            if (sx < ex) {
                x = sx + i * xOffset;
            } else {
                x = sx - i * xOffset;
            }
            if (sy < ey) {
                y = sy + i * yOffset;
            } else {
                y = sy - i * yOffset;
            }
            // Drawing only on odd steps puts dashes on tenths 1, 3, 5, 7 and 9: for x from 0 to
            // 100 they cover 0–10, 20–30, 40–50, 60–70 and 80–90, and the last tenth stays blank.
            if (i % 2 != 0) {
                canvas.drawLine(startX, startY, x, y, paint);
            }
            startX = x;
            startY = y;
        }
    }

    /**
     * Needs trendData and the size from onLayout; with no data it leaves the arrays as they are.
     */
    private void computePoints() {
        if (trendData != null) {
            int i;
            this.iconLeftX = new float[5];
            this.xPositions = new float[5];
            for (i = 0; i < 5; i++) {
                // The five centres are spread evenly between the edge insets: viewWidth 1000 with
                // edgeValue 50 gives a 225 px step and x values 50, 275, 500, 725 and 950.
                xPositions[i] = (viewWidth - edgeValue * 2.0F) / 4 * i + edgeValue;
                iconLeftX[i] = xPositions[i] - yellowBitmapWidth / 2;
            }

            int[] tempInfo = computeExtremes(this.trendData);
            int maxRoomToTemp = tempInfo[0];
            int deTempRange = tempInfo[1];
            int minHigt = tempInfo[2];
            int minLowt = tempInfo[3];

            float betweenMaxAndMid = maxDegreeHeight;
            float betweenMidAndMin = maxDegreeHeight;

            float range = viewHeight - dateHeight;
            this.yPositions = new float[5][2];
            this.iconTopY = new float[5][2];
            // The midline is half the chart range plus 20 px; highs are placed above it and lows
            // below. viewHeight 600 with dateHeight 100 gives 270.
            float whereToPutDate = range / 2.0F + 20.0F;

            if (this.trendData != null) {
                // Pixels per degree are the gap between the midline and betweenMid divided by the
                // temperature range, capped at maxDegreeHeight. Midline 270, betweenMid 70 and a
                // range of 10 give 20 px per degree, or maxDegreeHeight if that is smaller. A zero
                // range keeps maxDegreeHeight, which has no effect because every difference from
                // the extreme is then 0.
                if (maxRoomToTemp != 0) {
                    betweenMaxAndMid = Math.abs(whereToPutDate - betweenMid);

                    if (betweenMaxAndMid / maxRoomToTemp > maxDegreeHeight) {
                        betweenMaxAndMid = maxDegreeHeight;
                    } else {
                        betweenMaxAndMid /= maxRoomToTemp;
                    }
                }
                if (deTempRange != 0) {
                    betweenMidAndMin = Math.abs(whereToPutDate - betweenMid);
                    if (betweenMidAndMin / deTempRange > maxDegreeHeight) {
                        betweenMidAndMin = maxDegreeHeight;
                    } else {
                        betweenMidAndMin = betweenMidAndMin / deTempRange;
                    }
                }

                // compute point positions
                i = this.trendData.size() <= 5 ? this.trendData.size() : 5;
                for (int j = 0; j < i; j++) {
                    TrendItem item = new TrendItem();
                    item = (TrendItem) this.trendData.get(j);

                    if (((TrendItem) this.trendData.get(j)).highTemp != WeatherData.INVALID_TEMP) {
                        // The lowest high sits minHighOffset above the midline, and each warmer
                        // degree raises it by betweenMaxAndMid. The highest low sits maxLowOffset
                        // below the midline, and each colder degree lowers it by betweenMidAndMin.
                        // With midline 270, minHighOffset 40 and 15 px per degree, a high 3
                        // degrees above the minimum gets y 270 - 40 - 45 = 185.
                        yPositions[j][0] = (whereToPutDate - minHighOffset - (item.highTemp - minHigt)
                                                                                        * betweenMaxAndMid);
                        yPositions[j][1] = (whereToPutDate + maxLowOffset + (minLowt - item.lowTemp)
                                                                                        * betweenMidAndMin);
                        iconTopY[j][0] = (yPositions[j][0] - yellowBitmapHeight / 2);
                        iconTopY[j][1] = (yPositions[j][1] - yellowBitmapHeight / 2);
                    } else {
                        // With an invalid high, only the low point and its marker corner are set,
                        // and index 0 stays 0; drawIcons skips the yellow marker for such items.
                        yPositions[j][1] = (whereToPutDate + maxLowOffset + (minLowt - item.lowTemp)
                                                                                        * betweenMidAndMin);
                        iconTopY[j][1] = (yPositions[j][1] - yellowBitmapHeight / 2);
                    }
                }
            }
        }
    }

    // Returns {high range, low range, lowest high, highest low}.
    private int[] computeExtremes(ArrayList list) {
        // Only the first five items count. Highs equal to WeatherData.INVALID_TEMP are skipped,
        // but lows are used as they are. Because the bounds start at 99 and -99, if every high is
        // invalid the lowest high stays 99 and the high range becomes 198.
        int minLow = 99;
        int maxLow = -99;
        int[] extremes = {0, 0, 0, 0};
        int size = list.size() <= 5 ? list.size() : 5;
        int minHigh = 99;
        int maxHigh = -99;
        for (int i = 0; i < size; i++) {
            TrendItem item = (TrendItem) list.get(i);
            int high = item.highTemp;
            if (high != WeatherData.INVALID_TEMP && high > maxHigh) {
                maxHigh = high;
            }
            if (high != WeatherData.INVALID_TEMP && high < minHigh) {
                minHigh = high;
            }
            int low = item.lowTemp;
            if (low > maxLow) {
                maxLow = low;
            }
            if (low < minLow) {
                minLow = low;
            }
        }
        // Highs of 20, 25 and 23 give a high range of 5 and a lowest high of 20.
        extremes[0] = Math.abs(maxHigh - minHigh);
        extremes[1] = Math.abs(maxLow - minLow);
        extremes[2] = minHigh;
        extremes[3] = maxLow;
        return extremes;
    }

    /**
     * drawPaint is shared by temperatures, segments, markers and dates, and each use sets its
     * colour, size or alpha first. drawDates also sets a serif face on drawPaint, which then stays
     * for later temperature text. textPaint is reserved for weather descriptions.
     */
    private void initPaints() {
        this.drawPaint = new Paint();
        this.drawPaint.setAntiAlias(true);
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(weatherTextColor);
        this.textPaint.setTextSize(weatherTextSize);

        this.textPaint.setTypeface(Typeface.SERIF);
    }

    /**
     * Creates the flip and fade animators, and one point animator with a matching false flag for
     * each of the five columns.
     */
    private void initFlagAnimators() {
        this.flipAnimator = new WaveAnimator();
        this.flipAnimator.setReversible(false);
        this.fadeAnimator = new WaveAnimator();
        this.fadeAnimator.setReversible(false);

        this.animating = false;
        this.pointAnimators = new ArrayList(5);
        this.pointFlags = new ArrayList(5);
        for (int i = 0; i < 5; i++) {
            WaveAnimator a = new WaveAnimator();
            a.setReversible(false);
            this.pointAnimators.add(a);
            this.pointFlags.add(Boolean.valueOf(false));
        }
    }

    /**
     * Each column's label is the item's windInfo and dayLabel joined by a space, centred on the
     * column and placed offsetBottom above the bottom. On entry the label slides from centerY to
     * that baseline and fades in with the bitmap animators, and on exit it reverses. The list must
     * hold at least dataCount items.
     */
    private void drawDates(Canvas canvas, ArrayList list) {
        float alphaProgress;
        float alpha;
        if (this.showingTrend) {
            alphaProgress = this.bitmapAnimator.getProgress();
        } else {
            alphaProgress = 1.0F - this.bitmapAnimator.getProgress();
        }
        if (this.showingTrend) {
            alpha = this.bitmapAlphaAnimator.getProgress();
        } else {
            alpha = 1.0F - this.bitmapAlphaAnimator.getProgress();
        }

        drawPaint.setColor(textColor);
        drawPaint.setTextSize(dateTextSize);
        drawPaint.setTypeface(Typeface.SERIF);
        drawPaint.setAlpha((int) (alpha * 255.0F));

        for (int i = 0; i < dataCount; i++) {
            String daysInfo = ((TrendItem) list.get(i)).windInfo + " "
                                      + ((TrendItem) list.get(i)).dayLabel;
            int dayStrLen = (int) drawPaint.measureText(daysInfo);
            float datePosY = viewHeight - offsetBottom;
            // With viewHeight 600, offsetBottom 20, centerY 250 and alphaProgress 0.5, the
            // baseline is 580 + (250 - 580) * 0.5 = 415.
            canvas.drawText(daysInfo, xPositions[i] - dayStrLen / 2,
                    (datePosY + (centerY - datePosY) * (1.0F - alphaProgress)),
                    drawPaint);
        }
    }
}
