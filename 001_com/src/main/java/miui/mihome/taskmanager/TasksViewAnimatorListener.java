package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.a.F;

class TasksViewAnimatorListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final TasksView view;

    TasksViewAnimatorListener(TasksView view) {
        this.view = view;
    }

    /**
     * Each time the animator calls c, the tasks view lays out its tasks again.
     */
    @Override
    public void c(F animation) {
        view.relayoutTasks();
    }
}
