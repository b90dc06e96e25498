/*
 * Keeps one crop frame in bitmap pixels and maps it to the screen through mMatrix. getHandleAt
 * turns a touch into a handle mask. adjust turns a drag into a move or a grow, converting screen
 * pixels to bitmap pixels. moveBy and growBy keep the frame inside imageRect, then recompute
 * cropRect and invalidate the view. draw uses the stored cropRect, so invalidate() has to run
 * after mMatrix changes.
 */
package com.miui.home.resourcebrowser.gallery;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop frame over a CropImageView. drawRect is the frame in bitmap pixels; cropRect is the
 * same frame on screen, through mMatrix (the view's image matrix). getHandleAt tells what a touch
 * holds: 1 nothing, 32 the inside (move), or the edges it is near (2 left, 4 right, 8 top,
 * 16 bottom) to grow.
 */
class HighlightView {
    enum ModifyMode {
        None, Move, Grow
    }

    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;
    private static final float HYSTERESIS = 20f;

    final View context;
    Matrix mMatrix;
    RectF drawRect;
    Rect cropRect;
    boolean changed;
    private final Rect imageRect;
    private final boolean circle;
    private final boolean maintainAspect;
    private final float aspect;
    private ModifyMode mode = ModifyMode.None;
    private final Paint outlinePaint = new Paint();
    private final Paint shadePaint = new Paint();

    HighlightView(View context, Matrix matrix, Rect imageRect, RectF frame, boolean circle, boolean maintainAspect) {
        this.context = context;
        // Because the matrix is copied, later changes to the caller's matrix do not move the
        // frame.
        this.mMatrix = new Matrix(matrix);
        this.imageRect = imageRect;
        this.drawRect = frame;
        this.circle = circle;
        this.maintainAspect = maintainAspect;
        // The ratio is fixed from the starting frame, so a 160x90 frame keeps about 1.78 while
        // growing.
        this.aspect = frame.width() / frame.height();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setColor(0xFFFF8A00);
        outlinePaint.setAntiAlias(true);
        shadePaint.setColor(0x88000000);
        cropRect = computeLayout();
    }

    void setMode(ModifyMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            context.invalidate();
        }
    }

    /** The frame in bitmap pixels. */
    Rect getCropRect() {
        // The cast truncates, so a left edge of 12.9 becomes 12.
        return new Rect((int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
    }

    private Rect computeLayout() {
        RectF r = new RectF(drawRect);
        mMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    void invalidate() {
        cropRect = computeLayout();
    }

    int getHandleAt(float x, float y) {
        Rect r = computeLayout();
        // A touch counts as near an edge within 20 screen pixels of it and within 20 pixels of the
        // frame's span along it. Corners set two bits, so a touch at (r.left+5, r.top+5) gives
        // 1|2|8 = 11.
        boolean inVertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean inHorizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        int handle = GROW_NONE;
        if (Math.abs(r.left - x) < HYSTERESIS && inVertical) {
            handle |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < HYSTERESIS && inVertical) {
            handle |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && inHorizontal) {
            handle |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && inHorizontal) {
            handle |= GROW_BOTTOM_EDGE;
        }
        // Only a touch near no edge but inside the frame becomes MOVE, which replaces the
        // GROW_NONE bit.
        if (handle == GROW_NONE && r.contains((int) x, (int) y)) {
            handle = MOVE;
        }
        return handle;
    }

    /** Moves or grows the frame by a drag of (dx, dy) screen pixels. */
    void adjust(int handle, float dx, float dy) {
        Rect r = computeLayout();
        if (handle == GROW_NONE) {
            return;
        }
        // This is the ratio of screen pixels to bitmap pixels. A 200-pixel frame shown 400 wide
        // turns a 10-pixel drag into 5.
        float xScale = drawRect.width() / r.width();
        float yScale = drawRect.height() / r.height();
        if (handle == MOVE) {
            moveBy(dx * xScale, dy * yScale);
            return;
        }
        if ((handle & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
            dx = 0;
        }
        if ((handle & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
            dy = 0;
        }
        // Dragging a left or top edge outward gives a negative delta, so its sign is flipped to
        // mean growth. growBy then spreads the change over both sides.
        growBy(((handle & GROW_LEFT_EDGE) != 0 ? -1 : 1) * dx * xScale, ((handle & GROW_TOP_EDGE) != 0 ? -1 : 1) * dy * yScale);
    }

    private void moveBy(float dx, float dy) {
        drawRect.offset(dx, dy);
        drawRect.offset(Math.max(0, imageRect.left - drawRect.left), Math.max(0, imageRect.top - drawRect.top));
        drawRect.offset(Math.min(0, imageRect.right - drawRect.right), Math.min(0, imageRect.bottom - drawRect.bottom));
        cropRect = computeLayout();
        context.invalidate();
    }

    private void growBy(float dx, float dy) {
        if (maintainAspect) {
            if (dx != 0) {
                // With a fixed aspect the horizontal change leads and the vertical follows it; a
                // purely vertical drag drives the horizontal instead.
                dy = dx / aspect;
            } else {
                dx = dy * aspect;
            }
        }
        RectF r = new RectF(drawRect);
        r.inset(-dx / 2, -dy / 2);
        // A size under 25 bitmap pixels or larger than the image is refused, and the frame stays
        // as it was.
        if (r.width() < 25f || r.height() < 25f || r.width() > imageRect.width() || r.height() > imageRect.height()) {
            return;
        }
        // Growing can push an edge past the image, so the frame is shifted back in the same way as
        // in moveBy.
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        drawRect.set(r);
        cropRect = computeLayout();
        context.invalidate();
    }

    /** Shades the picture outside the frame and outlines the frame. */
    void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        RectF frame = new RectF(cropRect);
        if (circle) {
            path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
        } else {
            path.addRect(frame, Path.Direction.CW);
        }
        Rect viewRect = new Rect();
        context.getDrawingRect(viewRect);
        // Clipping to everything outside the path shades only the surroundings, and restore lifts
        // the clip before the outline is drawn.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewRect, shadePaint);
        canvas.restore();
        canvas.drawPath(path, outlinePaint);
    }
}
