package miui.mihome.taskmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A new TaskItemView is created for every getView call; convertView is never reused, so each row
 * reflects the current TaskInfo.
 */
class TaskAdapter extends BaseAdapter {
    final TaskManagerView view;
    List items;

    public TaskAdapter(TaskManagerView taskmanagerview, List list) {
        super();
        view = taskmanagerview;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return (Object) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from TaskInfo.launchFlags, which holds the itemId that loadRunningTasks sets to 0
        // for every task.
        return (long) ((TaskInfo) items.get(i)).launchFlags;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        TaskItemView taskitemview = TaskItemView.create(this.view.getContext(), (TaskInfo) items.get(i));
        taskitemview.setOnClickListener(this.view.clickListener);
        taskitemview.setOnLongClickListener(this.view.longClickListener);
        return taskitemview;
    }
}
