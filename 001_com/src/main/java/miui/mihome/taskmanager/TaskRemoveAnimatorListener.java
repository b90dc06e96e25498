/*
 * Finishes removing one task screen when its removal animation ends. It kills the task through the
 * model, removes the screen at the stored position and refreshes the adapter. It then slides each
 * following screen into place, updates the clear button and unfreezes the manager view.
 */
package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;


class TaskRemoveAnimatorListener extends AnimatorListenerAdapter {
    final TasksView tasksView;
    final TaskItemView itemView;
    /**
     * Index of the removed screen; screens after it shift down to begin here.
     */
    final int position;

    TaskRemoveAnimatorListener(TasksView view, TaskItemView item, int pos) {
        tasksView = view;
        itemView = item;
        position = pos;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Order matters: the screen is removed before the loop, so getScreenCount and
        // getScreenView already see the shifted indices.
        tasksView.taskModel.killTask(itemView.taskInfo);
        tasksView.removeScreen(position);
        tasksView.adapter.notifyDataSetChanged();
        for (int index = position; index < tasksView.getScreenCount(); index++) {
            // Each shifted screen starts one screenWidth right and slides to 0 over 150 ms, e.g.
            // with width 720 the screen moved into position starts at translationX 720.
            Animator anim = ObjectAnimator.ofFloat(tasksView.getScreenView(index), "translationX", tasksView.screenWidth, 0.0f);
            anim.setDuration(150);
            anim.start();
        }
        tasksView.taskManagerView.updateClearButton();
        // Runs last, after the task is killed and the screens and clear button are updated.
        tasksView.taskManagerView.unfreeze();
    }
}
