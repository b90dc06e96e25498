/*
 * Adapts a list of TaskInfo objects into rows, building a new TaskItemView for each row and wiring
 * it to the task manager's click and long-click listeners.
 */
package com.android.launcher2.gadget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class TaskListAdapter extends BaseAdapter {
    final TaskManagerView taskManager;
    /**
     * Raw list: every element must be a TaskInfo, or getItemId and getView throw
     * ClassCastException.
     */
    List tasks;

    public TaskListAdapter(TaskManagerView taskManager, List tasks) {
        super();
        this.taskManager = taskManager;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return this.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((TaskInfo) this.tasks.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new view instead of recycling one.
        TaskItemView taskItemView = TaskItemView.create(this.taskManager.mContext, (TaskInfo) this.tasks.get(position));
        taskItemView.setOnClickListener(this.taskManager.clickListener);
        taskItemView.setOnLongClickListener(this.taskManager.longClickListener);
        return taskItemView;
    }
}
