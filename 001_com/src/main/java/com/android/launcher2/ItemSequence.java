/*
 * Cursor over a fixed array of dragged views that are dropped as a group, also carrying the shared
 * cell position, spans and offsets. start() reports every undropped item to placementListener as
 * removed, marks the sequence unsuccessful, then rewinds. current(), getItemInfo() and getBitmap()
 * read the item at the cursor.
 */
package com.android.launcher2;

import android.graphics.Bitmap;

public class ItemSequence {
	private DragView[] items;
	private boolean started;
	private boolean success;
	private int index;
	public boolean isAnimating;
	public int x = -1;
	public int y = -1;
	public int spanX;
	public int xOffset;
	public int yOffset;
	public int minSpanX = -1;
	public int minSpanY = -1;
	public int state;
	public ItemPlacementListener placementListener = null;
	public Runnable finishCallback = null;

	public ItemSequence(final DragView[] items) {
		this.items = items;
		index = 0;
		started = false;
		success = true;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean hasMultiple() {
		return items.length > 1;
	}

	public void start() {
		started = true;
		state = 3;

		int N = items.length;
		index = 0;
		while (index < N) {
			DragView item = items[index];
			// placementListener is null by default, so it must be set before start() whenever an
			// item may be undropped.
			if (!item.isDropped()) {
				// 每个未被放置的item都触发placement事件，并标记为失败
				placementListener.onItemRemoved(this);
				success = false;
			}
			index++;
		}

		// 重设成开始状态
		index = 0;
	}

	public int size() {
		return items.length;
	}
	
	public DragView current() {
	    return this.items[index];
	}

	public ItemInfo getItemInfo() {
		return items[index].getDragSource();
	}

	public Bitmap getBitmap() {
		return items[index].getBitmap();
	}

	/**
	 * Marks the current item dropped if asked, then advances. Past the last item it rewinds to 0
	 * and returns false; with two items, the second call returns false.
	 */
	public boolean next(boolean markDropped) {
		if (markDropped) {
			items[index].markDropped();
		}
		index++;
		if (index >= items.length) {
			index = 0;
			return false;
		}
		return true;
	}

	public boolean isFirst() {
		return index == 0;
	}

	public boolean isLast() {
		return index == items.length - 1;
	}

	public void setPosition(int cellX, int cellY) {
		for (DragView item : items) {
			item.placeAt(cellX, cellY);
		}
	}
}
