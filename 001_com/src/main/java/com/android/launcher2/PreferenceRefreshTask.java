package com.android.launcher2;

/**
 * Runnable that calls startLauncher for the settings activity.
 */
class PreferenceRefreshTask implements Runnable {
    final LauncherSettingPreferenceActivity mActivity;

    PreferenceRefreshTask(LauncherSettingPreferenceActivity paramLauncherSettingPreferenceActivity) {
        this.mActivity = paramLauncherSettingPreferenceActivity;
    }

    @Override
    public void run() {
        LauncherSettingPreferenceActivity.startLauncherHome(this.mActivity);
    }
}
