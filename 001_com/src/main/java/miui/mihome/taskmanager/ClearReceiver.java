/*
 * On any broadcast, loads running tasks into a new TaskModel and kills all background tasks.
 */
package miui.mihome.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClearReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      TaskModel cleaner = new TaskModel(context, false);
      cleaner.loadRunningTasks();
      cleaner.killAllBackgroundTasks();
   }
}
