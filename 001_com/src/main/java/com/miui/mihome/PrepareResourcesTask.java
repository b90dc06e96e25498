/*
 * First-run worker that, off the main thread, copies the native image library and the built-in
 * gadgets, then starts the launcher model's loader.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class PrepareResourcesTask extends AsyncTask<Void, Integer, Void> {
    final MiHomeMainActivity activity;

    PrepareResourcesTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.copyBuiltInJniLibFile2("libimageutils_jni.so");
        activity.copyBuiltInGadgetFiles();
        // Uses launcherApp, which onCreate sets before this task starts.
        activity.launcherApp.startLoader(activity.getApplicationContext(),false);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }

    protected void finishTask(Void result) {
        // Counts down the activity's pending tasks; the launch happens after the last one.
        activity.onTaskFinished();
    }
}
