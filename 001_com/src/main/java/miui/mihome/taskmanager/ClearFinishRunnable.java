package miui.mihome.taskmanager;

/**
 * Hides the view and, 300 ms later, shows a toast with the freed and free memory.
 */
class ClearFinishRunnable implements Runnable {
    final MemoryCallbackImpl owner;
    final long freedMemory;
    final long freeMemory;

    ClearFinishRunnable(MemoryCallbackImpl callback, long freed, long free) {
        owner = callback;
        freedMemory = freed;
        freeMemory = free;
    }

    @Override
    public void run() {
        owner.view.show(false);
        owner.view.postDelayed(new ClearResultToast(this), 300L);
    }
}
