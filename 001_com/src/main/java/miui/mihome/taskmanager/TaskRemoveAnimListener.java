/*
 * Completes a task removal once its animation ends. It drops the task from the list and its screen
 * from the view, then refreshes the adapter. The later items slide back from one cell width to the
 * right, and finally the manager view is notified and unfrozen.
 */
package miui.mihome.taskmanager;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;


class TaskRemoveAnimListener extends AnimatorListenerAdapter {
   final int position;
   final TaskItemView taskItem;
   final TasksView tasksView;

   TaskRemoveAnimListener(TasksView tasksView, TaskItemView taskItem, int position) {
      this.tasksView = tasksView;
      this.taskItem = taskItem;
      this.position = position;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      this.tasksView.taskList.removeTask(this.taskItem.taskInfo);
      this.tasksView.removeScreenAt(this.position);
      this.tasksView.adapter.notifyDataSetChanged();
      // After removeScreenAt, position indexes the item that followed the removed one, so the
      // slide starts there; each slide runs 150 ms.
      int index = this.position;

      // Slide the items after the removed one back into place.
      while(index < this.tasksView.getScreenCount()) {
         Animator animator = ObjectAnimator.ofFloat(this.tasksView.getScreenAt(index), "translationX", new float[]{this.tasksView.cellWidth, 0.0F});
         animator.setDuration(150L);
         animator.start();
         ++index;
      }

      this.tasksView.taskManagerView.onTaskRemoved();
      this.tasksView.taskManagerView.unfreeze();
   }
}
