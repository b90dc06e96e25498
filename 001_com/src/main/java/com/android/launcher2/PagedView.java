/*
 * Shows adapter views as a paged grid of thumbnails and lets a long press drag one to reorder
 * them. Setters mark the grid, content and layout dirty. onMeasure recomputes the grid, and
 * computeGridLayout drops every page and calls refreshPages. refreshPages fills pages of pageSize
 * children from the adapter and resets order to identity. show() is queued through pendingShow or
 * pendingHide until onLayout clears mLayoutRequested. During a drag (scroll state 5), the touch
 * handlers and smoothScrollToScreen move the dragged view and keep order in step. ACTION_UP hands
 * any changed order to the adapter.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class PagedView extends EdgeScrollWorkspace {
    /**
     * A move arriving more than the system long-press timeout plus 100 ms after the down event can
     * start a drag.
     */
    protected static final int longPressDelay = (ViewConfiguration.getLongPressTimeout() + 100);
    /**
     * This flag, dimensionsDirty and mLayoutRequested all start true, so a first show() is queued
     * until measure and layout have run.
     */
    private boolean contentDirty = true;
    protected int columns;
    private boolean dimensionsDirty = true;
    private boolean dragEnabled = false;
    private int dragIndex;
    protected ViewGroupPageAdapter adapter;
    protected int rows;
    protected int pageSize;
    private boolean showing = false;
    protected int mThumbnailWidth;
    protected int mThumbnailHeight;
    private boolean pendingShow = false;
    private boolean pendingHide = false;
    boolean mLayoutRequested = true;
    protected PreviewDataObserver observer = new PreviewDataObserver(this);
    private boolean orderChanged;
    /**
     * order[slot] holds the adapter position now shown at that slot. refreshPages resets it to the
     * identity and reorderItem shifts it during a drag.
     */
    private int[] order;
    private int requestedColumns = 0;
    private int requestedRows = 0;
    /**
     * makeMeasureSpec(0, 0) is UNSPECIFIED with size 0, so computeGridLayout sizes thumbnails to
     * the whole available area until setMeasureSpecs supplies other specs.
     */
    private int widthSpec = MeasureSpec.makeMeasureSpec(0, 0);
    private int heightSpec = this.widthSpec;
    protected final Animation.AnimationListener animHideListener = new PrimaryAnimationListener(this);
    protected final Animation.AnimationListener animShowListener = new SecondaryAnimationListener(this);
    protected int animationDuration;

    public PagedView(Context containerContext, AttributeSet attributes, int defStyle) {
        super(containerContext, attributes, defStyle);
        this.animationDuration = containerContext.getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public PagedView(Context containerContext, AttributeSet attributes) {
        this(containerContext, attributes, 0);
    }

    /**
     * The observer moves from the old adapter to the new one. onInvalidated then refreshes pages
     * and requests layout, even when the new adapter is null.
     */
    public void setAdapter(ViewGroupPageAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.observer);
        }
        this.adapter = adapter;
        if (hasAdapter()) {
            this.adapter.registerDataSetObserver(this.observer);
        }
        this.observer.onInvalidated();
    }

    public boolean hasAdapter() {
        return this.adapter != null;
    }

    /**
     * width is the column count and height the row count. A value of zero or less makes
     * computeGridLayout derive the grid from the thumbnail size instead.
     */
    public void setGridSize(int width, int height) {
        this.requestedColumns = width;
        this.requestedRows = height;
        this.dimensionsDirty = true;
        this.contentDirty = true;
        this.mLayoutRequested = true;
        requestLayout();
    }

    public void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
        this.dimensionsDirty = true;
        this.contentDirty = true;
        this.mLayoutRequested = true;
        requestLayout();
    }

    public void setAnimationDuration(int duration) {
        // Negative durations clamp to 0.
        this.animationDuration = Math.max(0, duration);
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * Kept for children that refreshPages adds later, and applied now to every child already on a
     * page.
     */
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        int i;
        int childIndex;
        this.longClickListener = longClickListener;
        int screenCount = getScreenViewCount();
        for (i = screenCount - 1; i >= 0; i--) {
            ViewGroup screenLayout = (ViewGroup) getScreenView(i);
            for (childIndex = screenLayout.getChildCount() - 1; childIndex >= 0; childIndex--) {
                screenLayout.getChildAt(childIndex).setOnLongClickListener(longClickListener);
            }
        }
    }

    public void setOnClickListener(OnClickListener clickListener) {
        int i;
        int childIndex;
        this.clickListener = clickListener;
        int screenCount = getScreenViewCount();
        for (i = screenCount - 1; i >= 0; i--) {
            ViewGroup screenLayout = (ViewGroup) getScreenView(i);
            for (childIndex = screenLayout.getChildCount() - 1; childIndex >= 0; childIndex--) {
                screenLayout.getChildAt(childIndex).setOnClickListener(clickListener);
            }
        }
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void show(boolean animate) {
        // The argument is the wanted state. Calls made without an adapter, or asking for the
        // current state, do nothing.
        if (this.adapter != null && this.showing != animate) {
            this.showing = animate;
            if (this.showing) {
                applyShowState(true);
            } else {
                applyShowState(false);
            }
        }
    }

    private void applyShowState(boolean showing) {
        // While any of these flags is set, the change is recorded as pending and onLayout replays
        // it once layout has cleared mLayoutRequested.
        if (this.dimensionsDirty || this.mLayoutRequested || this.contentDirty) {
            // Deferred until the next layout pass.
            if (showing) {
                this.pendingShow = true;
            } else {
                this.pendingHide = true;
            }
        } else if (getWidth() != 0) {
            // Opens on the page holding the adapter's current item. For example, item 7 with
            // pageSize 6 gives screen 1.
            setCurrentScreen(this.adapter.getCurrentPage() / this.pageSize);
            jumpToScreen(this.currentScreen);
            onShowStateChanged(showing);
        }
    }

    protected void onShowStateChanged(boolean isShowing) {
    }

    protected void onLayoutPrepared() {
    }

    private void computeGridLayout() {
        int oldRows = this.rows;
        int oldColumns = this.columns;
        int oldThumbnailWidth = this.mThumbnailWidth;
        int oldThumbnailHeight = this.mThumbnailHeight;
        int availableWidth = (getMeasuredWidth() - this.mPaddingLeft) - this.mPaddingRight;
        int availableHeight = (((getMeasuredHeight() - this.mPaddingTop) - this.extraPaddingTop) - this.mPaddingBottom) - this.extraPaddingBottom;
        // With no full requested grid, the thumbnail size comes from the specs and the grid is as
        // many thumbnails as fit. AT_MOST and UNSPECIFIED take the whole available area. EXACTLY
        // takes the spec sizes, falling back to the area when either size is zero or less.
        if (this.requestedRows <= 0 || this.requestedColumns <= 0) {
            switch (MeasureSpec.getMode(this.widthSpec)) {
                case Integer.MIN_VALUE:
                case 0:
                    this.mThumbnailHeight = availableHeight;
                    this.mThumbnailWidth = availableWidth;
                    break;
                case 1073741824:
                    this.mThumbnailHeight = MeasureSpec.getSize(this.heightSpec);
                    this.mThumbnailWidth = MeasureSpec.getSize(this.widthSpec);
                    if (this.mThumbnailHeight <= 0 || this.mThumbnailWidth <= 0) {
                        this.mThumbnailHeight = availableHeight;
                        this.mThumbnailWidth = availableWidth;
                        break;
                    }
            }
            this.columns = 1;
            // Counts how many thumbnails fit, at least 1. For example, width 300 with 100-pixel
            // thumbnails gives 3 columns. A zero thumbnail width leaves 1 column.
            while (this.mThumbnailWidth > 0 && this.mThumbnailWidth * (this.columns + 1) <= availableWidth) {
                this.columns++;
            }
            this.rows = 1;
            while (this.mThumbnailHeight > 0 && this.mThumbnailHeight * (this.rows + 1) <= availableHeight) {
                this.rows++;
            }
        } else {
            // With a fixed grid, the thumbnails split the area with the remainder dropped. For
            // example, 320 pixels over 3 columns gives 106 each.
            this.columns = this.requestedColumns;
            this.rows = this.requestedRows;
            this.mThumbnailWidth = availableWidth / this.columns;
            this.mThumbnailHeight = availableHeight / this.rows;
        }
        this.pageSize = this.rows * this.columns;
        // Pages are rebuilt only if the grid or thumbnail size changed. Every page is emptied and
        // removed, then refreshPages creates new pages.
        if (oldRows != this.rows || oldColumns != this.columns || oldThumbnailWidth != this.mThumbnailWidth || oldThumbnailHeight != this.mThumbnailHeight) {
            int count = getScreenViewCount();
            for (int i = 0; i < count; i++) {
                ((ViewGroup) getScreenView(i)).removeAllViews();
            }
            removeScreens(0, count);
            refreshPages();
        }
    }

    // Pages are always built from this view's current grid, not from the arguments.
    protected PagedViewGridLayout createPage(Context context, int rows, int columns, int thumbnailWidth, int thumbnailHeight) {
        return new PagedViewGridLayout(this.mContext, this.rows, this.columns, this.mThumbnailWidth, this.mThumbnailHeight, true);
    }

    protected void refreshPages() {
        // Does nothing while the grid is not yet computed or without an adapter. In that case
        // contentDirty stays set, so a pending show keeps waiting.
        if (!this.dimensionsDirty && this.adapter != null) {
            this.contentDirty = false;
            int screenCount = getScreenViewCount();
            for (int i = 0; i < screenCount; i++) {
                ((ViewGroup) getScreenView(i)).removeAllViews();
            }
            if (hasAdapter()) {
                int count = this.adapter.getCount();
                // Ceiling division: 13 items with pageSize 6 need 3 pages. Surplus screens are
                // removed from the end, then missing pages are laid out at full size and added.
                int pages = ((count + this.pageSize) - 1) / this.pageSize;
                while (pages < screenCount) {
                    screenCount--;
                    removeScreen(screenCount);
                }
                while (pages > screenCount) {
                    PagedViewGridLayout page = createPage(this.mContext, this.rows, this.columns, this.mThumbnailWidth, this.mThumbnailHeight);
                    page.layout(0, 0, getWidth(), getHeight());
                    addView(page);
                    screenCount++;
                }
                // Item i lands on page i / pageSize. For example, item 13 with pageSize 6 goes to
                // page 2. Each child gets the current click and long-click listeners.
                for (int i = 0; i < count; i++) {
                    View child = this.adapter.getView(i, null, null);
                    if (this.clickListener != null) {
                        child.setOnClickListener(this.clickListener);
                    }
                    if (this.longClickListener != null) {
                        child.setOnLongClickListener(this.longClickListener);
                    }
                    ((PagedViewGridLayout) getScreenView(i / this.pageSize)).addView(child, this.mThumbnailWidth, this.mThumbnailHeight);
                }
                this.orderChanged = false;
                this.order = new int[count];
                for (int i = 0; i < count; i++) {
                    this.order[i] = i;
                }
                // Keeps the current screen within the new page count.
                setCurrentScreen(Math.min(this.currentScreen, pages - 1));
                invalidate();
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oldWidth = getMeasuredWidth();
        int oldHeight = getMeasuredHeight();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The grid is recomputed on the first positive width while dimensions are dirty, or on any
        // size change. The flag is cleared first because refreshPages, reached through
        // computeGridLayout, does nothing while it is set.
        if ((getMeasuredWidth() > 0 && this.dimensionsDirty) || oldWidth != getMeasuredWidth() || oldHeight != getMeasuredHeight()) {
            this.dimensionsDirty = false;
            computeGridLayout();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mLayoutRequested is cleared before the replay because applyShowState keeps deferring
        // while it is set.
        if (this.mLayoutRequested) {
            this.mLayoutRequested = false;
            if (this.pendingShow) {
                applyShowState(true);
                this.pendingShow = false;
            }
            if (this.pendingHide) {
                applyShowState(false);
                this.pendingHide = false;
            }
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean z = true;
        // The mask strips the pointer index bits. Every action but ACTION_MOVE goes to the base
        // class.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when enabled, when no scroll is active (state 0) and when the
                // press has lasted past longPressDelay.
                if (this.dragEnabled && getScrollState() == 0 && event.getEventTime() - event.getDownTime() > ((long) longPressDelay)) {
                    if (!isShown()) {
                        return false;
                    }
                    this.lastTouchX = event.getX(0);
                    this.lastTouchY = event.getY(0);
                    // If no child is under the touch, the event is still intercepted but no drag
                    // begins.
                    this.dragIndex = ((PagedViewGridLayout) getScreenView(this.currentScreen)).findChildAt((int) this.lastTouchX, (int) this.lastTouchY);
                    if (this.dragIndex < 0) {
                        return true;
                    }
                    // Turns the slot into a global index. For example, slot 3 on page 2 with
                    // pageSize 6 gives 15.
                    this.dragIndex += this.currentScreen * this.pageSize;
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    // State 5 marks the drag. onTouchEvent and smoothScrollToScreen act on the
                    // item only in this state.
                    setScrollState(event, 5);
                    this.adapter.onPageSelected(this.dragIndex);
                    return true;
                }
            // A move that does not start a drag falls through to here.
            default:
                z = super.onInterceptTouchEvent(event);
                break;
        }
        return z;
    }

    public boolean onTouchEvent(MotionEvent event) {
        PagedViewGridLayout page;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // ACTION_UP ends the drag and snaps the dragged view into its slot, on the page being
            // scrolled to if any, else the current page.
            case MotionEvent.ACTION_UP:
                if (getScrollState() == 5) {
                    this.adapter.clearPages();
                    page = (PagedViewGridLayout) getScreenView(this.nextScreen == -1 ? this.currentScreen : this.nextScreen);
                    page.relayoutChild(this.dragIndex % this.pageSize);
                    this.dragIndex = -1;
                    // fillPositions receives order only when reorderItem changed it. The flag is
                    // then cleared.
                    if (this.orderChanged) {
                        this.adapter.fillPositions(this.order);
                        this.orderChanged = false;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging reorders within the current page only while no scroll to another screen
                // is under way (nextScreen == -1). dropItem returns the slot under the finger, and
                // the result is made global.
                if (getScrollState() == 5 && this.nextScreen == -1) {
                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    this.lastTouchX = event.getX(pointerIndex);
                    this.lastTouchY = event.getY(pointerIndex);
                    page = (PagedViewGridLayout) getScreenView(this.currentScreen);
                    int itemIndex = page.dropItem(this.animationDuration, this.dragIndex % this.pageSize, (int) this.lastTouchX, (int) this.lastTouchY);
                    itemIndex += this.currentScreen * this.pageSize;
                    reorderItem(this.dragIndex, itemIndex);
                    this.dragIndex = itemIndex;
                    break;
                }
        }
        // Every touch, whether or not a drag is under way, also reaches the base class handler.
        return super.onTouchEvent(event);
    }

    /**
     * Moves one entry and shifts the ones between it and the target by one step. For example,
     * [0,1,2,3] with 1→3 becomes [0,2,3,1], and with 3→1 becomes [0,3,1,2].
     */
    private void reorderItem(int startIndex, int endIndex) {
        if (startIndex != endIndex) {
            int temp = this.order[startIndex];
            int di = startIndex < endIndex ? 1 : -1;
            while (startIndex != endIndex) {
                this.order[startIndex] = this.order[startIndex + di];
                startIndex += di;
            }
            this.order[endIndex] = temp;
            this.orderChanged = true;
        }
    }

    public void smoothScrollToScreen(int whichScreen) {
        // The target is clamped to an existing screen.
        whichScreen = Math.max(0, Math.min(whichScreen, getScreenViewCount() - 1));
        // The dragged item travels with the scroll only during a drag and only if its page differs
        // from the target page.
        if (!(getScrollState() != 5 || whichScreen == this.dragIndex / this.pageSize || this.dragIndex / this.pageSize == whichScreen)) {
            PagedViewGridLayout newPage = (PagedViewGridLayout) getScreenView(whichScreen);
            PagedViewGridLayout oldPage = (PagedViewGridLayout) getScreenView(this.dragIndex / this.pageSize);
            int itemIndex = this.dragIndex % this.pageSize;
            // transferChild moves the view from the old page to the new one. The flag is true when
            // scrolling to a later page. dropItem then places the view under the last touch point,
            // and the slot is made global.
            itemIndex = newPage.transferChild(this.dragIndex / this.pageSize < whichScreen, oldPage, itemIndex);
            int newIndex = newPage.dropItem(this.animationDuration, itemIndex, (int) this.lastTouchX, (int) this.lastTouchY);
            newIndex += this.pageSize * whichScreen;
            reorderItem(this.dragIndex, newIndex);
            this.dragIndex = newIndex;
        }
        super.smoothScrollToScreen(whichScreen);
    }
}
