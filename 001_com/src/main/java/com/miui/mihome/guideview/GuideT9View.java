/*
 * Draws the T9 guide animation by hand in onDraw as a chain of WaveAnimator stages. The keyboard
 * image slides up, a highlight steps across four key cells, the keyboard shrinks toward its
 * centre, and eight icons rise to fixed positions. Each draw method reads its animator's progress
 * and state, and when a stage is in state 2 it starts the next animator, so startAnimation only
 * has to start the keyboard stage. Positions come from the screen and bitmap sizes captured in
 * loadBitmaps. The draw methods call invalidate in most states, which keeps onDraw running.
 */
package com.miui.mihome.guideview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.android.launcher2.WaveAnimator;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

import java.util.ArrayList;

public class GuideT9View extends LinearLayout {
    private static int highlightDuration = 600;
    private static int iconDuration = 800;
    private static int keyboardDuration = 700;
    /**
     * Fraction of the keyboard's width and height by which drawRing moves each edge inward at full
     * progress.
     */
    private static float ringRatio = 0.15f;
    private static int ringDuration = 500;
    /**
     * Fraction of screen height that the keyboard's top edge rises. At progress 1 on a
     * 1920-pixel-high screen, top = 1920 - 1286.4, which truncates to 633.
     */
    private static float slideRatio = 0.67f;
    private WaveAnimator highlightAnim;
    Bitmap highlightBitmap;
    private WaveAnimator iconAnim;
    private ArrayList iconBitmaps;
    /**
     * Per-icon layout tables, each indexed like iconRes. This one gives each icon's left edge as a
     * fraction of screen width.
     */
    private float[] iconLeftRatios = new float[]{0.47f, 0.2f, 0.11f, 0.13f, 0.29f, 0.72f, 0.52f, 0.7f};
    private int[] iconRes = new int[]{R.drawable.guide_t9_icon_1, R.drawable.guide_t9_icon_2, R.drawable.guide_t9_icon_3, R.drawable.guide_t9_icon_4, R.drawable.guide_t9_icon_5, R.drawable.guide_t9_icon_6, R.drawable.guide_t9_icon_7, R.drawable.guide_t9_icon_8};
    /**
     * Progress at which each icon reaches its final height, after which it stays put. Icons with
     * 0.7 therefore settle before those with 1.0.
     */
    private float[] iconThresholds = new float[]{0.7f, 0.7f, 0.8f, 1.0f, 0.8f, 0.8f, 1.0f, 1.0f};
    /**
     * Final distance of each icon's top edge above the screen bottom, as a fraction of screen
     * height.
     */
    private float[] iconTopRatios = new float[]{0.67f, 0.61f, 0.5f, 0.4f, 0.31f, 0.38f, 0.52f, 0.59f};
    private Interpolator interpolator = new DecelerateInterpolator();
    Bitmap keyboardBitmap;
    private WaveAnimator keyboardAnim;
    Rect keyboardRect = new Rect();
    private Context mContext;
    Rect movingRect = new Rect();
    private WaveAnimator ringAnim;
    private WaveAnimator idleAnim;
    private float screenHeight;
    private float screenWidth;
    /**
     * Source rectangle covering the whole keyboard. Its bottom stays 0 until drawKeyboard sets it
     * to the bitmap height.
     */
    Rect srcRect = new Rect();

