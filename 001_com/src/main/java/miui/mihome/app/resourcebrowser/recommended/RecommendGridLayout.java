/*
 * Lays out recommendation tiles on a grid of equal cells, each tile spanning one or two columns
 * and rows. setItems asks the RecommendViewCreator for a view per span, clamps the spans into
 * layout params, and relayout places the views in list order: each takes the lowest free cell
 * where it fits, or else starts a new row. A position is a cell index, row times columnCount plus
 * column, stored per view in viewPositions. onMeasure sizes cells from the width and aspect ratio
 * and measures each child exactly from its spans, and onLayout turns positions into pixel offsets.
 * setColumnCount must come before setItems, since positions are computed with the column count
 * current at that time.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class RecommendGridLayout extends ViewGroup {

	/**
	 * Holds the pixel gap between cells, both across and down.
	 */
	private int spacing;

	/**
	 * Cell size in pixels, recomputed on each onMeasure.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Largest span allowed in rows and columns; addItemView clamps spans to these.
	 */
	private int maxHeightSpan;
	private int maxWidthSpan;
	private int columnCount;
	/**
	 * Counts the rows in use so far; cells from rowCount * columnCount onward count as free.
	 */
	private int rowCount;
	/**
	 * The cell's height-to-width ratio is aspectHeight over aspectWidth, 5:3 by default.
	 */
	private int aspectWidth;
	private int aspectHeight;

	private RecommendViewCreator adapter;

	/**
	 * Keeps views in setItems order; relayout places them in this order.
	 */
	private ArrayList views = new ArrayList();
	/**
	 * Maps each view to its cell index. onMeasure and onLayout unbox this value, so every child
	 * must have been added through relayout.
	 */
	private HashMap viewPositions = new HashMap();
	// Free cells inside the rows already in use.
	private TreeSet occupiedCells = new TreeSet();

	public RecommendGridLayout(Context context) {
		super(context);
		rowCount = 0;
		initialize();
	}

	/**
	 * Scans free cells in ascending order and takes the first one where canPlace succeeds; if none
	 * fits, the item starts at the first cell of a new row. The iterator is dropped as soon as
	 * markOccupied changes the set. Example with two columns: a 1x1 takes 0, leaving {1} free; a
	 * 2x2 cannot start at 1, so it takes 2 and the grid grows to 3 rows; the next 1x1 fills 1.
	 */
	private int findPosition(int width, int height) {
		Iterator it = occupiedCells.iterator();
		while (true) {
			int position;
			if (!it.hasNext())
				position = rowCount * columnCount;
			else {
				position = (Integer) it.next();
				if (!canPlace(position, width, height))
					continue;
			}

			markOccupied(position, width, height);
			return position;
		}
	}

	/**
	 * Returns the child's right edge before padding: the column offset plus the width in pixels.
	 */
	private int getChildX(int position, int width) {
		int offsetx = getColumnOffset(position);
		return offsetx + width;
	}

	private int getChildY(int position, int height) {
		int offsety = getRowOffset(position);
		return offsety + height;
	}

	/**
	 * Example: with two columns, cellWidth 360 and spacing 8, position 3 is column 1, so the
	 * offset is 368.
	 */
	private int getColumnOffset(int position) {
		int offsetCount = position % columnCount;
		return offsetCount * (spacing + cellWidth);
	}

	/**
	 * With two columns, position 3 is row 1, so the offset is one cellHeight plus spacing.
	 */
	private int getRowOffset(int position) {
		int row = position / columnCount;
		return row * (spacing + cellHeight);
	}

	private void addItemView(View view, int width, int height) {
		if (view == null)
			return;
		// Spans are clamped to the range 1 through the maximum, so 0 becomes 1 and 3 becomes 2.
		if (width > maxWidthSpan)
			width = maxWidthSpan;
		else if (width < 1)
			width = 1;
		if (height > maxHeightSpan)
			height = maxHeightSpan;
		else if (height < 1)
			height = 1;
		RecommendGridLayoutParams params = RecommendGridLayoutParams.create(
				width, height);
		view.setLayoutParams(params);
		views.add(view);
	}

	private void initialize() {
		columnCount = 2;
		spacing = 0;
		maxWidthSpan = 2;
		maxHeightSpan = 2;
		aspectWidth = 5;
		aspectHeight = 3;
	}

	/**
	 * Checks that a width-by-height block starting at position fits within its row and that each
	 * of its cells is free, scanning row by row. Once a cell lies at or below rowCount, that row
	 * and all later rows are free, so the check succeeds there.
	 */
	private boolean canPlace(int position, int width, int height) {
		boolean ret;
		// Example: with four columns, position 3 (column 3) and width 2, only one column remains,
		// so the check fails.
		if (columnCount - position % columnCount < width) {
			ret = false;
		} else {
			for (int y = 0;; ++y) {
				int x;
				if (y >= height) {
					ret = true;
					break;
				}

				for (x = 0;; ++x) {
					if (x >= width) {
						break;
					}

					int cp = columnCount * y + position + x;
					// Cells below the last used row are always free.
					if (cp / columnCount >= rowCount) {
						ret = true;
						return ret;
					}
					if (!occupiedCells.contains(cp)) {
						ret = false;
						return ret;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * First adds every cell of the rows the item newly reaches as free and raises rowCount, then
	 * removes the item's own cells, so occupiedCells keeps only gaps. Example: with two columns,
	 * rowCount 1, position 2 and height 2, cells 2 to 5 are added, rowCount becomes 3, then cells
	 * 2 to 5 are removed.
	 */
	private void markOccupied(int position, int width, int height) {
		int rows = position / columnCount + height - 1;
		for (int i = rowCount; i <= rows; i++) {
			for (int j = 0; j < columnCount; j++) {
				int cp = j + columnCount * i;
				occupiedCells.add(cp);
			}
		}
		if (rowCount <= rows)
			rowCount = rows + 1;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int cp = columnCount * i + position + j;
				occupiedCells.remove(cp);
			}

		}
	}

	private void relayout() {
		// Resets all placement state so positions are recomputed from scratch in list order.
		removeAllViews();
		viewPositions.clear();
		occupiedCells.clear();
		rowCount = 0;

		Iterator it = views.iterator();
		while (it.hasNext()) {
			View current = (View) it.next();
			LayoutParams params = current.getLayoutParams();
			RecommendGridLayoutParams layoutParams = (RecommendGridLayoutParams) params;
			int position = findPosition(layoutParams.widthCount,
					layoutParams.heightCount);
			viewPositions.put(current, position);
			addView(current);
		}

	}

	public void setAspectRatio(int width, int height) {
		if (width <= 0 || height <= 0)
			return;
		aspectWidth = width;
		aspectHeight = height;
	}

	public void setAdapter(RecommendViewCreator viewCreator) {
		adapter = viewCreator;
	}

	public void setColumnCount(int cloumCount) {
		if (cloumCount <= 0)
			return;
		columnCount = cloumCount;
	}

	public void setSpacing(int padding) {
		if (padding < 0) {
			return;
		}
		spacing = padding;
	}

	public void setItems(List itemSpans) {
		// Null or empty input, or a missing adapter, leaves the current views unchanged, so
		// setAdapter must come first.
		if (itemSpans == null || itemSpans.isEmpty() || adapter == null)
			return;

		views.clear();
		Iterator it = itemSpans.iterator();

		while (it.hasNext()) {
			RecommendItemSpan span = (RecommendItemSpan) it.next();
			View child = adapter.createView(span);

			// Views the creator returns as null are skipped and take no cells.
			if (child != null) {
				int width = span.widthCount;
				int height = span.heightCount;
				addItemView(child, width, height);
			}
		}
		relayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int position = (Integer) viewPositions.get(child);
			// Left and top come from the cell offsets, and right and bottom add the measured size;
			// all four are shifted by padding.
			int x = mPaddingLeft + getColumnOffset(position);
			int y = mPaddingTop + getRowOffset(position);
			int right = getChildX(position, width) + mPaddingLeft;
			int bottom = getChildY(position, height) + mPaddingTop;
			child.layout(x, y, right, bottom);
		}

	}

	@Override
	protected void onMeasure(int width, int height) {
		int size = MeasureSpec.getSize(width);
		width = size - mPaddingLeft - mPaddingRight;
		// Subtracts the padding and the gaps between columns. Example: width 720, no padding,
		// spacing 0 and two columns give cellWidth 360 and, at 5:3, cellHeight 216.
		width = width - (columnCount - 1) * spacing;
		cellWidth = width / columnCount;
		cellHeight = aspectHeight * cellWidth / aspectWidth;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			RecommendGridLayoutParams layoutParams = (RecommendGridLayoutParams) params;
			int wid = layoutParams.widthCount;
			int hei = layoutParams.heightCount;
			int widthSpec = cellWidth;
			widthSpec *= wid;
			// A span of n cells covers the n cells plus the n-1 gaps between them.
			widthSpec += spacing * (wid - 1);
			int heightSpec = cellHeight;
			heightSpec *= hei;
			heightSpec += spacing * (hei - 1);
			int position = (Integer) viewPositions.get(child);

			child.measure(MeasureSpec.makeMeasureSpec(widthSpec,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					heightSpec, MeasureSpec.EXACTLY));
			// Computes this child's bottom edge; the tallest bottom plus padding becomes the
			// layout's height.
			int childHeight = getChildY(position, heightSpec);
			maxHeight = Math.max(maxHeight, childHeight);
		}

		// The width is the spec size, whatever the spec mode.
		setMeasuredDimension(size, mPaddingTop + maxHeight + mPaddingBottom);
	}
}
