/*
 * Overlay that shows the recent-task pages. show(true) loads tasks from an ItemLoader, wraps them
 * in a TaskListAdapter watched by a TaskAdapterObserver, hands the adapter to the child TasksView
 * and resumes it; show(false) hides the overlay and pauses the TasksView. onFinishInflate must run
 * before show, because it creates the loader and finds the TasksView. The back key and any
 * touch-down that reaches the overlay itself close it, and dismissals reported by TasksView are
 * passed on to a ClearTaskGadget listener.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class TaskManagerView extends FrameLayout {
    OnClickListener clickListener;
    OnLongClickListener longClickListener;
    ClearTaskGadget listener;
    ItemLoader taskModel;
    TasksView tasksView;

    public TaskManagerView(Context context) {
        super(context);
        clickListener = new TaskClickListener(this);
        longClickListener = new TaskLongClickListener(this);
    }

    public TaskManagerView(Context context, AttributeSet attributes) {
        super(context, attributes);
        clickListener = new TaskClickListener(this);
        longClickListener = new TaskLongClickListener(this);
    }

    public TaskManagerView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        clickListener = new TaskClickListener(this);
        longClickListener = new TaskLongClickListener(this);
    }

    final void openAppSettings(String packagename) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packagename, null));
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, so the details screen for the given package
        // opens in its own task.
        intent.setFlags(0x10000000);
        getContext().startActivity(intent);
    }

    final void updateVisibility() {
        boolean flag;
        // The TasksView is hidden (8 is View.GONE) while it has no screens and shown otherwise.
        if (tasksView.getScreenCount() > 0) {
            flag = true;
        } else {
            flag = false;
        }
        TasksView taskview = tasksView;
        int i;
        if (flag) {
            i = 0;
        } else {
            i = 8;
        }
        taskview.setVisibility(i);
    }

    public void setListener(ClearTaskGadget cleartaskgadget) {
        listener = cleartaskgadget;
    }

    public void notifyDismissed() {
        // With no listener set, dismissals are dropped.
        if (listener != null) {
            listener.onTaskDismissed();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        taskModel = new ItemLoader(getContext(), false);
        tasksView = (TasksView) findViewById(com.miui.mihome2.R.id.tasksView);
        tasksView.setTaskModel(taskModel);
    }

    public boolean onKeyUp(int i, KeyEvent keyevent) {
        boolean flag;
        // Key code 4 is KEYCODE_BACK; a cancelled release is passed on instead of closing the
        // overlay.
        if (i == 4 && !keyevent.isCanceled()) {
            show(false);
            flag = true;
        } else {
            flag = super.onKeyUp(i, keyevent);
        }
        return flag;
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag;
        // Only touches that no child consumed arrive here, so a touch-down on empty space closes
        // the overlay.
        if (motionevent.getAction() == 0) {
            show(false);
            flag = true;
        } else {
            flag = super.onTouchEvent(motionevent);
        }
        return flag;
    }

    public void show(boolean flag) {
        if (flag) {
            setVisibility(View.VISIBLE);
            ArrayList arraylist = taskModel.loadTasks();
            // A new adapter rebuilds the pages each time the overlay opens; the view then returns
            // to the first page and takes focus so that onKeyUp receives the back key.
            TaskListAdapter localStartActivityAdapter = new TaskListAdapter(this, arraylist);
            localStartActivityAdapter.registerDataSetObserver(new TaskAdapterObserver(this));
            tasksView.setAdapter(localStartActivityAdapter);
            tasksView.setCurrentScreen(0);
            tasksView.resume();
            updateVisibility();
            if (flag) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
            }
        } else {
            setVisibility(View.GONE);
            tasksView.pause();
        }
    }
}
