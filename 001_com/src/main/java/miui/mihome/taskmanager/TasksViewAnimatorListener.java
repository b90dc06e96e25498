/*
 * Once the attached animation ends, tells the tasks view to relayout after a clear, so the
 * relayout waits for the animation.
 */
package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class TasksViewAnimatorListener extends AnimatorListenerAdapter {
    final TasksView view;

    TasksViewAnimatorListener(TasksView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.relayoutAfterClear();
    }
}
