/*
 * Runs activity setup steps off the main thread: it copies two named JNI libraries, copies the
 * gadgets, then starts the launcher loader with the application context. onPostExecute then
 * reports back on the main thread.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class ResourceInitTask extends AsyncTask<Void, Void, Void> {
    final MiHomeMainActivity activity;

    ResourceInitTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Called from onPostExecute so the activity learns that this init step has finished.
     */
    protected void finishStep(Void result) {
        activity.onInitStepDone();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        activity.copyBuiltInJniLib("libutilities_jni.so");
        activity.copyBuiltInJniLib("libjni_resource_drm.so");

        /**
         * 拷贝系统自带的 clock photo_frame
         * */
        activity.copySystemGadgets2();
        activity.launcherModel.startLoader(activity.getApplicationContext(), false);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishStep(result);
    }
}
