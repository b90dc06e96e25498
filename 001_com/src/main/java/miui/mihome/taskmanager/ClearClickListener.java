/*
 * Handles the clear button: it updates the button's display, asks the model to kill background
 * tasks, then posts a refresh to run 100 ms later.
 */
package miui.mihome.taskmanager;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final TaskManagerView view;

    ClearClickListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onClick(View view) {
        this.view.clearButton.updateDeficit();
        // Unlocked entries are dropped from the model's task list here, before the delayed refresh
        // runs.
        this.view.taskModel.killAllBackgroundTasks();
          this.view.postDelayed(new DelayedRefreshTask(this), 100L);
    }
}
