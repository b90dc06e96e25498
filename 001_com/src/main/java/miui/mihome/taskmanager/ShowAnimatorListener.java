package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

/**
 * Runs TaskManagerView.onShowAnimationEnd when the animator callback c is called.
 */
class ShowAnimatorListener extends e {
    final TaskManagerView view;

    ShowAnimatorListener(TaskManagerView taskmanagerview) {
        super();
        view = taskmanagerview;
    }

    @Override
    public void c(F ianimator) {
        this.view.onShowAnimationEnd();
    }
}
