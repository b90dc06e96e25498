/*
 * Draws an animated fill indicator as stacked layers: a looping wave strip, a bottom image clipped
 * to the filled height, a bottom glow and a fading top light. setProgress records a new target,
 * and onDraw eases the fill from animatedProgress to targetProgress using waveAnimator's progress.
 * onDraw keeps invalidating itself to drive the animation. Frames are decoded lazily and scaled to
 * the parent's size, so the view must sit inside a ViewGroup that has been laid out before it
 * draws.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

import com.miui.mihome2.R;

import miui.mihome.content.graphics.BitmapScaler;

public class AnimateWave extends View
{
  private String TAG = "MiHomeLog-AnimateWave";
  /**
   * Index of the light frame returned by the last nextLightBitmap call; nextLightAlpha uses it to
   * detect a frame change.
   */
  private int lastLightIndex;
  private float lightAlpha;
  private AnimationState waveAnimator;
  final float scale = 1.0F;
  private Rect srcRect = new Rect();
  private Rect dstRect = new Rect();
  private int waveMarginTop;
  private int waveMarginBottom;
  private SoftReference<Bitmap> bottomBitmapRef;
  private SoftReference<Bitmap> bottomLightBitmapRef;
  private int waveFrameIndex = 0;
  /**
   * Each wave image is returned for this many consecutive nextWaveBitmap calls before moving to
   * the next image.
   */
  private int waveFrameRepeat = 9;
  /**
   * Each light image lasts 180 calls: it fades in over the first half and out over the second.
   */
  private int lightFrameSpan = 9 * 20;
  private int lightFrameIndex = 0;
  private boolean lightFadingIn = true;
  private float animatedProgress;
  private float targetProgress;
  Paint mPaint = new Paint();
  private Context mContext;
  private final int[] waveResIds = { R.drawable.download_animator_wave_1, R.drawable.download_animator_wave_2, R.drawable.download_animator_wave_3, R.drawable.download_animator_wave_4, R.drawable.download_animator_wave_5, R.drawable.download_animator_wave_6, R.drawable.download_animator_wave_7, R.drawable.download_animator_wave_8, R.drawable.download_animator_wave_9, R.drawable.download_animator_wave_10, R.drawable.download_animator_wave_11, R.drawable.download_animator_wave_12, R.drawable.download_animator_wave_13, R.drawable.download_animator_wave_14, R.drawable.download_animator_wave_15, R.drawable.download_animator_wave_16, R.drawable.download_animator_wave_17, R.drawable.download_animator_wave_18, R.drawable.download_animator_wave_19, R.drawable.download_animator_wave_20, R.drawable.download_animator_wave_21, R.drawable.download_animator_wave_22, R.drawable.download_animator_wave_23, R.drawable.download_animator_wave_24, R.drawable.download_animator_wave_25, R.drawable.download_animator_wave_26, R.drawable.download_animator_wave_27, R.drawable.download_animator_wave_28, R.drawable.download_animator_wave_29, R.drawable.download_animator_wave_30, R.drawable.download_animator_wave_31, R.drawable.download_animator_wave_32, R.drawable.download_animator_wave_33 };
  private Bitmap[] waveBitmaps = new Bitmap[this.waveResIds.length];
  private final int[] lightResIds = { R.drawable.download_top_light_1, R.drawable.download_top_light_2, R.drawable.download_top_light_3, R.drawable.download_top_light_4 };
  private Bitmap[] lightBitmaps = new Bitmap[this.lightResIds.length];

  public AnimateWave(Context context)
  {
    super(context);
    this.animatedProgress = 0.0F;
    this.targetProgress = 0.0F;
    this.lightAlpha = 0.0F;
    this.lastLightIndex = 0;
    this.waveAnimator = new AnimationState();
    this.mContext = context;
  }

  public AnimateWave(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.animatedProgress = 0.0F;
    this.targetProgress = 0.0F;
    this.lightAlpha = 0.0F;
    this.lastLightIndex = 0;
    this.waveAnimator = new AnimationState();
    this.mContext = context;
  }

  public AnimateWave(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.animatedProgress = 0.0F;
    this.targetProgress = 0.0F;
    this.lightAlpha = 0.0F;
    this.lastLightIndex = 0;
    this.waveAnimator = new AnimationState();
    this.mContext = context;
  }

  public void startWave(int duration)
  {
    this.waveAnimator.start(duration, null);
  }

  /**
   * Returns null if scaling fails, after logging an error.
   */
  public Bitmap getBottomBitmap()
  {
    Bitmap childBitmap = this.bottomBitmapRef == null ? null : this.bottomBitmapRef.get();
    // A soft reference can be cleared by the garbage collector, and a recycled bitmap cannot be
    // drawn, so either case triggers a fresh decode.
    if ((childBitmap == null) || (childBitmap.isRecycled()))
    {
      childBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.download_animator_bottom);
      // Scaled to the parent's full size so onDraw can use the same rectangle as both source and
      // destination.
      childBitmap = BitmapScaler.scale(childBitmap, ((ViewGroup)getParent()).getWidth(), ((ViewGroup)getParent()).getHeight());
      if (childBitmap == null)
      {
        Log.e(this.TAG, "childBitmap failed getDrawingCache");
        return null;
      }
      this.bottomBitmapRef = new SoftReference<Bitmap>(childBitmap);
    }
    childBitmap.setHasAlpha(true);

    return childBitmap;
  }

  public Bitmap getBottomLightBitmap() {
    Bitmap childBitmap = this.bottomLightBitmapRef == null ? null : this.bottomLightBitmapRef.get();
    if ((childBitmap == null) || (childBitmap.isRecycled()))
    {
      childBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.download_bottom_light);
      childBitmap = BitmapScaler.scale(childBitmap, ((ViewGroup)getParent()).getWidth(), ((ViewGroup)getParent()).getHeight());
      if (childBitmap == null)
      {
        Log.e(this.TAG, "childBitmap failed getDrawingCache");
        return null;
      }
      this.bottomLightBitmapRef = new SoftReference<Bitmap>(childBitmap);
    }
    childBitmap.setHasAlpha(true);

    return childBitmap;
  }

  public Bitmap nextWaveBitmap() {
     // With 9 repeats, counter values 18 to 26 all give index 2, the third image; the cache is
     // filled on first use.
     int index = this.waveFrameIndex / this.waveFrameRepeat;
    if (this.waveBitmaps[index] == null)
    {
      Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), this.waveResIds[index]);
      // Only the width is fitted to the parent; the wave keeps its own height, which onDraw relies
      // on for its margin arithmetic.
      this.waveBitmaps[index] = BitmapScaler.scale(bitmap, ((ViewGroup)getParent()).getWidth(), bitmap.getHeight());
      this.waveBitmaps[index].setHasAlpha(true);
    }
    this.waveFrameIndex += 1;
    // Wraps after 33 × 9 = 297 calls, so the wave loops forever.
    if (this.waveFrameIndex % (this.waveResIds.length * this.waveFrameRepeat) == 0) {
      this.waveFrameIndex = 0;
    }
    return this.waveBitmaps[index];
  }

  public Bitmap nextLightBitmap() {
    // Counter values 0 to 179 give image 0 and 180 to 359 give image 1, wrapping after 720.
    int index = this.lightFrameIndex / this.lightFrameSpan;
    if (this.lightBitmaps[index] == null)
    {
      Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), this.lightResIds[index]);
      this.lightBitmaps[index] = BitmapScaler.scale(bitmap, ((ViewGroup)getParent()).getWidth(), ((ViewGroup)getParent()).getHeight());
      this.lightBitmaps[index].setHasAlpha(true);
    }
    this.lightFrameIndex += 1;
    if (this.lightFrameIndex % (this.lightResIds.length * this.lightFrameSpan) == 0) {
      this.lightFrameIndex = 0;
    }
    this.lastLightIndex = index;
    return this.lightBitmaps[index];
  }

  public int nextLightAlpha()
  {
    // onDraw calls this before nextLightBitmap, so a mismatch means the next frame starts a new
    // image and its fade restarts from 0.
    if (this.lastLightIndex != this.lightFrameIndex / this.lightFrameSpan) {
      this.lightAlpha = 0.0F;
      this.lightFadingIn = true;
    }

    // 510 / 180 ≈ 2.83 per call, so alpha reaches 255 after about 90 calls and then falls back to
    // 0 over the rest of the span.
    float alphaInc = 510.0F / this.lightFrameSpan;
    if (this.lightFadingIn)
      this.lightAlpha += alphaInc;
    else {
      this.lightAlpha -= alphaInc;
    }
    if (this.lightAlpha < 0.0F)
      this.lightAlpha = 0.0F;
    else if (this.lightAlpha > 255.0F) {
      this.lightAlpha = 255.0F;
      this.lightFadingIn = false;
    }
    return (int)this.lightAlpha;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Ignores the measure specs and always takes the screen size reported by BitmapScaler.
    setMeasuredDimension(BitmapScaler.screenWidth, BitmapScaler.screenHeight);
    // Margins are fixed pixel values chosen by density: 480 and 320 dpi have their own values, and
    // every other density falls back to the smallest pair.
    int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
    if (dpi == 480) {
      this.waveMarginTop = 36;
      this.waveMarginBottom = 8;
    } else if (dpi == 320) {
      this.waveMarginTop = 26;
      this.waveMarginBottom = 6;
    } else {
      this.waveMarginTop = 18;
      this.waveMarginBottom = 4;
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Once the target is full and the animator reports state 2, drawing falls through to the
    // default View drawing.
    if ((this.targetProgress < 1.0F) || (this.waveAnimator.getState() != 2))
    {
      float interpolation = this.waveAnimator.getProgress();
      Bitmap waveBitmap = nextWaveBitmap();
      int parentHeight = ((ViewGroup)getParent()).getHeight();
      int parentWidth = ((ViewGroup)getParent()).getWidth();
      // The fill can travel over this span. For example, a height of 1000, margins of 26 and 6 and
      // a wave of 68 give 900.
      int maxHeight = parentHeight - this.waveMarginTop - waveBitmap.getHeight() - this.waveMarginBottom;
      // This is the eased fill height. With animated 0.2, target 0.6 and interpolation 0.5, the
      // span is 900·0.2 + 900·0.4·0.5 = 360, plus the 26 margin, giving 386.
      int animHeight = this.waveMarginTop + (int)(maxHeight * this.animatedProgress + maxHeight * (this.targetProgress - this.animatedProgress) * interpolation);
      float animProgress = (float) animHeight / parentHeight;

      this.mPaint.setAlpha(192);
      // When the wave's top would land within the bottom margin of the view's top, only a slice of
      // the wave is mapped into the band from y 4 down to the fill line. Otherwise the whole wave
      // sits just above the fill.
      if (parentHeight - animHeight - waveBitmap.getHeight() < this.waveMarginBottom) {
        this.srcRect.set(0, parentHeight - animHeight - 4, parentWidth, waveBitmap.getHeight());
        this.dstRect.set(0, 4, parentWidth, parentHeight - animHeight);
        canvas.drawBitmap(waveBitmap, this.srcRect, this.dstRect, this.mPaint);
      } else {
        canvas.drawBitmap(waveBitmap, 0.0F, parentHeight - animHeight - waveBitmap.getHeight(), this.mPaint);
      }

      this.mPaint.setAlpha(255);
      Bitmap bottomBitmap = getBottomBitmap();
      this.srcRect.set(0, parentHeight - animHeight, parentWidth, parentHeight);
      // Source and destination are the same rectangle, so only the part of the bottom image below
      // the fill line is revealed.
      canvas.drawBitmap(bottomBitmap, this.srcRect, this.srcRect, this.mPaint);

      // The glow rises linearly to 255 at a quarter full, then falls to 0 when full. For example,
      // 0.125 gives 127 and 0.386 gives 208.
      int bottomLightAlpha = animProgress < 0.25D ? (int)(4.0F * 255.0F * animProgress) : (int)(255.0F * (1.0F - animProgress) / 0.75D);
      this.mPaint.setAlpha(bottomLightAlpha);
      Bitmap bottomLightBitmap = getBottomLightBitmap();
      canvas.drawBitmap(bottomLightBitmap, 0.0F, parentHeight - bottomLightBitmap.getHeight(), this.mPaint);
      // Must run before nextLightBitmap so the frame-change check compares against the previous
      // frame.
      this.mPaint.setAlpha(nextLightAlpha());
      Bitmap lightBitmap = nextLightBitmap();
      if (parentHeight - animHeight - waveBitmap.getHeight() < this.waveMarginBottom) {
        this.srcRect.set(0, 0, parentWidth, parentHeight);
        this.dstRect.set(0, 0, parentWidth, parentHeight);
      } else {
        // The light's top portion is stretched from the wave's top down to the bottom margin.
        this.srcRect.set(0, 0, parentWidth, animHeight + waveBitmap.getHeight() - this.waveMarginBottom);
        this.dstRect.set(0, parentHeight - animHeight - waveBitmap.getHeight(), parentWidth, parentHeight - this.waveMarginBottom);
      }
      canvas.drawBitmap(lightBitmap, this.srcRect, this.dstRect, this.mPaint);
      switch (this.waveAnimator.getState())
      {
      // In states 1 and 3 the UI thread sleeps 10 ms before scheduling the next frame, which
      // throttles the redraw rate.
      case 1:
      case 3:
        try {
          Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        invalidate();
        break;
      case 2:
        invalidate();
        requestLayout();
      }
    }
    else
    {
      super.onDraw(canvas);
    }
  }

  public void setProgress(float progress)
  {
    // Folds the on-screen position into the start value, so the new animation continues from where
    // the wave is now. With animated 0.2, target 0.6 and progress 0.5, the start becomes 0.4.
    this.animatedProgress += (this.targetProgress - this.animatedProgress) * this.waveAnimator.getProgress();
    this.targetProgress = progress;
    this.waveAnimator.reset();
    this.waveAnimator.start(1000, null);
  }

  /**
   * Drops only the wave and light frame caches, which are decoded again on next use; the softly
   * held bottom images stay cached.
   */
  public void clearBitmaps()
  {
    for (int i = 0; i < this.waveBitmaps.length; i++) {
      this.waveBitmaps[i] = null;
    }
    for (int i = 0; i < this.lightBitmaps.length; i++)
      this.lightBitmaps[i] = null;
  }
}
