package miui.mihome.taskmanager;

/**
 * Hides the view and, 300 ms later, shows a toast with the freed and total byte counts.
 */
class ClearFinishRunnable implements Runnable {
    final MemoryCallbackImpl owner;
    final long freedBytes;
    final long totalBytes;

    ClearFinishRunnable(MemoryCallbackImpl memorycallbackimpl, long l, long l1) {
        owner = memorycallbackimpl;
        freedBytes = l;
        totalBytes = l1;
    }

    @Override
    public void run() {
        owner.view.show(false);
        owner.view.postDelayed(new ClearResultToast(this), 300L);
    }
}
