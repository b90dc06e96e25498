package miui.mihome.taskmanager;

/**
 * Receives a memory total together with readings from before and after a change.
 */
public interface MemoryListener {
   void onMemoryChanged(long total, long before, long after);
}
