package com.miui.weather.model;

import android.widget.Toast;

import com.xiaomi.common.library.util.ToastUtils;

/**
 * Shows a toast with the given string resource on the UI thread.
 */
final class RefreshWeatherRunnable implements Runnable {
    final int messageResId;
    RefreshWeatherRunnable(int messageResId) {
        this.messageResId = messageResId;
    }
    public void run() {
        ToastUtils.showToastRes(this.messageResId, Toast.LENGTH_SHORT);
    }
}
