/*
 * Feeds the task list to a list widget, building one TaskItemView per TaskInfo and attaching the
 * owning view's shared click and long-click listeners to each.
 */
package miui.mihome.taskmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class TaskAdapter extends BaseAdapter {
    final TaskManagerView view;
    List items;

    public TaskAdapter(TaskManagerView taskManagerView, List list) {
        super();
        view = taskManagerView;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses TaskInfo.itemId as the item id, not the position.
        return ((TaskInfo) items.get(position)).itemId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is not reused, so each call builds a fresh item view.
        TaskItemView itemView = TaskItemView.create(this.view.getContext(), (TaskInfo) items.get(position));
        itemView.setOnClickListener(this.view.clickListener);
        itemView.setOnLongClickListener(this.view.longClickListener);
        return itemView;
    }
}
