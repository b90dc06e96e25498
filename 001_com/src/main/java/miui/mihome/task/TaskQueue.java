/*
 * Item store drained by QueueConsumerTask; finish follows each processed item.
 */
package miui.mihome.task;

public interface TaskQueue {
    void finish(Object item);

    boolean isEmpty();

    void offer(Object item);

    Object poll();
}
