package com.miui.weather.model;

import com.xiaomi.common.library.util.ToastUtils;

/**
 * Shows a toast on the UI thread; cityId is passed as the toast's string resource.
 */
final class RefreshWeatherRunnable implements Runnable {
    final int cityId;
    RefreshWeatherRunnable(int cityId) {
        this.cityId = cityId;
    }
    public void run() {
        ToastUtils.showToastRes(this.cityId, 0);
    }
}
