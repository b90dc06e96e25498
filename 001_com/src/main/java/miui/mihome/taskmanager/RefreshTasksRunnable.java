/*
 * Runnable that, through the held listener's view, animates the visible tasks first and then the
 * clear button's used rate.
 */
package miui.mihome.taskmanager;

class RefreshTasksRunnable implements Runnable {
    final ClearClickListener holder;

    RefreshTasksRunnable(ClearClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.view.tasksView.animateVisibleTasks();
        holder.view.clearButton.animateUsedRate();
    }
}
