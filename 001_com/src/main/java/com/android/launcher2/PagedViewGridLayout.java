/*
 * Lays children out as a grid of equal cells centered in its bounds, cellCountY across and
 * cellCountX down, and supports dragging, zooming and reordering one child. Child order is slot
 * order: getRow and getColumn turn an index into horizontal and vertical slots for layout, while
 * pointToIndex and cellToIndex turn a touch point back into an index. During a drag, dropItem maps
 * each touch to a target slot, waits until that target persists, then calls moveItem, which
 * reorders the children and has animateShift slide the displaced ones. offsetX and offsetY come
 * from onLayout, so hit tests assume a layout pass has run.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.miui.home.util.DeviceFeatures;

public class PagedViewGridLayout extends ViewGroup {
    /**
     * Number of cells stacked vertically: onLayout centers cellHeight * cellCountX, and getColumn
     * stays below it.
     */
    protected int cellCountX;
    /**
     * Number of cells across, matching cellWidth * cellCountY in onLayout.
     */
    protected int cellCountY;
    protected int cellHeight;
    protected int cellWidth;
    protected int cellsPerPage;
    /**
     * Centering margins set in onLayout and added to each cell position; pointToIndex subtracts
     * them, so they stay zero until the first layout with children.
     */
    protected int offsetX;
    protected int offsetY;
    /**
     * True fills each horizontal line of cellCountY cells before moving down; false fills each
     * vertical line of cellCountX cells before moving right.
     */
    protected boolean vertical;
    private float cameraDistance = 0.0f;
    /**
     * Time at which pendingTarget was first recorded; a move waits until the same target is seen
     * again at least 100 ms later.
     */
    private long lastDropTime;
    /**
     * -1 while no target is pending; moveItem resets it after each real move.
     */
    private int pendingTarget = -1;
    /**
     * Set by animateShift once a shift has started.
     */
    boolean shifting = false;
    private View zoomedChild;
    private Animation.AnimationListener zoomListener;

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY, int cellWidth, int cellHeight, boolean vertical) {
        super(context);
        // Each size is kept at least 1, so the divisions and modulos in the index math never
        // divide by zero.
        this.cellCountX = Math.max(1, cellCountX);
        this.cellCountY = Math.max(1, cellCountY);
        this.cellHeight = Math.max(1, cellHeight);
        this.cellWidth = Math.max(1, cellWidth);
        this.cellsPerPage = this.cellCountX * this.cellCountY;
        this.vertical = vertical;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the full size of both specs, whatever their mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Every child is measured at exactly one cell.
        measureChildren(MeasureSpec.makeMeasureSpec(this.cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.cellHeight, MeasureSpec.EXACTLY));
    }

    protected void layoutChildAt(int index) {
        // getRow gives the horizontal slot and getColumn the vertical one, so row scales cellWidth
        // and col scales cellHeight; with vertical set, cellCountX 3 and cellCountY 4, index 5
        // gives row 1 and col 1.
        int col = getColumn(index);
        int row = getRow(index);
        View child = getChildAt(index);
        child.layout((row * this.cellWidth) + this.offsetX, (col * this.cellHeight) + this.offsetY, ((row + 1) * this.cellWidth) + this.offsetX, ((col + 1) * this.cellHeight) + this.offsetY);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount != 0) {
            // Integer halves of the spare space; a grid larger than the bounds gives negative
            // offsets.
            this.offsetX = ((r - l) - (this.cellWidth * this.cellCountY)) / 2;
            this.offsetY = ((b - t) - (this.cellHeight * this.cellCountX)) / 2;
            for (int i = 0; i < childCount; i++) {
                layoutChildAt(i);
            }
        }
    }

    public void addView(View child, int index, LayoutParams params) {
        // A full page rejects any further child with an exception.
        if (getChildCount() >= this.cellsPerPage) {
            throw new IllegalArgumentException(String.format("ScreenViewItem only support %d children.", new Object[]{Integer.valueOf(this.cellsPerPage)}));
        }
        super.addView(child, index, params);
    }

    public void animateZoom(boolean zoomIn, int duration, int index, Animation.AnimationListener listener) {
        BaseInterpolator interpolator;
        if (zoomIn) {
            interpolator = new DecelerateInterpolator();
        } else {
            interpolator = new AccelerateInterpolator();
        }
        // The child and listener are kept for the start and end hooks, which call the listener
        // without a null check; zoomedChild is not cleared afterwards, so those hooks run for any
        // later animation of this layout.
        this.zoomedChild = getChildAt(index);
        this.zoomListener = listener;
        // zoom is how many cell widths fit across the layout, for example 720 / 180 = 4.
        float zoom = ((float) getWidth()) / ((float) this.cellWidth);
        float fromValue = zoomIn ? zoom : 1.0f;
        float toValue = zoomIn ? 1.0f : zoom;
        // This constructor takes pivot coordinates in absolute pixels, so scaling happens about
        // (0.5, 0.5), next to the top-left corner.
        Animation zoomAni = new ScaleAnimation(fromValue, toValue, fromValue, toValue, 0.5f, 0.5f);
        // Offset that brings the chosen child's scaled position to the layout origin; with zoom 4,
        // left 180, top 200 and width 180 it is (-810, -800).
        float fromX = (((float) (-this.zoomedChild.getLeft())) * zoom) - ((float) (this.zoomedChild.getWidth() / 2));
        float fromY = ((float) (-this.zoomedChild.getTop())) * zoom;
        Animation transAni;
        if (zoomIn) {
            transAni = new TranslateAnimation(fromX, 0.0f, fromY, 0.0f);
        } else {
            transAni = new TranslateAnimation(0.0f, fromX, 0.0f, fromY);
        }
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(zoomAni);
        animationSet.addAnimation(transAni);
        animationSet.setDuration((long) duration);
        animationSet.setInterpolator(interpolator);
        startAnimation(animationSet);
    }

    protected void onAnimationStart() {
        super.onAnimationStart();
        // The zoomed child is made INVISIBLE and the others VISIBLE while the whole page
        // animates.
        if (this.zoomedChild != null) {
            this.zoomListener.onAnimationStart(null);
            for (int i = 0; i < getChildCount(); i++) {
                int visibility;
                View child = getChildAt(i);
                if (this.zoomedChild == getChildAt(i)) {
                    visibility = INVISIBLE;
                } else {
                    visibility = VISIBLE;
                }
                child.setVisibility(visibility);
            }
        }
    }

    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.zoomedChild != null) {
            this.zoomListener.onAnimationEnd(null);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    public boolean isShifting() {
        return this.shifting;
    }

    public void animateShift(int duration, int index, int indexTo) {
        View shift = null;
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        // Each child from index up to but excluding indexTo starts at the slot one step toward
        // indexTo, where it sat before moveItem reordered the list, and slides back to its new
        // slot.
        int direction = index < indexTo ? 1 : -1;
        for (int i = index; i != indexTo; i += direction) {
            Animation translateAnimation = new TranslateAnimation((float) (this.cellWidth * (getRow(i + direction) - getRow(i))), 0.0f, (float) (this.cellHeight * (getColumn(i + direction) - getColumn(i))), 0.0f);
            translateAnimation.setDuration((long) duration);
            translateAnimation.setInterpolator(interpolator);
            // Children nearer indexTo start sooner: moving from 2 to 5 gives delays of 60, 40 and
            // 20 ms.
            translateAnimation.setStartOffset((long) (Math.abs(i - indexTo) * 20));
            shift = getChildAt(i);
            shift.startAnimation(translateAnimation);
        }
        // shift ends as the child at indexTo minus direction, the last one started, and only its
        // animation gets the end listener; when index equals indexTo nothing runs and shifting is
        // left as it was.
        if (shift != null) {
            this.shifting = true;
            shift.getAnimation().setAnimationListener(new ShiftAnimationEndListener(this));
        }
    }

    public void moveItem(int duration, int index, int indexTo) {
        if (index != indexTo) {
            int direction;
            // Clearing every animation first stops shifts still running from an earlier move
            // before any position changes.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).clearAnimation();
            }
            View child = getChildAt(index);
            // Removing and adding in layout reorders the children without requesting a new layout
            // pass.
            removeViewsInLayout(index, 1);
            addViewInLayout(child, indexTo, generateDefaultLayoutParams(), true);
            if (index < indexTo) {
                direction = 1;
            } else {
                direction = -1;
            }
            int position = index;
            // Only the displaced children between index and indexTo are laid out again; the moved
            // child at indexTo is left to the caller, and dropItem places it under the touch.
            while (position != indexTo) {
                layoutChildAt(position);
                position += direction;
            }
            animateShift(duration, index, indexTo);
            invalidate();
            this.pendingTarget = -1;
        }
    }

    public int dropItem(int duration, int index, int x, int y) {
        // A point in the gap between cell centers, or an empty layout, gives a negative index,
        // which keeps the child where it is.
        int indexTo = Math.min(pointToIndex(x, y), getChildCount() - 1);
        if (indexTo < 0) {
            indexTo = index;
        }
        if (indexTo != index) {
            // A new target is only recorded the first time it is seen; the move happens when the
            // same target appears on a later call at least 100 ms after it was recorded, so a
            // first hit on slot 4 at 0 ms stays put at 50 ms and moves at 120 ms.
            if (this.pendingTarget >= 0 && this.pendingTarget == indexTo) {
                if (System.currentTimeMillis() - this.lastDropTime < 100) {
                    indexTo = index;
                }
            } else {
                this.lastDropTime = System.currentTimeMillis();
                this.pendingTarget = indexTo;
                indexTo = index;
            }
        }
        moveItem(duration, index, indexTo);
        // The dragged child is then drawn centered on the touch point rather than in its cell.
        int l = x - (this.cellWidth / 2);
        int t = y - (this.cellHeight / 2);
        View child = getChildAt(indexTo);
        child.layout(l, t, child.getWidth() + l, child.getHeight() + t);
        invalidate();
        return indexTo;
    }

    public int transferChild(boolean addToEnd, PagedViewGridLayout target, int targetIndex) {
        // Each layout loses one child before gaining one, so both counts end where they began and
        // the target's checked addView does not throw on a full page.
        View child = target.getChildAt(targetIndex);
        target.removeView(child);
        // With addToEnd, this layout's first child goes to the end of target and the taken child
        // becomes index 0; otherwise its last child goes to the front of target and the taken
        // child is appended.
        if (addToEnd) {
            View header = getChildAt(0);
            removeViewInLayout(header);
            target.addView(header);
            addViewInLayout(child, 0, generateDefaultLayoutParams(), true);
            return 0;
        }
        View footer = getChildAt(getChildCount() - 1);
        removeViewInLayout(footer);
        target.addView(footer, 0);
        addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
        return getChildCount() - 1;
    }

    public void relayoutChild(int index) {
        layoutChildAt(index);
    }

    public int findChildAt(int x, int y) {
        Rect area = new Rect();
        // Scanning from the last child lets the topmost child win where hit rectangles overlap,
        // such as a dragged child over its neighbors.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).getHitRect(area);
            if (area.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private int pointToIndex(int x, int y) {
        int index = -1;
        // Here row is the vertical slot and col the horizontal one, the reverse of getRow and
        // getColumn.
        int i = x - this.offsetX;
        int y2 = y - this.offsetY;
        int row = y2 / this.cellHeight;
        int col = i / this.cellWidth;
        // A point outside the grid clamps to the nearest edge cell, so a point left of the grid
        // picks the first horizontal slot in its own vertical line.
        if (i < 0 || y2 < 0 || col >= this.cellCountY || row >= this.cellCountX) {
            index = cellToIndex(Math.max(0, Math.min(row, this.cellCountX - 1)), Math.max(0, Math.min(col, this.cellCountY - 1)));
        } else if (Math.abs((i % this.cellWidth) - (this.cellWidth / 2)) * 7 <= this.cellWidth * 3 && Math.abs((y2 % this.cellHeight) - (this.cellHeight / 2)) * 7 <= this.cellHeight * 3) {
            index = cellToIndex(row, col);
        }
        return index;
    }

    private int getColumn(int index) {
        // With vertical set, a line holds cellCountY cells, so index / cellCountY is the vertical
        // slot; otherwise the vertical slot is index % cellCountX.
        return (this.vertical ? index / this.cellCountY : index % this.cellCountX) % this.cellCountX;
    }

    private int getRow(int index) {
        // Indices past one page move right by cellCountY slots for each full page.
        return (this.vertical ? index % this.cellCountY : index / this.cellCountX) + ((index / this.cellsPerPage) * this.cellCountY);
    }

    private int cellToIndex(int row, int col) {
        // Inverse of getRow and getColumn within one page, taking row as the vertical slot and col
        // as the horizontal one.
        return this.vertical ? (this.cellCountY * row) + col : (this.cellCountX * col) + row;
    }

    public void setCameraDistance(float distance) {
        // Only a changed distance reaches super; the cached value starts at 0, so a first call
        // with 0 is dropped.
        if (distance != this.cameraDistance) {
            this.cameraDistance = distance;
            super.setCameraDistance(this.cameraDistance);
        }
    }

    public void setAlpha(float alpha) {
        // When the device flag is set, a call with the current alpha skips super.
        if (DeviceFeatures.skipSameAlpha()) {
            if (getAlpha() != alpha) {
                super.setAlpha(alpha);
            }
        } else {
            super.setAlpha(alpha);
        }
    }
}
