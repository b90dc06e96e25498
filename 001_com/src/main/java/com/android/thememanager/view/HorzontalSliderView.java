/*
 * Spring-back slider: a thumb drawable, taken from the layout attributes, is drawn over the layout
 * and can be dragged sideways. It returns to the centre when released. Its bounds are computed on
 * first use from the view's width and padding: minX and maxX limit the thumb's left edge, and
 * centerX is their midpoint. A drag starts only when the down touch lands on the thumb. Each move
 * shifts the thumb by the distance from the down point. Up or cancel sends it back to the centre.
 * Every change reports to the listener the offset from centre divided by half the range.
 */
package com.android.thememanager.view;

import android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HorzontalSliderView extends LinearLayout {
    private int dragStartX;
    private OnSliderChangeListener listener;
    private int centerX;
    private int minX;
    private int maxX;
    private int thumbX;
    private Drawable thumb;

    public HorzontalSliderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        // -1 marks each value as not yet computed. getCenterX fills in minX, maxX and centerX, and
        // the first onDraw fills in thumbX.
        this.thumbX = -1;
        this.minX = -1;
        this.maxX = -1;
        this.centerX = -1;
        this.dragStartX = -1;
        // The thumb comes from index 0 of the platform ImageView styleable. Without it,
        // construction fails with a message requiring android:src.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ImageView);
        this.thumb = attributes.getDrawable(0);
        attributes.recycle();
        if (this.thumb == null) {
            throw new IllegalArgumentException("HorzontalSliderView() must have android:src attribute.");
        }
        // Bounds are set at the origin with the drawable's intrinsic size; onDraw positions the
        // thumb by translating the canvas.
        this.thumb.setBounds(0, 0, this.thumb.getIntrinsicWidth(), this.thumb.getIntrinsicHeight());
    }

    public HorzontalSliderView(Context context) {
        this(context, null);
    }

    public HorzontalSliderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private boolean isThumbHit(int x) {
        // The hit test checks only x, so a touch anywhere in the view's height that falls within
        // the thumb's width counts as a hit.
        if (this.thumbX <= x && x <= this.thumbX + this.thumb.getIntrinsicWidth()) {
            return true;
        }
        return false;
    }

    /**
     * offset is counted from centre. The position is clamped to [minX, maxX], and the
     * listener fires only when it changes.
     */
    private void moveThumb(int offset, boolean released) {
        int thumbX = this.thumbX;
        int position = getCenterX() + offset;
        if (position < this.minX) {
            position = this.minX;
        }
        if (position > this.maxX) {
            position = this.maxX;
        }
        // Example: with minX 10 and maxX 210, centerX is 110 and the range is 100. An offset of
        // 150 gives 260, which is clamped to 210 and reports 1.0. An offset of -40 gives 70 and
        // reports -0.4. A position equal to the current one reports nothing.
        if (thumbX != position) {
            this.thumbX = position;
            invalidate();
            if (this.listener != null) {
                this.listener.onValueChanged(1.0F * (position - getCenterX()) / getRange(), released);
            }
        }
    }

    private int getCenterX() {
        // The values are computed once, from the width at the first call, and stay cached
        // afterwards.
        if (this.centerX < 0) {
            this.minX = getPaddingLeft();
            this.maxX = getWidth() - this.thumb.getIntrinsicWidth() - getPaddingRight();
            this.centerX = (this.maxX + this.minX) / 2;
        }
        return this.centerX;
    }

    private int getRange() {
        return (this.maxX - this.minX) / 2;
    }

    public void setOnSliderChangeListener(OnSliderChangeListener l) {
        this.listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw puts the thumb at the centre.
        if (this.thumbX < 0) {
            this.thumbX = getCenterX();
        }
        int n = canvas.getSaveCount();
        canvas.translate(this.thumbX, getPaddingTop());
        this.thumb.draw(canvas);
        canvas.restoreToCount(n);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down touch outside the thumb leaves dragStartX at -1, so the moves and the up
                // that follow are ignored.
                if (isThumbHit(x)) {
                    this.dragStartX = x;
                }
                break;
            // Finger up or cancel sends the thumb back to centre and reports released.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.dragStartX >= 0) {
                    moveThumb(0, true);
                    this.dragStartX = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragStartX >= 0) {
                    // The offset is the drag distance from the down point. moveThumb adds it to
                    // the centre, not to where the thumb was.
                    moveThumb(x - this.dragStartX, false);
                }
                break;
        }
        // Every event is consumed, even when no drag is in progress.
        return true;
    }
}
