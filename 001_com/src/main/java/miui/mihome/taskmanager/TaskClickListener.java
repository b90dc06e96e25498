package miui.mihome.taskmanager;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.android.launcher2.LauncherApplication;
import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.miui.mihome2.R;
import android.widget.Toast;

/**
 * Launches the tapped task through the launcher. If the system refuses the launch it can move the
 * existing task to the front instead. The task manager is hidden in every case.
 */
class TaskClickListener implements View.OnClickListener {
    final TaskManagerView view;

    TaskClickListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onClick(View view) {
        TaskInfo info = ((TaskItemView) view).taskInfo;

        try {
            Intent intent = info.intent;
            // The flags are added to the intent object held by the TaskInfo, so they stay set on
            // it for any later launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            ((LauncherApplication) this.view.getContext().getApplicationContext()).getLauncher().startActivityWithAnim(intent, -1);
        } catch(ActivityNotFoundException e) {
            // A missing activity only shows a toast; the view is still hidden below.
            Toast.makeText(this.view.getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch(SecurityException e) {
            // The fallback needs a task id of zero or more and device support; otherwise the
            // security failure is dropped without any message.
            if(info.taskId >= 0 && DeviceFeatures.canMoveTaskToFront()) {
                Logger.log("TaskManagerView", (new StringBuilder()).append("moveTaskToFront, intent = ").append(info.intent).toString());
                ((ActivityManager) this.view.getContext().getSystemService("activity")).moveTaskToFront(info.taskId, ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
        this.view.show(false);
    }
}
