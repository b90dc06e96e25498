package com.miui.home.resourcebrowser.gallery;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that runs background tasks behind progress dialogs: each running task listens here,
 * so its dialog hides while the activity is stopped and is closed when the activity goes.
 */
public class CropBaseActivity extends Activity {
    private final ArrayList<TaskListener> listeners = new ArrayList<TaskListener>();

    /** A task has started. */
    public void onStart(TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** A task has finished. */
    public void onFinish(TaskListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (TaskListener listener : new ArrayList<TaskListener>(listeners)) {
            listener.onShowProgress(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (TaskListener listener : new ArrayList<TaskListener>(listeners)) {
            listener.onHideProgress(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (TaskListener listener : new ArrayList<TaskListener>(listeners)) {
            listener.onFinish(this);
        }
    }
}
