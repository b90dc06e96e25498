/*
 * Lays out child views on a grid of fixed-ratio cells, where each child may span several columns
 * and rows. setItems builds the views through the adapter. Each view is then packed into the first
 * free cell, in ascending index order, that fits its span; if none fits, it starts a new row after
 * the last one. onMeasure sizes the cells from the available width and the ratio, and onLayout
 * places each child at its stored cell. Set the adapter and the column count before setItems,
 * because placement happens there with the current column count.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import miui.mihome.app.resourcebrowser.recommended.RecommendGridLayoutParams;

public class ResourceGridLayout extends ViewGroup {
    private GridItemViewFactory adapter;
    private int cellHeight;
    private int cellWidth;
    /**
     * Despite its name, this set holds the still-free cell indices in rows already opened, where
     * index = row * columnCount + column. It is sorted, so findPosition tries the lowest index
     * first.
     */
    private TreeSet<Integer> occupiedCells;
    private ArrayList childViews;
    private int columnCount;
    private int maxHeightCount;
    private int maxWidthCount;
    /**
     * Maps each view to its top-left cell index. layoutItems fills it and onMeasure and onLayout
     * read it, so every child must have been added through layoutItems.
     */
    private HashMap positions;
    private int ratioHeight;
    private int ratioWidth;
    /**
     * Number of rows opened so far; cells at or beyond rowCount * columnCount are not yet in
     * occupiedCells.
     */
    private int rowCount;
    private int spacing;

    public ResourceGridLayout(Context context) {
        super(context);
        this.childViews = new ArrayList();
        this.positions = new HashMap();
        this.occupiedCells = new TreeSet();
        this.rowCount = 0;
        initialize();
    }

    private void initialize() {
        // Defaults: two columns, no spacing, spans capped at 2 by 2, and cells with a 5:3
        // width-to-height ratio.
        this.columnCount = 2;
        this.spacing = 0;
        this.maxWidthCount = 2;
        this.maxHeightCount = 2;
        this.ratioWidth = 5;
        this.ratioHeight = 3;
    }

    public void setAdapter(GridItemViewFactory adapter) {
        this.adapter = adapter;
    }

    public void setSpacing(int spacing) {
        if (spacing >= 0) {
            this.spacing = spacing;
        }
    }

    public void setCellRatio(int ratioWidth, int ratioHeight) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
    }

    public void setColumnCount(int count) {
        if (count > 0) {
            this.columnCount = count;
        }
    }

    public void setItems(List data) {
        // Null data, empty data or a missing adapter leaves the current children untouched.
        if (data != null && !data.isEmpty() && this.adapter != null) {
            this.childViews.clear();
            Iterator i = data.iterator();
            while (i.hasNext()) {
                GridItem item = (GridItem) i.next();
                View view = this.adapter.createView(item);
                if (view != null) {
                    addItemView(view, item.widthCount, item.heightCount);
                }
            }
            layoutItems();
        }
    }

    private void addItemView(View view, int widthCount, int heightCount) {
        if (view != null) {
            // Spans are clamped to the range from 1 to the maximum, so 0 becomes 1 and 3 becomes
            // 2.
            if (widthCount > this.maxWidthCount) {
                widthCount = this.maxWidthCount;
            } else if (widthCount < 1) {
                widthCount = 1;
            }
            if (heightCount > this.maxHeightCount) {
                heightCount = this.maxHeightCount;
            } else if (heightCount < 1) {
                heightCount = 1;
            }
            view.setLayoutParams(RecommendGridLayoutParams.create(widthCount, heightCount));
            this.childViews.add(view);
        }
    }

    private void layoutItems() {
        // Placement restarts from an empty grid each time, so the order of childViews decides the
        // packing.
        removeAllViews();
        this.positions.clear();
        this.occupiedCells.clear();
        this.rowCount = 0;
        Iterator i = this.childViews.iterator();
        while (i.hasNext()) {
            View view = (View) i.next();
            RecommendGridLayoutParams params = (RecommendGridLayoutParams) view.getLayoutParams();
            int position = findPosition(params.widthCount, params.heightCount);
            this.positions.put(view, Integer.valueOf(position));
            addView(view);
        }
    }

    /**
     * Example with two columns: a 1x1 item lands at 0, which opens row 0 and leaves cell 1 free. A
     * 2x2 item cannot use cell 1 because only one column is left there, so it opens rows 1 and 2
     * at index 2. A following 1x1 item then fills cell 1.
     */
    private int findPosition(int widthCount, int heightCount) {
        Iterator i = this.occupiedCells.iterator();
        while (i.hasNext()) {
            int pos = ((Integer) i.next()).intValue();
            if (canPlace(pos, widthCount, heightCount)) {
                occupy(pos, widthCount, heightCount);
                return pos;
            }
        }
        int ret = this.rowCount * this.columnCount;
        occupy(ret, widthCount, heightCount);
        return ret;
    }

    private boolean canPlace(int position, int widthCount, int heightCount) {
        // Rejects any start position whose span would run past the right edge.
        if (this.columnCount - (position % this.columnCount) < widthCount) {
            return false;
        }
        for (int y = 0; y < heightCount; y++) {
            int x = 0;
            while (x < widthCount) {
                int pos = (((this.columnCount * y) + position) + x) / this.columnCount;
                // A cell in a row that is not yet opened counts as free, and every later cell of
                // the span lies in an equal or higher row, so the span fits from here on.
                if (pos >= this.rowCount) {
                    return true;
                }
                if (this.occupiedCells.contains(((this.columnCount * y) + position) + x)) {
                    x++;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens every row from rowCount through the span's last row by adding all their cells as free,
     * then removes the span's own cells. Example with two columns: occupy(2,2,2) adds cells 2 to
     * 5, sets rowCount to 3, then removes cells 2, 3, 4 and 5.
     */
    private void occupy(int position, int widthCount, int heightCount) {
        int maxRowCount = ((position / this.columnCount) + heightCount) - 1;
        for (int row = this.rowCount; row <= maxRowCount; row++) {
            for (int col = 0; col < this.columnCount; col++) {
                this.occupiedCells.add(Integer.valueOf((this.columnCount * row) + col));
            }
        }
        if (this.rowCount <= maxRowCount) {
            this.rowCount = maxRowCount + 1;
        }
        for (int y = 0; y < heightCount; y++) {
            for (int x = 0; x < widthCount; x++) {
                this.occupiedCells.remove(Integer.valueOf(((this.columnCount * y) + position) + x));
            }
        }
    }

    private int cellLeft(int position) {
        return (this.cellWidth + this.spacing) * (position % this.columnCount);
    }

    private int cellTop(int position) {
        return (this.cellHeight + this.spacing) * (position / this.columnCount);
    }

    private int cellRight(int position, int width) {
        return cellLeft(position) + width;
    }

    private int cellBottom(int position, int height) {
        return cellTop(position) + height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1000, no padding, spacing 10 and two columns give a cellWidth of 495.
        // With a 5:3 ratio the cellHeight is 297, and a 2x2 child measures 1000 by 604.
        this.cellWidth = (((width - this.mPaddingLeft) - this.mPaddingRight) - ((this.columnCount - 1) * this.spacing)) / this.columnCount;
        this.cellHeight = (this.cellWidth * this.ratioHeight) / this.ratioWidth;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            RecommendGridLayoutParams params = (RecommendGridLayoutParams) childView.getLayoutParams();
            int widthCount = params.widthCount;
            int heightCount = params.heightCount;
            int childWidth = this.cellWidth * widthCount + ((widthCount - 1) * this.spacing);
            int childHeight = this.cellHeight * heightCount + ((heightCount - 1) * this.spacing);
            int position = ((Integer) this.positions.get(childView)).intValue();
            // Every child gets exactly its span's size.
            childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            maxBottom = Math.max(maxBottom, cellBottom(position, childHeight));
        }
        // The height is the lowest child bottom plus the vertical padding; the width is taken from
        // the spec as given.
        setMeasuredDimension(width, ((this.mPaddingTop + maxBottom) + this.mPaddingBottom));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int position = ((Integer) this.positions.get(childView)).intValue();
            int cellLeft = cellLeft(position) + this.mPaddingLeft;
            int cellTop = cellTop(position) + this.mPaddingTop;
            childView.layout(cellLeft, cellTop, cellRight(position, childWidth) + this.mPaddingLeft, cellBottom(position, childHeight) + this.mPaddingTop);
        }
    }
}
