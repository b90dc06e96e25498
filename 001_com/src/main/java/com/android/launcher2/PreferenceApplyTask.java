/*
 * Runnable that applies a cell-layout preference key to the settings activity. It first clears the
 * BitmapScaler cache whenever ScreenLayoutConfig.firstCharDiffers reports the key differs from the
 * activity's initial cell-layout value, then calls changeCellLayout.
 */
package com.android.launcher2;

import miui.mihome.content.graphics.BitmapScaler;

class PreferenceApplyTask implements Runnable {
    final LauncherSettingPreferenceActivity mActivity;
    final String mKey;

    PreferenceApplyTask(LauncherSettingPreferenceActivity paramLauncherSettingPreferenceActivity, String paramString) {
        this.mActivity = paramLauncherSettingPreferenceActivity;
        this.mKey = paramString;
    }

    @Override
    public void run() {
        if (ScreenLayoutConfig.firstCharDiffers(mKey, mActivity.initialCellLayoutValue)) {
            BitmapScaler.clearCache(null);
        }
        this.mActivity.changeCellLayout(this.mKey);
    }
}