    public GuideT9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadBitmaps();
        initAnims();
    }

    /**
     * Screen size is captured only here, and every drawable must be a BitmapDrawable or the cast
     * throws.
     */
    private void loadBitmaps() {
        this.screenWidth = DeviceUtils.getScreenWidth();
        this.screenHeight = DeviceUtils.getScreenHeight();
        Resources res = this.mContext.getResources();
        this.keyboardBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.guide_t9_keyboard)).getBitmap();
        this.highlightBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.guide_t9_highlight)).getBitmap();
        this.srcRect.left = 0;
        this.srcRect.top = 0;
        this.srcRect.right = this.keyboardBitmap.getWidth();
        this.srcRect.bottom = 0;
        this.iconBitmaps = new ArrayList();
        for (int i = 0; i < this.iconRes.length; i++) {
            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(this.iconRes[i])).getBitmap();
            this.iconBitmaps.add(iconBitmap);
        }
    }

    /**
     * Every stage animator is created non-reversible.
     */
    private void initAnims() {
        this.idleAnim = new WaveAnimator();
        this.idleAnim.setReversible(false);
        this.keyboardAnim = new WaveAnimator();
        this.keyboardAnim.setReversible(false);
        this.highlightAnim = new WaveAnimator();
        this.highlightAnim.setReversible(false);
        this.ringAnim = new WaveAnimator();
        this.ringAnim.setReversible(false);
        this.iconAnim = new WaveAnimator();
        this.iconAnim.setReversible(false);
    }

    /**
     * drawKeyboard must run first because it recomputes keyboardRect, which drawRing and
     * drawHighlight read on the same frame. Later calls paint on top of earlier ones.
     */
    private void drawAll(Canvas canvas) {
        drawKeyboard(canvas);
        drawRing(canvas);
        drawIcons(canvas);
        drawHighlight(canvas);
    }

    /**
     * Centres the keyboard horizontally and moves its top from the screen bottom upward by
     * slideRatio of the screen height as progress goes from 0 to 1.
     */
    private void drawKeyboard(Canvas canvas) {
        float percent = this.keyboardAnim.getProgress();
        this.keyboardRect.left = (int) ((this.screenWidth - this.keyboardBitmap.getWidth()) / 2.0f);
        this.keyboardRect.top = (int) (this.screenHeight - percent * (this.screenHeight * slideRatio));
        this.keyboardRect.right = (int) (this.screenWidth - this.keyboardRect.left);
        this.keyboardRect.bottom = this.keyboardRect.top + this.keyboardBitmap.getHeight();
        this.srcRect.bottom = this.keyboardBitmap.getHeight();
        // State 1 draws the sliding keyboard. State 2 does not draw it here but starts the
        // highlight stage.
        switch (this.keyboardAnim.getState()) {
            case 0:
                invalidate();
                return;
            case 1:
                canvas.drawBitmap(this.keyboardBitmap, this.srcRect, this.keyboardRect, null);
                invalidate();
                return;
            case 2:
                this.highlightAnim.start(highlightDuration, null);
                return;
            default:
                return;
        }
    }

    /**
     * Splits progress into four quarters. Each quarter places the highlight over one cell of a
     * 3-by-4 grid on the keyboard and fades it from alpha 0 toward 255. At progress 0.4, the
     * second branch gives alpha 0.15 * 4 * 255 = 153 on column 2, row 1.
     */
    private void drawHighlight(Canvas canvas) {
        float percent = this.highlightAnim.getProgress();
        Rect highlightRect = new Rect();
        Paint highlightPaint = new Paint();
        float releaseImageWidth = this.keyboardBitmap.getWidth() / 3.0f;
        float releaseImageHeight = this.keyboardBitmap.getHeight() / 4.0f;
        // Cells are visited in the order column 1 row 0, column 2 row 1, column 1 row 2, column 0
        // row 1, counting from the keyboard's top-left corner.
        if (percent <= 0.25d) {
            highlightPaint.setAlpha((int) (255.0f * (4.0f * percent)));
            highlightRect.left = (int) (this.keyboardRect.left + releaseImageWidth);
            highlightRect.right = (int) (highlightRect.left + releaseImageWidth);
            highlightRect.top = this.keyboardRect.top;
            highlightRect.bottom = (int) (highlightRect.top + releaseImageHeight);
        } else if (percent <= 0.5d && percent > 0.25d) {
            highlightPaint.setAlpha((int) ((percent - 0.25d) * 4.0d * 255.0d));
            highlightRect.left = (int) (this.keyboardRect.left + 2.0f * releaseImageWidth);
            highlightRect.right = (int) (highlightRect.left + releaseImageWidth);
            highlightRect.top = (int) (this.keyboardRect.top + releaseImageHeight);
            highlightRect.bottom = (int) (highlightRect.top + releaseImageHeight);
        } else if (percent > 0.5d && percent <= 0.75d) {
            highlightPaint.setAlpha((int) ((percent - 0.5d) * 4.0d * 255.0d));
            highlightRect.left = (int) (this.keyboardRect.left + releaseImageWidth);
            highlightRect.right = (int) (highlightRect.left + releaseImageWidth);
            highlightRect.top = (int) (this.keyboardRect.top + 2.0f * releaseImageHeight);
            highlightRect.bottom = (int) (highlightRect.top + releaseImageHeight);
        } else if (percent > 0.75d && percent <= 1.0f) {
            highlightPaint.setAlpha((int) ((percent - 0.75d) * 4.0d * 255.0d));
            highlightRect.left = this.keyboardRect.left;
            highlightRect.right = (int) (highlightRect.left + releaseImageWidth);
            highlightRect.top = (int) (this.keyboardRect.top + releaseImageHeight);
            highlightRect.bottom = (int) (highlightRect.top + releaseImageHeight);
        }
        // State 1 paints the keyboard and then the highlight over it. In state 2, the last frame
        // is painted only while ringAnim is still in state 0, and the ring stage is started.
        switch (this.highlightAnim.getState()) {
            case 0:
                invalidate();
                return;
            case 1:
                canvas.drawBitmap(this.keyboardBitmap, this.srcRect, this.keyboardRect, null);
                canvas.drawBitmap(this.highlightBitmap, null, highlightRect, highlightPaint);
                return;
            case 2:
                if (this.ringAnim.getState() == 0) {
                    canvas.drawBitmap(this.highlightBitmap, null, highlightRect, highlightPaint);
                    canvas.drawBitmap(this.keyboardBitmap, this.srcRect, this.keyboardRect, null);
                }
                this.ringAnim.start(ringDuration, this.interpolator);
                return;
            default:
                return;
        }
    }

    /**
     * Moves the left and top edges inward by ringRatio of the keyboard's width and height and
     * mirrors them for the right and bottom, so the keyboard is drawn scaled down about its
     * centre. With a 600-pixel-wide keyboard at progress 1, the left edge moves in 90 pixels.
     */
    private void drawRing(Canvas canvas) {
        float percent = this.ringAnim.getProgress();
        this.movingRect.left = (int) (this.keyboardRect.left + this.keyboardBitmap.getWidth() * ringRatio * percent);
        this.movingRect.top = (int) (this.keyboardRect.top + this.keyboardBitmap.getHeight() * ringRatio * percent);
        this.movingRect.right = (int) (this.screenWidth - this.movingRect.left);
        this.movingRect.bottom = (int) (this.keyboardRect.bottom - percent * (ringRatio * this.keyboardBitmap.getHeight()));
        switch (this.ringAnim.getState()) {
            case 0:
                invalidate();
                return;
            case 1:
                canvas.drawBitmap(this.keyboardBitmap, null, this.movingRect, null);
                invalidate();
                return;
            // In state 2 the shrunken keyboard is still drawn, and the icon stage is started.
            case 2:
                canvas.drawBitmap(this.keyboardBitmap, null, this.movingRect, null);
                this.iconAnim.start(iconDuration, this.interpolator);
                return;
            default:
                return;
        }
    }

    /**
     * Each icon's top edge rises from the screen bottom to screenHeight * (1 - iconTopRatios[i])
     * and arrives when progress reaches iconThresholds[i]. For icon 0 on a 1920-pixel-high screen
     * at progress 0.35, half its 0.7 threshold, top = 1920 - 1286.4 * 0.5, which truncates to
     * 1276.
     */
    private void drawIcons(Canvas canvas) {
        float percent = this.iconAnim.getProgress();
        switch (this.iconAnim.getState()) {
            case 0:
                invalidate();
                return;
            case 1:
                for (int i = 0; i < this.iconBitmaps.size(); i++) {
                    Rect src = new Rect();
                    Rect dst = new Rect();
                    src.left = 0;
                    src.right = ((Bitmap) this.iconBitmaps.get(i)).getWidth();
                    src.top = 0;
                    src.bottom = ((Bitmap) this.iconBitmaps.get(i)).getHeight();
                    // Icons are drawn at their natural size. Only the top edge depends on
                    // progress.
                    dst.left = (int) (this.screenWidth * this.iconLeftRatios[i]);
                    if (percent > this.iconThresholds[i]) {
                        dst.top = (int) (this.screenHeight - (this.screenHeight * this.iconTopRatios[i]));
                    } else {
                        dst.top = (int) (this.screenHeight - this.screenHeight * this.iconTopRatios[i] * percent / this.iconThresholds[i]);
                    }
                    dst.right = dst.left + ((Bitmap) this.iconBitmaps.get(i)).getWidth();
                    dst.bottom = dst.top + ((Bitmap) this.iconBitmaps.get(i)).getHeight();
                    canvas.drawBitmap((Bitmap) this.iconBitmaps.get(i), null, dst, null);
                }
                invalidate();
                return;
            // Final layout: every icon sits at its end position, and this stage requests no
            // further frame.
            case 2:
                for (int i = 0; i < this.iconBitmaps.size(); i++) {
                    Rect src = new Rect();
                    Rect dst = new Rect();
                    src.left = 0;
                    src.right = ((Bitmap) this.iconBitmaps.get(i)).getWidth();
                    src.top = 0;
                    src.bottom = ((Bitmap) this.iconBitmaps.get(i)).getHeight();
                    dst.left = (int) (this.screenWidth * this.iconLeftRatios[i]);
                    dst.top = (int) (this.screenHeight - (this.screenHeight * this.iconTopRatios[i]));
                    dst.right = dst.left + ((Bitmap) this.iconBitmaps.get(i)).getWidth();
                    dst.bottom = dst.top + ((Bitmap) this.iconBitmaps.get(i)).getHeight();
                    canvas.drawBitmap((Bitmap) this.iconBitmaps.get(i), null, dst, null);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Needs onFinishInflate to have run, since the animators are created there.
     */
    public void startAnimation() {
        this.keyboardAnim.start(keyboardDuration, this.interpolator);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas);
    }
}
