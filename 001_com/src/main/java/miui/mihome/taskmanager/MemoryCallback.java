/*
 * Callback receiving free, total and used memory sizes as longs.
 */
package miui.mihome.taskmanager;

public interface MemoryCallback {
    void onMemoryChanged(long freeSize, long totalSize, long usedSize);
}
