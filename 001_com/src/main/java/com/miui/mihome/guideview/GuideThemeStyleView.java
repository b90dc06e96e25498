/*
 * Animates nine theme icons that grow from the screen centre into a 3-by-3 grid while fading in,
 * each driven by its own reversible WaveAnimator. loadBitmaps fills mBitmaps and anims in matching
 * order and derives the grid gap from the first icon's size. startAnimation posts one
 * GuideThemeStyleStarter per icon after a random delay, and onDraw paints every icon from its
 * animator's progress and state. Durations are looked up in times by icon index, so times needs at
 * least as many entries as iconRes.
 */
package com.miui.mihome.guideview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.android.launcher2.WaveAnimator;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Random;

public class GuideThemeStyleView extends LinearLayout {
    /**
     * Gap between grid cells, one seventh of the first icon's width by integer division, so a
     * 140-pixel icon gives 20. It is static, so all instances share the value set by the last one
     * loaded.
     */
    private static int cellSize;
    private static float ratio = 0.67f;
    ArrayList anims;
    /**
     * Duration passed to each icon's animator, indexed like iconRes.
     */
    int[] times = new int[]{600, 500, 550, 400, 620, 680, 640, 480, 700};
    private Context mContext;
    private ArrayList mBitmaps;
    private int[] iconRes = new int[]{R.drawable.guide_theme_icon1, R.drawable.guide_theme_icon2, R.drawable.guide_theme_icon3, R.drawable.guide_theme_icon4, R.drawable.guide_theme_icon5, R.drawable.guide_theme_icon6, R.drawable.guide_theme_icon7, R.drawable.guide_theme_icon8, R.drawable.guide_theme_icon9};
    Interpolator interpolator = new DecelerateInterpolator();
    private int itemHeight;
    private int itemWidth;
    private float screenHeight;
    private float screenWidth;
    Rect srcRect = new Rect();

