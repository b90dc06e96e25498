/*
 * Holds the views of one drag and walks them with one shared cursor, index, which every getCurrent
 * method reads. start() sets state 3 and visits every view with that same cursor. For each view
 * not yet dropped it calls listener.onItemRemoved(this) and clears ready, so a listener reading
 * the current item sees the view being visited. The cursor is then rewound to zero. advance()
 * steps the cursor forward, optionally marking the view it leaves as dropped, and wraps to zero
 * after the last view.
 */
package com.android.launcher2;

import android.graphics.Bitmap;

public class DragObject {
    private DragView[] items;
    private boolean ready;
    private boolean started;
    public int state;
    public int x = -1;
    public int y = -1;
    public int lastX = -1;
    public int lastY = -1;
    public int spanX;
    /**
     * start() calls this for any view that is not yet dropped, so it must be set before start()
     * whenever such views exist.
     */
    public DragSource listener = null;
    public Runnable completion = null;

    private int index;
    public boolean visible;

    public DragObject(DragView[] dragViews) {
        this.items = dragViews;
        this.index = 0;
        this.started = false;
        this.ready = true;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean hasMultipleItems() {
        return this.items.length > 1;
    }

    public void start() {
        this.started = true;
        this.state = 3;
        int length = this.items.length;
        this.index = 0;
        while (this.index < length) {
            if (!this.items[this.index].isDropped()) {
                this.listener.onItemRemoved(this);
                this.ready = false;
            }
            this.index++;
        }
        this.index = 0;
    }

    public int getItemCount() {
        return this.items.length;
    }

    public DragView getCurrentItem() {
        return this.items[this.index];
    }

    public ItemInfo getCurrentIcon() {
        return this.items[this.index].getDragSource();
    }

    public Bitmap getCurrentBitmap() {
        return this.items[this.index].getBitmap();
    }

    /**
     * Example with three views: at index 2, advance(true) marks view 2 dropped, moves index to 3,
     * wraps it to 0 and returns false. At index 0 it returns true with index 1.
     */
    public boolean advance(boolean markCancelled) {
        boolean rc = true;
        if (markCancelled) {
            this.items[this.index].markDropped();
        }
        this.index++;
        if (this.index >= this.items.length) {
            this.index = 0;
            rc = false;
        }
        return rc;
    }

    public boolean isAtFirst() {
        return this.index == 0;
    }

    public boolean isAtLast() {
        return this.index == this.items.length - 1;
    }

    public void setDimensions(int width, int height) {
        for (DragView dragView : this.items) {
            dragView.placeAt(width, height);
        }
    }
}
