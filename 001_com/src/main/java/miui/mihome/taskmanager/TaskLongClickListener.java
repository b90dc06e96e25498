/*
 * On a long press of a task item, gives haptic feedback, calls openAppDetails with that item's
 * package and hides the task manager; the press is always consumed.
 */
package miui.mihome.taskmanager;

import android.view.HapticFeedbackConstants;
import android.view.View;

class TaskLongClickListener implements View.OnLongClickListener {
    final TaskManagerView view;

    TaskLongClickListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public boolean onLongClick(View view) {
        TaskItemView itemView = (TaskItemView) view;
        this.view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.view.openAppDetails(itemView.taskInfo.packageName);
        this.view.show(false);
        return true;
    }
}
