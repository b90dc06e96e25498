/*
 * Draws the source image with HighlightView crop frames on top and lets the user move or resize a
 * frame by touch. Each zoom through zoomToPoint, each pan and each layout pass updates the
 * highlights' matrices from the image matrix, so the frames stay on the same part of the image.
 * Lifting the finger zooms so the frame fills about 60% of the view, and pans to keep it inside
 * the image. The view casts its context to CropImageActivity and reads its saving flag, so it must
 * be hosted there.
 */
package com.miui.home.resourcebrowser.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

class CropImageView extends ZoomableImageView {
    /**
     * Holds HighlightView objects. ACTION_DOWN checks them in insertion order.
     */
    ArrayList highlightViews;
    HighlightView activeHighlight;
    /**
     * Edge or move code returned by getHandleAt at touch down, passed to adjust on each move.
     */
    int dragMode;
    /**
     * Last touch position, so each move sends only the change since the previous event.
     */
    float lastTouchX;
    float lastTouchY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightViews = new ArrayList();
        activeHighlight = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Bitmap bitmap = bitmapHolder.getBitmap();
        if (bitmap != null) {
            for (Iterator iterator = highlightViews.iterator(); iterator.hasNext();) {
                HighlightView hv = (HighlightView) iterator.next();
                hv.mMatrix.set(getImageMatrix());
                hv.invalidate();
                // A highlight marked changed is zoomed to as soon as layout gives the view a size.
                if (hv.changed) {
                    zoomToFit(hv);
                }
            }
        }
    }

    @Override
    protected void zoomToPoint(float newScale, float x, float y) {
        super.zoomToPoint(newScale, x, y);
        for (Iterator iterator = highlightViews.iterator(); iterator.hasNext();) {
            HighlightView hv = (HighlightView) iterator.next();
            hv.mMatrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    @Override
    protected void translateBy(float dx, float dy) {
        super.translateBy(dx, dy);
        for (int i = 0; i < highlightViews.size(); i++) {
            HighlightView hv = (HighlightView) highlightViews.get(i);
            // Highlights are shifted by the same delta rather than reset, so they move with the
            // image.
            hv.mMatrix.postTranslate(dx, dy);
            hv.invalidate();
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        CropImageActivity cropImageActivity = (CropImageActivity) mContext;
        // Touches are ignored and reported unhandled while the activity is saving.
        if (!cropImageActivity.saving) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int n = highlightViews.size();
                    for (int i = 0; i < n; i++) {
                        HighlightView hv = (HighlightView) highlightViews.get(i);
                        int edge = hv.getHandleAt(event.getX(), event.getY());
                        // GROW_NONE means the frame was missed, MOVE moves the frame, and
                        // any other value resizes it. The first frame hit wins.
                        if (edge != HighlightView.GROW_NONE) {
                            dragMode = edge;
                            activeHighlight = hv;
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                            activeHighlight.setMode(edge == HighlightView.MOVE ? HighlightView.ModifyMode.Move : HighlightView.ModifyMode.Grow);
                            break;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (activeHighlight != null) {
                        zoomToFit(activeHighlight);
                        activeHighlight.setMode(HighlightView.ModifyMode.None);
                    }
                    activeHighlight = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activeHighlight != null) {
                        activeHighlight.adjust(dragMode, event.getX() - lastTouchX, event.getY() - lastTouchY);
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        keepInsideImage(activeHighlight);
                    }
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // After a gesture ends the image is recentred. During a drag, this happens
                    // only at scale 1.0.
                    centerImage(true, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getScale() == 1.0F) {
                        centerImage(true, true);
                    }
                    break;
            }
            handled = true;
        }
        return handled;
    }

    private void keepInsideImage(HighlightView hv) {
        Rect r = hv.cropRect;
        // The left overhang wins over the right, and the top over the bottom. With mLeft at 0 and
        // a frame starting at -20, dx is 20. Only when that is zero is the right edge checked,
        // which gives a negative dx when the frame passes mRight.
        int dx = Math.max(0, mLeft - r.left);
        dx = dx != 0 ? dx : Math.min(0, mRight - r.right);
        int dy = Math.max(0, mTop - r.top);
        dy = dy != 0 ? dy : Math.min(0, mBottom - r.bottom);
        if (dx != 0 || dy != 0) {
            translateAndRedraw(dx, dy);
        }
    }

    private void zoomToFit(HighlightView hv) {
        Rect r = hv.cropRect;
        float w = r.width();
        float h = r.height();
        // This is the scale that would make the frame fill 60% of the view in its tighter
        // dimension; it is then made absolute and kept at 1.0 or more. A 500x400 frame in a
        // 1000x1600 view at scale 1 gives min(2, 4) x 0.6 = 1.2.
        float targetScale = Math.min((float) getWidth() / w, (float) getHeight() / h) * 0.6F;
        targetScale = Math.max(1.0F, targetScale * getScale());
        // Zooms only when the change exceeds 10% of the target. From 1.0 to 1.2 the change is
        // about 17%, so a 300 ms zoom runs around the frame centre, mapped to screen coordinates.
        if (Math.abs(targetScale - getScale()) / targetScale > 0.1D) {
            float[] coordinates = { hv.drawRect.centerX(), hv.drawRect.centerY() };
            getImageMatrix().mapPoints(coordinates);
            animateZoom(targetScale, coordinates[0], coordinates[1], 300.0F);
        }
        keepInsideImage(hv);
    }

    /**
     * Highlights are drawn after the image so they appear on top of it.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < highlightViews.size(); i++) {
            HighlightView hv = (HighlightView) highlightViews.get(i);
            hv.draw(canvas);
        }

    }

    public void addHighlightView(HighlightView hv) {
        highlightViews.add(hv);
        // Redraws so a new frame shows at once.
        invalidate();
    }
}
