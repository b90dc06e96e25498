/*
 * Animator-based counterpart of HideAnimationListener: when the hide animator ends, the owning
 * view's onHideFinished runs, the same as for the view animation.
 */
package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;


class HideAnimatorListener extends AnimatorListenerAdapter {
    final TaskManagerView view;

    HideAnimatorListener(TaskManagerView taskManagerView) {
        super();
        view = taskManagerView;
    }

    @Override
    public void onAnimationEnd(Animator ianimator) {
        view.onHideFinished();
    }
}
