/*
 * Runnable that, when run, calls LauncherSettingPreferenceActivity.startLauncherHome with the
 * activity given at construction.
 */
package com.android.launcher2;

class PreferenceRefreshTask implements Runnable {
    final LauncherSettingPreferenceActivity mActivity;

    PreferenceRefreshTask(LauncherSettingPreferenceActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        LauncherSettingPreferenceActivity.startLauncherHome(this.mActivity);
    }
}
