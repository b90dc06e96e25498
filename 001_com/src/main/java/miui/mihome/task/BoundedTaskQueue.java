package miui.mihome.task;

import java.util.LinkedList;

public class BoundedTaskQueue implements TaskQueue {
    private int capacity;
    private LinkedList items;

    public BoundedTaskQueue(int i) {
        this.items = new LinkedList();
        this.capacity = i;
    }

    /**
     * Newest first, so poll is LIFO. Duplicates are dropped; over a positive capacity the oldest
     * entry is evicted.
     */
    public synchronized void offer(Object obj) {
        if (!this.items.contains(obj)) {
            this.items.addFirst(obj);
            if (this.capacity > 0 && this.capacity < this.items.size()) {
                this.items.removeLast();
            }
        }
    }

    public synchronized Object poll() {
        Object obj;
        if (this.items.isEmpty()) {
            obj = null;
        } else {
            obj = this.items.removeFirst();
        }
        return obj;
    }

    /**
     * Nothing is held per item, so finish has no work to do.
     */
    public synchronized void finish(Object obj) {
    }

    public synchronized boolean isEmpty() {
        return this.items.isEmpty();
    }
}
