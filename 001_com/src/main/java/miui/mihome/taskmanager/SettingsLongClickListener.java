/*
 * On a long press, opens the first installed activity from TaskManagerView.settingsActivities with
 * an application-list type extra, then hides the task manager.
 */
package miui.mihome.taskmanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

class SettingsLongClickListener implements View.OnLongClickListener {
    final TaskManagerView view;

    SettingsLongClickListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public boolean onLongClick(View view) {
        String activities[] = TaskManagerView.settingsActivities;
        int count = activities.length;
        ComponentName component;
        // Entries are tried in order. An entry the package manager cannot find is skipped, and the
        // loop stops after the first activity is started.
        for(int j = 0; j < count; j++) {
            String activity = activities[j];
            try {
                component = ComponentName.unflattenFromString(activity);
                this.view.getContext().getPackageManager().getActivityInfo(component, 0);
            } catch(PackageManager.NameNotFoundException e) {
                continue;
            }
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(component);
            intent.putExtra("com.android.settings.APPLICATION_LIST_TYPE", 2);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.view.getContext().startActivity(intent);
            this.view.show(false);
            break;
        }

        // The press is consumed even when no listed activity exists; in that case nothing starts
        // and the view stays shown.
        return true;
    }
}