    public GuideThemeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadBitmaps();
    }

    private void loadBitmaps() {
        this.screenWidth = DeviceUtils.getScreenWidth();
        this.screenHeight = DeviceUtils.getScreenHeight();
        Resources res = this.mContext.getResources();
        this.mBitmaps = new ArrayList();
        res = this.mContext.getResources();
        this.anims = new ArrayList();
        for (int i = 0; i < this.iconRes.length; i++) {
            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(this.iconRes[i])).getBitmap();
            this.mBitmaps.add(iconBitmap);
            WaveAnimator waveAnimator = new WaveAnimator();
            waveAnimator.setReversible(true);
            this.anims.add(waveAnimator);
        }
        // The first bitmap's size is used for every icon's srcRect and for the grid spacing.
        this.itemWidth = ((Bitmap) this.mBitmaps.get(0)).getWidth();
        this.itemHeight = ((Bitmap) this.mBitmaps.get(0)).getHeight();
        cellSize = this.itemWidth / 7;
        this.srcRect.left = 0;
        this.srcRect.right = this.itemWidth;
        this.srcRect.top = 0;
        this.srcRect.bottom = this.itemHeight;
    }

    /**
     * A new Random is created for each icon, giving each a post delay of 0 to 299 ms. Handler()
     * binds to the calling thread's looper, so this must run on a thread that has one, such as the
     * UI thread.
     */
    public void startAnimation() {
        Handler handler = new Handler();
        for (int i = 0; i < this.anims.size(); i++) {
            int time = new Random().nextInt(300);
            Log.i("berylAnim", "Random time" + time);
            handler.postDelayed(new GuideThemeStyleStarter(this, i), time);
            invalidate();
        }
    }

    private void drawAll(Canvas canvas) {
        for (int i = 0; i < this.anims.size(); i++) {
            drawItem(canvas, i);
        }
    }

    // Icons spread out from the centre into a 3x3 grid as the animation progresses.
    private void drawItem(Canvas canvas, int iconNumber) {
        // The row is iconNumber / 3 and the column is the remainder. At progress 0, every icon is
        // a half-size image centred horizontally on the screen. At progress 1, it is full size in
        // its own cell.
        float percent = ((WaveAnimator) this.anims.get(iconNumber)).getProgress();
        Rect dstRect = new Rect();
        // At progress 1 the top row starts at a fixed fraction of screen height, and each later
        // row sits one icon height plus cellSize lower. With itemHeight 140 and cellSize 20, row
        // 1's top moves from 195 to 160 below that start.
        if (iconNumber / 3 == 0) {
            dstRect.top = (int) (this.screenHeight * 0.32999999999999996 + 1.25 * this.itemHeight + cellSize - (1.25 * this.itemHeight + cellSize) * percent);
            dstRect.bottom = (int) (this.screenHeight * 0.32999999999999996 + 1.75 * this.itemHeight + cellSize - (0.75 * this.itemHeight + cellSize) * percent);
        } else if (iconNumber / 3 == 1) {
            dstRect.top = (int) (this.screenHeight * 0.32999999999999996 + 1.25 * this.itemHeight + cellSize - 0.25 * this.itemHeight * percent);
            dstRect.bottom = (int) (this.screenHeight * 0.32999999999999996 + 1.75 * this.itemHeight + cellSize + 0.25 * this.itemHeight * percent);
        } else if (iconNumber / 3 == 2) {
            dstRect.top = (int) (this.screenHeight * 0.32999999999999996 + 1.25 * this.itemHeight + cellSize + (0.75 * this.itemHeight + cellSize) * percent);
            dstRect.bottom = (int) (this.screenHeight * 0.32999999999999996 + 1.75 * this.itemHeight + cellSize + (1.25 * this.itemHeight + cellSize) * percent);
        }
        // Columns mirror the rows about the horizontal centre. The middle column stays centred,
        // and the outer ones move out by one icon width plus cellSize.
        if (iconNumber - ((iconNumber / 3) * 3) == 0) {
            dstRect.left = (int) (this.screenWidth / 2.0f - 0.25 * this.itemWidth - (1.25 * this.itemWidth + cellSize) * percent);
            dstRect.right = (int) (this.screenWidth / 2.0f + 0.25 * this.itemWidth - (0.75 * this.itemWidth + cellSize) * percent);
        } else if (iconNumber - ((iconNumber / 3) * 3) == 1) {
            dstRect.left = (int) (this.screenWidth / 2.0f - 0.25 * this.itemWidth - 0.25 * this.itemWidth * percent);
            dstRect.right = (int) (this.screenWidth / 2.0f + 0.25 * this.itemWidth + 0.25 * this.itemWidth * percent);
        } else if (iconNumber - ((iconNumber / 3) * 3) == 2) {
            dstRect.left = (int) (this.screenWidth / 2.0f - 0.25 * this.itemWidth + (0.75 * this.itemWidth + cellSize) * percent);
            dstRect.right = (int) (this.screenWidth / 2.0f + 0.25 * this.itemWidth + (1.25 * this.itemWidth + cellSize) * percent);
        }
        Paint tempPaint = new Paint();
        // Alpha is 255 times progress, so progress 0.5 gives 127 and icons fade in as they grow.
        tempPaint.setAlpha((int) (255.0f * percent));
        // States 1 and 2 draw the icon. State 0 and state 1 request another frame, while state 2
        // does not.
        switch (((WaveAnimator) this.anims.get(iconNumber)).getState()) {
            case 0:
                invalidate();
                return;
            case 1:
                canvas.drawBitmap((Bitmap) this.mBitmaps.get(iconNumber), this.srcRect, dstRect, tempPaint);
                invalidate();
                return;
            case 2:
                canvas.drawBitmap((Bitmap) this.mBitmaps.get(iconNumber), this.srcRect, dstRect, tempPaint);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas);
    }
}
