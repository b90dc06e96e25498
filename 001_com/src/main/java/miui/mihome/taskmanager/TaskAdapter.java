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
        // Row ids come from TaskInfo.itemId, which loadRunningTasks sets to 0 for every task.
        return (long) ((TaskInfo) items.get(i)).itemId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        TaskItemView taskitemview = TaskItemView.create(this.view.mContext, (TaskInfo) items.get(i));
        taskitemview.setOnClickListener(this.view.taskClickListener);
        taskitemview.setOnLongClickListener(this.view.taskLongClickListener);
        return taskitemview;
    }
}
