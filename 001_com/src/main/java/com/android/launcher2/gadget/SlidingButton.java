/*
 * A checkbox drawn as a sliding switch. Its thumb can be tapped, dragged or animated between
 * offLeft and onLeft over a track bitmap that scrolls with the thumb. initFromAttributes sizes
 * everything from the frame drawable, and it pre-scales the off and on track bitmaps to twice the
 * width minus the thumb so any offset stays in range. Touch events move the thumb directly or
 * start a slide. Slides and track cross-fades run as timed handler messages: 1000 for slide frames
 * and 1001 for fade steps. The fadeDone flag passes between onSlideFrame, setChecked and stepFade,
 * and decides whether a state change fades the tracks or switches them at once.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.miui.home.util.DeviceUtils;
import com.miui.mihome2.R;

public class SlidingButton extends CheckBox {
    /**
     * Set true just before a slide commits its state, so that the setChecked call it makes
     * animates the track fade.
     */
    private boolean fadeDone;
    private boolean sliding;
    private int mWidth;
    private int mHeight;
    private Paint trackBPaint;
    private Paint trackAPaint;
    private Bitmap trackA;
    private Bitmap trackB;
    private Drawable background;
    private Drawable overlay;
    private BitmapDrawable thumbOn;
    private BitmapDrawable thumbPressed;
    private BitmapDrawable thumbCurrent;
    private BitmapDrawable disabledOn;
    private BitmapDrawable disabledOff;
    private int thumbWidth;
    private int offLeft;
    private int onLeft;
    private int thumbX;
    /**
     * The alpha channel of the mask, scaled to the widget size. applyMask uses it to clip the
     * track pixels.
     */
    private int[] maskPixels;
    /**
     * A scratch buffer reused by each track draw, which avoids allocating a new one on every
     * frame.
     */
    private int[] pixelBuffer;
    private boolean pressed;
    private boolean dragged;
    private int downX;
    private int pressStartX;
    private int touchSlop;
    private float animOffset;
    private float slideSpeed;
    private long lastFrameTime;
    private long nextFrameTime;
    private long nextFadeTime;
    private final Handler mHandler = new SlidingButtonHandler(this);

    private BooleanStateListener toggleListener = null;

    public void setOnToggleListener(BooleanStateListener toggleListener) {
        this.toggleListener = toggleListener;
    }



    public SlidingButton(Context context) {
        this(context, null);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.fadeDone = false;
        this.sliding = false;
        // Positive speeds move the thumb toward onLeft, and negative speeds move it toward
        // offLeft.
        this.slideSpeed = 150.0F;

        initFromAttributes(context, attrs, defStyleAttr);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values not set in the layout fall back to the V5_Widget_SlidingButton style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingButton, defStyleAttr, R.style.V5_Widget_SlidingButton);
        this.setDrawingCacheEnabled(false);
        // Converts a 6 dp drag threshold to pixels, rounded. For example, density 2.0 gives 12.5,
        // which truncates to 12 px.
        this.touchSlop = (int) (getResources().getDisplayMetrics().density * 6.0F + 0.5F);
        background = a.getDrawable(R.styleable.SlidingButton_frame);
        thumbOn = (BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_sliderOn);
        thumbPressed = (BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_sliderPressed);
        disabledOn = (BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_sliderOnDisabled);
        disabledOff = (BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_sliderOffDisabled);
        // The frame drawable's intrinsic size fixes the whole widget size. onMeasure reports this
        // size whatever the parent allows.
        this.mWidth = background.getIntrinsicWidth();
        this.mHeight = background.getIntrinsicHeight();
        this.thumbCurrent = thumbOn;
        // The thumb is never wider than the frame, so onLeft never goes below zero.
        this.thumbWidth = Math.min(mWidth, thumbOn.getIntrinsicWidth());
        this.offLeft = 0;
        this.onLeft = mWidth - thumbWidth;
        this.thumbX = isChecked() ? onLeft : offLeft;
        TypedValue thumbA = new TypedValue();
        TypedValue thumbB = new TypedValue();

        a.getValue(R.styleable.SlidingButton_barOff, thumbA);
        a.getValue(R.styleable.SlidingButton_barOn, thumbB);
        // The track is scaled to 2 * width - thumbWidth so that a window width wide fits for every
        // thumb position. With width 80 and thumb 40, the track is 120 wide, and drawFade reads
        // from offset 0 to 40.
        trackA = Bitmap.createScaledBitmap(((BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_barOff)).getBitmap(),
                2 * this.mWidth - this.thumbWidth, this.mHeight, true);

        // A separate on-track bitmap is created only when barOn resolves to a different value than
        // barOff. When both are the same, the bitmaps are shared and stepFade skips the
        // cross-fade.
        if ((thumbA.type != thumbB.type) || (thumbA.data != thumbB.data)
                || (thumbA.resourceId != thumbB.resourceId)) {
            trackB = Bitmap.createScaledBitmap(((BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_barOn)).getBitmap(),
                    2 * this.mWidth - this.thumbWidth, this.mHeight, true);
        } else {
            trackB = trackA;
        }
        overlay = a.getDrawable(R.styleable.SlidingButton_mask);

        background.setBounds(0, 0, this.mWidth, this.mHeight);
        disabledOn.setBounds(0, 0, this.mWidth, this.mHeight);
        disabledOff.setBounds(0, 0, this.mWidth, this.mHeight);
        this.maskPixels = new int[this.mWidth * this.mHeight];
        Bitmap maskBitmap = ((BitmapDrawable) a.getDrawable(R.styleable.SlidingButton_mask)).getBitmap();

        // Nearest-neighbour scaling with filter false keeps the mask's edge alphas unblended.
        Bitmap temp = Bitmap.createScaledBitmap(maskBitmap, this.mWidth, this.mHeight, false);
        temp.getPixels(maskPixels, 0, this.mWidth, 0, 0, this.mWidth, this.mHeight);
        // createScaledBitmap can hand back the source bitmap when no scaling is needed. Recycling
        // it in that case would break the mask drawable's own bitmap.
        if (temp != maskBitmap) {
            temp.recycle();
        }
        this.pixelBuffer = new int[this.mWidth * this.mHeight];
        this.trackAPaint = new Paint();
        this.trackBPaint = new Paint();
        // Only the track that matches the current state starts out visible.
        trackBPaint.setAlpha(isChecked() ? 255 : 0);
        trackAPaint.setAlpha(isChecked() ? 0 : 255);

        a.recycle();
        if (DeviceUtils.isHoneycombOrLater()) {
            this.setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            this.setDrawingCacheEnabled(true);
        }
    }

    public void setChecked(boolean checked) {
        // This holds the state before the change, not whether the state changed. It is compared
        // with the new value below.
        boolean changed = isChecked();
        super.setChecked(checked);
        // An outside change also resets the thumb image and snaps the thumb to its end position,
        // without any slide.
        thumbCurrent = thumbOn;
        thumbX = checked ? onLeft : offLeft;
        // trackBPaint is null until initFromAttributes creates it, so calls made earlier only set
        // the fields. A cross-fade runs only after a slide has finished; otherwise the track
        // alphas switch at once.
        if (changed != checked && trackBPaint != null) {
            if (fadeDone) {
                stepFade(0);
            } else {
                trackBPaint.setAlpha(checked ? 255 : 0);
                trackAPaint.setAlpha(checked ? 0 : 255);
                this.invalidate();
            }
        }
    }

    /**
     * Left empty so that no checkbox button image is drawn over the custom drawing.
     */
    public void setButtonDrawable(Drawable d) {

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        if (this.isEnabled()) {
            consumed = true;
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A press counts as grabbing the thumb only if it lands inside the thumb's current
            // bounds.
            Rect touchHit = new Rect(thumbX, 0, thumbX + thumbWidth, mHeight);
            switch (action) {
                // The cases are the raw values of ACTION_DOWN, UP, MOVE and CANCEL. Because the
                // action is not masked, multi-touch actions match none of them.
                case 0:
                    if (touchHit.contains(x, y)) {
                        this.pressed = true;
                        this.thumbCurrent = thumbPressed;
                        this.invalidate();
                    } else {
                        this.pressed = false;
                    }
                    this.downX = x;
                    this.pressStartX = x;
                    this.dragged = false;
                    break;
                // A tap, or a press off the thumb, flips the state. A drag instead settles to
                // whichever half the thumb ended in: with onLeft 40, thumbX 20 goes unchecked and
                // 21 goes checked.
                case 1:
                    if (this.pressed) {
                        if (!this.dragged) {
                            animateToggle();
                        } else if ((thumbX >= offLeft) && (thumbX <= onLeft / 2)) {
                            slideToUnchecked();
                        } else {
                            slideToChecked();
                        }
                    } else {
                        animateToggle();
                    }
                    pressed = false;
                    dragged = false;
                    break;
                case 2:
                    if (pressed) {
                        // The thumb follows the finger by the change since the last move. The drag
                        // only counts as a drag once the total travel reaches touchSlop, and from
                        // then on the parent may not intercept the gesture.
                        moveThumb(x - downX);
                        downX = x;
                        if (Math.abs(x - pressStartX) >= touchSlop) {
                            this.dragged = true;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                case 3:
                    this.pressed = false;
                    this.dragged = false;
            }
        }
        return consumed;
    }

    private void animateToggle() {
        if (this.isChecked()) {
            slideToUnchecked();
        } else {
            slideToChecked();
        }
    }

    private void slideToChecked() {
        // Either direction moves at 150 px/s, and the sign sets the direction.
        startSlide(150.0F);
        this.invalidate();
    }

    private void slideToUnchecked() {
        startSlide(-150.0F);
        this.invalidate();
    }

    private void moveThumb(int dX) {
        // Clamping keeps the thumb in [offLeft, onLeft]. onSlideFrame relies on that clamping to
        // see that a slide has reached an end.
        this.thumbX += dX;
        if (this.thumbX < offLeft) {
            this.thumbX = offLeft;
        } else if (this.thumbX > onLeft) {
            this.thumbX = onLeft;
        }
        this.invalidate();
    }

    private void startSlide(float speed) {
        this.sliding = true;
        this.animOffset = 0.0F;
        this.slideSpeed = speed;
        // The first frame is scheduled 16 ms ahead. Pending slide messages are dropped first, so
        // only one slide is ever in flight.
        this.nextFrameTime = (this.lastFrameTime = SystemClock.uptimeMillis());

        this.nextFrameTime += 16L;
        this.mHandler.removeMessages(1000);
        this.mHandler.sendMessageAtTime(this.mHandler.obtainMessage(1000), this.nextFrameTime);
    }

    final void onSlideFrame() {
        if (this.sliding) {
            updateSlideOffset();
            // animOffset builds up over the whole slide and is not reset between frames, so the
            // thumb speeds up. At 150 px/s with 16 ms frames, the offset goes 2.4, 4.8, 7.2, and
            // the thumb moves 2, 4, then 7 px.
            moveThumb((int) this.animOffset);
            // The next frame is scheduled from the previous target time rather than from now,
            // which keeps frames on a steady 16 ms grid.
            if ((thumbX > offLeft) && (thumbX < onLeft)) {
                this.nextFrameTime += 16L;
                this.mHandler.sendMessageAtTime(this.mHandler.obtainMessage(1000), this.nextFrameTime);
            } else {
                this.mHandler.removeMessages(1000);
                this.sliding = false;
                // fadeDone is set before setChecked so that, if the state changed, setChecked
                // starts a cross-fade through stepFade(0).
                this.fadeDone = true;
                // The state is decided only by whether the thumb ended at onLeft. The listener is
                // then told the state after that update.
                this.setChecked(this.thumbX >= this.onLeft);
                if (this.toggleListener != null) {
                    this.toggleListener.onToggled(isChecked());
                }
            }
        }
    }

    private void updateSlideOffset() {
        long now = SystemClock.uptimeMillis();
        // Uses the real time between frames, so a late frame moves the thumb further and the speed
        // holds steady.
        float elapsed = (now - this.lastFrameTime) / 1000.0F;
        this.animOffset += elapsed * this.slideSpeed;
        this.lastFrameTime = now;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isEnabled()) {
            if (this.isChecked()) {
                disabledOn.draw(canvas);
            } else {
                disabledOff.draw(canvas);
            }
        } else {
            // The order matters: the tracks are drawn first, then the frame and mask overlay, and
            // the thumb goes on top.
            drawFade(canvas);
            this.background.draw(canvas);
            this.overlay.draw(canvas);
            this.thumbCurrent.setBounds(thumbX, 0, thumbWidth + thumbX, mHeight);
            this.thumbCurrent.draw(canvas);
        }
    }

    private void drawFade(Canvas canvas) {
        // The offset runs from 0 when checked, with the thumb at onLeft, up to onLeft when
        // unchecked, so the track appears to slide with the thumb.
        int offset = onLeft - thumbX;
        // A track whose paint is fully transparent is skipped, which saves the pixel copy and the
        // masking pass.
        if (this.trackBPaint.getAlpha() != 0) {
            trackB.getPixels(pixelBuffer, 0, mWidth, offset, 0, mWidth, mHeight);
            applyMask(mWidth, mHeight, pixelBuffer);
            canvas.drawBitmap(pixelBuffer, 0, mWidth, 0, 0, mWidth, mHeight, true, trackBPaint);
        }
        if (this.trackAPaint.getAlpha() != 0) {
            trackA.getPixels(pixelBuffer, 0, mWidth, offset, 0, mWidth, mHeight);
            applyMask(mWidth, mHeight, pixelBuffer);
            canvas.drawBitmap(pixelBuffer, 0, mWidth, 0, 0, mWidth, mHeight, true, trackAPaint);
        }
    }

    // Multiplies each pixel's alpha by the alpha of the mask pixel at the same position.
    private void applyMask(int width, int height, int[] pixels) {
        for (int i = width * height - 1; i >= 0; i--) {
            // For example, a track alpha of 200 under a mask alpha of 128 becomes 200 * 128 / 255,
            // which is 100. The colour bits are kept.
            pixels[i] = (pixels[i] & 16777215) | ((pixels[i] >>> 24) * (maskPixels[i] >>> 24) / 255 << 24);
        }
    }

    final void stepFade(int frame) {
        if (this.trackB != this.trackA) {
            this.mHandler.removeMessages(1001);
            // Frame 0 anchors the timing. Later frames are spaced 16 ms apart from that anchor, so
            // the 20 steps take about 320 ms.
            if (frame == 0) {
                this.nextFadeTime = SystemClock.uptimeMillis();
            }
            if (frame < 20) {
                // The fade goes in 20 steps: frame 0 gives 12, and frame 19 gives the full 255.
                // The track for the current state fades in while the other fades out.
                int step = (frame + 1) * 255 / 20;
                if (isChecked()) {
                    trackAPaint.setAlpha(255 - step);
                    trackBPaint.setAlpha(step);
                } else {
                    trackAPaint.setAlpha(step);
                    trackBPaint.setAlpha(255 - step);
                }
                nextFadeTime += 16;
                // The next frame number travels in the message's arg1.
                Message message = mHandler.obtainMessage(1001, frame + 1, 0);
                mHandler.sendMessageAtTime(message, nextFadeTime);
                invalidate();
            }
            // Cleared on every call, so only a slide that has just finished can start a fade
            // through setChecked.
            fadeDone = false;
        }
    }
}
