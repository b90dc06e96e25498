/*
 * Runs the built-in theme setup off the main thread, then calls onInitStepDone on the main thread,
 * the same completion signal ResourceInitTask sends.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class ThemeInitTask extends AsyncTask<Void, Void, Void> {
    final MiHomeMainActivity activity;

    ThemeInitTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    protected void finishStep(Void result) {
        activity.onInitStepDone();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        activity.initBuiltInThemeFiles2();// 初始化自带的主题
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishStep(result);
    }
}
