package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

/**
 * Runs TaskManagerView.onHideAnimationEnd when the animator callback c is called.
 */
class HideAnimatorListener extends e {
    final TaskManagerView view;

    HideAnimatorListener(TaskManagerView taskmanagerview) {
        super();
        view = taskmanagerview;
    }

    @Override
    public void c(F ianimator) {
        view.onHideAnimationEnd();
    }
}
