package com.android.launcher2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The grid of one home screen (CellScreen wraps it): its children sit in cells of
 * CellUtils.getCellCountX() by getCellCountY(), placed by their CellLayoutParams2. While an item is
 * dragged over it, the cell it would drop into is highlighted.
 */
public class CellLayout extends ViewGroup {
    private long screenId = -1L;
    private int containerType = -100;
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;
    /** The gaps of the last measured screen, for gadgets that size themselves in cells. */
    public static int sWidthGap;
    public static int sHeightGap;
    private boolean[][] occupied;
    /** The child that is being dragged; its cells count as free. */
    View dragChild;
    private int[] highlight;
    private final Paint highlightPaint = new Paint();
    private boolean editMode;
    private boolean ignoreTouches;
    private boolean lastTouchOnItem;
    private OnLongClickListener longClickListener;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        highlightPaint.setColor(Color.argb(64, 255, 255, 255));
        cellWidth = CellUtils.getCellWidthPx();
        cellHeight = CellUtils.getCellHeightPx();
        occupied = new boolean[CellUtils.getCellCountX()][CellUtils.getCellCountY()];
    }

    public long getScreenId() {
        return screenId;
    }

    public void setScreenId(long id) {
        screenId = id;
    }

    public void setContainerType(int type) {
        containerType = type;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getWidthGap() {
        return widthGap;
    }

    public int getHeightGap() {
        return heightGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int countX = occupied.length;
        int countY = occupied[0].length;
        cellWidth = CellUtils.getCellWidthPx();
        cellHeight = CellUtils.getCellHeightPx();
        int spaceX = width - getPaddingLeft() - getPaddingRight() - countX * cellWidth;
        int spaceY = height - getPaddingTop() - getPaddingBottom() - countY * cellHeight;
        widthGap = countX > 1 ? Math.max(0, spaceX / (countX - 1)) : 0;
        heightGap = countY > 1 ? Math.max(0, spaceY / (countY - 1)) : 0;
        sWidthGap = widthGap;
        sHeightGap = heightGap;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams2 lp = (CellLayoutParams2) child.getLayoutParams();
            lp.computeLayout(cellWidth, cellHeight, widthGap, heightGap, getPaddingLeft(), getPaddingTop());
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayoutParams2 lp = (CellLayoutParams2) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayoutParams2;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayoutParams2(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CellLayoutParams2(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayoutParams2(0, 0, 1, 1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // An item's long press is the layout's (Launcher.onLongClick reads the layout's tag);
        // gadgets keep their own listeners.
        if (longClickListener != null && !(child instanceof com.android.launcher2.gadget.Gadget)) {
            child.setOnLongClickListener(longClickListener);
        }
        refreshOccupiedCells();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        longClickListener = listener;
    }

    /** Sets the frame of a child from its cell, before it is laid out. */
    public void computeChildPosition(View child) {
        CellLayoutParams2 lp = (CellLayoutParams2) child.getLayoutParams();
        lp.computeLayout(cellWidth, cellHeight, widthGap, heightGap, getPaddingLeft(), getPaddingTop());
    }

    /** The cells free beside the child, in whole rows or columns along its span: left, top, right, bottom. */
    public void getSpanBounds(View child, int[] out) {
        CellLayoutParams2 lp = (CellLayoutParams2) child.getLayoutParams();
        int n = 0;
        while (isVacant(lp.cellX - n - 1, lp.cellY, 1, lp.cellVSpan)) n++;
        out[0] = n;
        n = 0;
        while (isVacant(lp.cellX, lp.cellY - n - 1, lp.cellHSpan, 1)) n++;
        out[1] = n;
        n = 0;
        while (isVacant(lp.cellX + lp.cellHSpan + n, lp.cellY, 1, lp.cellVSpan)) n++;
        out[2] = n;
        n = 0;
        while (isVacant(lp.cellX, lp.cellY + lp.cellVSpan + n, lp.cellHSpan, 1)) n++;
        out[3] = n;
    }

    /** A child being resized keeps its cells but is laid out at its own frame meanwhile. */
    public void setItemResizing(View child, boolean resizing) {
        ((CellLayoutParams2) child.getLayoutParams()).isDragging = resizing;
        if (!resizing) {
            refreshOccupiedCells();
            requestLayout();
        }
    }

    /** Marks the cells of every child but the dragged one. */
    public void refreshOccupiedCells() {
        occupied = new boolean[CellUtils.getCellCountX()][CellUtils.getCellCountY()];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dragChild) {
                CellLayoutParams2 lp = (CellLayoutParams2) child.getLayoutParams();
                mark(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);
            }
        }
    }

    private void mark(int cellX, int cellY, int spanX, int spanY) {
        for (int x = Math.max(0, cellX); x < Math.min(occupied.length, cellX + spanX); x++) {
            for (int y = Math.max(0, cellY); y < Math.min(occupied[0].length, cellY + spanY); y++) {
                occupied[x][y] = true;
            }
        }
    }

    private boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > occupied.length || cellY + spanY > occupied[0].length) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The given cell when the span fits there, else the first one that fits, row by row; null when
     * the screen is full.
     */
    public int[] findVacantCell(int cellX, int cellY, int spanX, int spanY, boolean ignoreOccupied) {
        refreshOccupiedCells();
        if (ignoreOccupied || isVacant(cellX, cellY, spanX, spanY)) {
            return new int[] {cellX, cellY};
        }
        return WorkspaceUtils.findVacantCell(occupied, spanX, spanY);
    }

    /** The first free cell at or after (cellX, cellY), row by row, or null. */
    public CellPosition findCell(int cellX, int cellY) {
        refreshOccupiedCells();
        for (int y = cellY; y < occupied[0].length; y++) {
            for (int x = y == cellY ? cellX : 0; x < occupied.length; x++) {
                if (!occupied[x][y]) {
                    CellPosition position = new CellPosition();
                    position.cellX = x;
                    position.cellY = y;
                    position.spanX = 1;
                    position.spanY = 1;
                    return position;
                }
            }
        }
        return null;
    }

    /** The free cell for the span nearest to the pixel point, or null. */
    public int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY, boolean ignoreOccupied) {
        int[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= occupied[0].length; y++) {
            for (int x = 0; x + spanX <= occupied.length; x++) {
                if (!ignoreOccupied && !isVacant(x, y, spanX, spanY)) {
                    continue;
                }
                double dx = getPaddingLeft() + x * (cellWidth + widthGap) - pixelX;
                double dy = getPaddingTop() + y * (cellHeight + heightGap) - pixelY;
                double distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new int[] {x, y};
                }
            }
        }
        return best;
    }

    /** Adds the view of a workspace item at its cell; a view that stands elsewhere moves here. */
    public void addItem(ItemInfo info) {
        Launcher launcher = LauncherApplication.getLauncher(getContext());
        View view = launcher.createItemView(this, info);
        detachFromLayout(view);
        addView(view, -1, new CellLayoutParams2(info.cellX, info.cellY, info.spanX, info.spanY));
    }

    /** Finds the cell of the item's view; false when the item is not on this screen. */
    public boolean findItemCell(ShortcutInfo info, int[] cell) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() == info) {
                CellLayoutParams2 lp = (CellLayoutParams2) child.getLayoutParams();
                cell[0] = lp.cellX;
                cell[1] = lp.cellY;
                return true;
            }
        }
        return false;
    }

    public void removeItemView(View view) {
        removeView(view);
        refreshOccupiedCells();
    }

    public void removeItemView(ItemInfo info) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ItemInfo && ((ItemInfo) tag).id == info.id) {
                removeItemView(getChildAt(i));
            }
        }
    }

    /** The item with the id fades in once, so that the user sees where it is. */
    public void highlightItem(long id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ItemInfo && ((ItemInfo) child.getTag()).id == id) {
                Utilities.startFadeAnimation(child, 0.2f, 1.0f, 600L);
            }
        }
    }

    /** Takes a child out of the CellLayout that holds it. */
    static void detachFromLayout(View child) {
        ViewParent parent = child.getParent();
        if (parent instanceof CellLayout) {
            ((CellLayout) parent).removeItemView(child);
        }
    }

    /** The first application icon of this screen, or null. */
    public View findPreviewTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ShortcutInfo) {
                return child;
            }
        }
        return null;
    }

    public void focusFirstCell() {
        if (getChildCount() > 0) {
            getChildAt(0).requestFocus();
        }
    }

    /** True while one of its children is being dragged. */
    public boolean hasPendingItem() {
        return dragChild != null;
    }

    /** Starts the drag of a child: its cells become free and it is hidden meanwhile. */
    public void onDragChild(View child) {
        dragChild = child;
        child.setVisibility(INVISIBLE);
        // The child leaves the layout while it is dragged: a drop puts it back at its new cell
        // or hands its item to another container.
        removeView(child);
        refreshOccupiedCells();
    }

    /** The drag of a child ended without a drop: it is shown again at its cell. */
    public void onDropAborted(View child) {
        if (child != null) {
            if (child.getParent() == null) {
                addView(child, -1, child.getLayoutParams());
            }
            child.setVisibility(VISIBLE);
        }
        dragChild = null;
        refreshOccupiedCells();
        clearHighlight();
    }

    /** The cell that the dragged item would drop into, from its position less its grab offset. */
    public int[] findItemPosition(ItemSequence items) {
        ItemInfo info = items.getItemInfo();
        return findNearestVacantArea(items.x - items.xOffset, items.y - items.yOffset, info.spanX, info.spanY, false);
    }

    public void addCellItem(ItemSequence items) {
        refreshOccupiedCells();
    }

    public void removeCellItem(ItemSequence items) {
        clearHighlight();
    }

    /** Highlights the cell that the dragged item is over. */
    public void handleItemDrop(ItemSequence items) {
        highlight = findItemPosition(items);
        invalidate();
    }

    public void clearHighlight() {
        highlight = null;
        invalidate();
    }

    public void clearDragHighlight() {
        clearHighlight();
    }

    /**
     * Puts the dropped item's view at the cell the item is over and stores its new place; false
     * when no cell is free.
     */
    public boolean acceptItemView(ItemSequence items, View view) {
        int[] cell = findItemPosition(items);
        if (cell == null) {
            return false;
        }
        ItemInfo info = items.getItemInfo();
        info.cellX = cell[0];
        info.cellY = cell[1];
        placeView(view, info);
        LauncherModel.moveItem(getContext(), info, containerType, screenId, cell[0], cell[1]);
        return true;
    }

    /** Drops the dragged child of this screen at its new cell; false when it is not one. */
    public boolean placeDraggedItem(ItemSequence items) {
        if (dragChild == null || dragChild.getTag() != items.getItemInfo()) {
            return false;
        }
        View child = dragChild;
        dragChild = null;
        if (!acceptItemView(items, child)) {
            dragChild = child;
            return false;
        }
        child.setVisibility(VISIBLE);
        return true;
    }

    private void placeView(View view, ItemInfo info) {
        CellLayoutParams2 lp = new CellLayoutParams2(info.cellX, info.cellY, info.spanX, info.spanY);
        if (view.getParent() == this) {
            view.setLayoutParams(lp);
            refreshOccupiedCells();
        } else {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, -1, lp);
        }
        clearHighlight();
    }

    public void setEditMode(boolean editing) {
        editMode = editing;
        invalidate();
    }

    public void updateEditingState() {
        refreshOccupiedCells();
        invalidate();
    }

    public void setIgnoreTouches(boolean ignore) {
        ignoreTouches = ignore;
    }

    public boolean isLastTouchOnItem() {
        return lastTouchOnItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchOnItem = false;
            // The touched cell and its item, for Launcher.onLongClick (a drag, or edit mode on an
            // empty cell).
            CellPosition position = new CellPosition();
            position.cellX = Math.max(0, (int) (ev.getX() - getPaddingLeft()) / (cellWidth + widthGap));
            position.cellY = Math.max(0, (int) (ev.getY() - getPaddingTop()) / (cellHeight + heightGap));
            position.spanX = 1;
            position.spanY = 1;
            position.screen = (int) screenId;
            Rect frame = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).getHitRect(frame);
                if (frame.contains((int) ev.getX(), (int) ev.getY())) {
                    lastTouchOnItem = true;
                    position.view = getChildAt(i);
                }
            }
            setTag(position);
        }
        return ignoreTouches;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlight != null) {
            int left = getPaddingLeft() + highlight[0] * (cellWidth + widthGap);
            int top = getPaddingTop() + highlight[1] * (cellHeight + heightGap);
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, highlightPaint);
        }
    }
}
