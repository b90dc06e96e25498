/*
 * Forwards every message it receives on the given looper's thread to the observer's
 * reportProgress, without looking at the message's what or contents.
 */
package com.miui.home.resourcebrowser.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadProgressHandler extends Handler
{

    final DownloadProgressObserver observer;

    DownloadProgressHandler(DownloadProgressObserver observer, Looper looper)
    {
        super(looper);
        this.observer = observer;
    }

    public void handleMessage(Message message)
    {
        observer.reportProgress();
    }
}
