package miui.mihome.taskmanager;

/**
 * Delays the clear-finished step by 300 ms; the third value is not used.
 */
class MemoryCallbackImpl implements MemoryListener {
    final TaskManagerView view;

    MemoryCallbackImpl(TaskManagerView taskmanagerview) {
        view = taskmanagerview;
    }

    @Override
    public void onMemoryChanged(long l, long l1, long l2) {
        view.postDelayed(new ClearFinishRunnable(this, l, l1), 300L);
    }
}
