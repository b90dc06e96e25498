/*
 * Thread-safe last-in-first-out store of items that are distinct by equals: offers go to the
 * front, polls take from the front, and a positive capacity drops the oldest item when it is
 * exceeded.
 */
package miui.mihome.task;

import java.util.LinkedList;

public class BoundedTaskQueue implements TaskQueue {
    private int capacity;
    private LinkedList items;

    public BoundedTaskQueue(int capacity) {
        this.items = new LinkedList();
        this.capacity = capacity;
    }

    public synchronized void offer(Object item) {
        if (!this.items.contains(item)) {
            this.items.addFirst(item);
            // A capacity of 0 or below means no bound; with capacity 2, offering A, B, C leaves C,
            // B.
            if (this.capacity > 0 && this.capacity < this.items.size()) {
                this.items.removeLast();
            }
        }
    }

    public synchronized Object poll() {
        Object item;
        if (this.items.isEmpty()) {
            item = null;
        } else {
            item = this.items.removeFirst();
        }
        return item;
    }

    public synchronized void finish(Object item) {
    }

    public synchronized boolean isEmpty() {
        return this.items.isEmpty();
    }
}
