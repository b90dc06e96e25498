/*
 * Runs the built-in theme setup off the main thread, then reports completion on the main thread so
 * the activity can count down its pending first-run tasks.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class BuiltInThemeTask extends AsyncTask<Void, Void, Void> {
    final MiHomeMainActivity activity;

    BuiltInThemeTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.initBuiltInThemeFiles2();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }

    protected void finishTask(Void result) {
        activity.onTaskFinished();
    }
}
