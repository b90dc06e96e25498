/*
 * Animator-based counterpart of ShowAnimationListener: when the show animator ends, the owning
 * view's onShowFinished runs.
 */
package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class ShowAnimatorListener extends AnimatorListenerAdapter {
    final TaskManagerView view;

    ShowAnimatorListener(TaskManagerView taskManagerView) {
        super();
        view = taskManagerView;
    }

    @Override
    public void onAnimationEnd(Animator ianimator) {
        this.view.onShowFinished();
    }
}
