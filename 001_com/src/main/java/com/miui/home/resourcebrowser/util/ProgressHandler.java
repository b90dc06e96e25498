/*
 * Calls the observer's updateProgress on this handler's looper for every message, whatever its
 * what value.
 */
package com.miui.home.resourcebrowser.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
    final DownloadObserver observer;

    ProgressHandler(DownloadObserver observer, Looper looper) {
        super(looper);
        this.observer = observer;
    }

    public void handleMessage(Message msg) {
        observer.updateProgress();
    }
}
