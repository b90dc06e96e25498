package miui.mihome.taskmanager;

/**
 * Receives the memory freed, the memory now free and the total, in kB.
 */
public interface MemoryListener {
   void onMemoryChanged(long freedMemory, long freeMemory, long totalMemory);
}
