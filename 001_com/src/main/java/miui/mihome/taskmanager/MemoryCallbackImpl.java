/*
 * Receives memory-change reports and, 300 ms later, posts a ClearFinishRunnable carrying the freed
 * and free amounts; the total is not used.
 */
package miui.mihome.taskmanager;

class MemoryCallbackImpl implements MemoryListener {
    final TaskManagerView view;

    MemoryCallbackImpl(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onMemoryChanged(long freedMemory, long freeMemory, long totalMemory) {
        view.postDelayed(new ClearFinishRunnable(this, freedMemory, freeMemory), 300L);
    }
}
