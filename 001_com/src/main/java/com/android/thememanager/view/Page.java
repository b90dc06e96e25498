package com.android.thememanager.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One picture of a WallpaperView: the bitmap, where it lies within its slot, and how far the
 * slider has moved it. Unflipped, the picture fills the view's height and is wider than the view,
 * so the offset (-1 to 1) picks the part in view; flipped, it fits the view's width.
 */
class Page {
    final WallpaperView view;
    Bitmap bitmap;
    boolean placeholder;
    boolean loaded;
    int id;
    private final Rect bounds = new Rect();
    private final Paint placeholderPaint = new Paint();
    private float offset;

    Page(WallpaperView view) {
        this.view = view;
        placeholderPaint.setColor(0xff404040);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        reset();
    }

    /** The height of the picture when it fits the view's width; the view's height without one. */
    int getBitmapHeight() {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return view.getHeight();
        }
        return bitmap.getHeight() * view.getWidth() / bitmap.getWidth();
    }

    void reset() {
        if (bitmap == null || bitmap.getHeight() == 0) {
            bounds.set(0, 0, view.getWidth(), view.getHeight());
        } else if (view.flipped) {
            int height = getBitmapHeight();
            int top = (view.getHeight() - height) / 2;
            bounds.set(0, top, view.getWidth(), top + height);
        } else {
            int width = bitmap.getWidth() * view.getHeight() / bitmap.getHeight();
            bounds.set(0, 0, width, view.getHeight());
            bounds.offsetTo(targetLeft(), 0);
        }
    }

    private int targetLeft() {
        int extra = bounds.width() - view.getWidth();
        return (int) (-extra / 2f * (1 + offset));
    }

    void setOffset(float offset, boolean snap) {
        this.offset = Math.max(-1f, Math.min(1f, offset));
        if (view.flipped || bitmap == null) {
            return;
        }
        int delta = targetLeft() - bounds.left;
        if (snap) {
            new SlideMoveListener(this).start(delta);
        } else {
            moveBy(delta);
        }
    }

    void moveBy(int delta) {
        bounds.offset(delta, 0);
        view.invalidate();
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        view.invalidate();
    }

    /** Draws the picture into its slot, the part of the view that the slot covers. */
    void draw(Canvas canvas, Rect slot) {
        if (bitmap == null) {
            if (placeholder) {
                canvas.drawRect(slot, placeholderPaint);
            }
            return;
        }
        canvas.save();
        canvas.clipRect(slot);
        canvas.translate(slot.left, 0);
        canvas.drawBitmap(bitmap, null, bounds, null);
        canvas.restore();
    }
}
