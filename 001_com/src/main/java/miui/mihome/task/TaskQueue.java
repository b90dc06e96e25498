package miui.mihome.task;

public interface TaskQueue {
    /**
     * Called after each polled item is handled, whether or not it was accepted.
     */
    void finish(Object obj);

    boolean isEmpty();

    void offer(Object obj);

    /**
     * Returns null when empty, which the consumer treats as no work.
     */
    Object poll();
}
