/*
 * Shows a toast built from a string resource in place of the previous one. It cancels the toast in
 * ToastUtils.sLastToast if that toast is still reachable, builds the new toast from the
 * application context with the serif face, records it weakly as the last toast and shows it.
 */
package com.xiaomi.common.library.util;

import android.widget.Toast;

import com.xiaomi.common.library.log.FileLogger;

import java.lang.ref.WeakReference;

final class ToastResRunnable implements Runnable {
    final int mResId;
    final int mDuration;

    ToastResRunnable(int res, int duration) {
        this.mResId = res;
        this.mDuration = duration;
    }

    @Override
    public void run() {
        Toast oldToast = ToastUtils.sLastToast == null ? null : (Toast) ToastUtils.sLastToast.get();
        if (oldToast != null) {
            oldToast.cancel();
            FileLogger.logI("cancelling old toast: " + oldToast);
            ToastUtils.sLastToast = null;
        }
        Toast t = Toast.makeText(AppHolder.getApplicationContext(), this.mResId, this.mDuration);
        ToastUtils.applySerifTypeface(t);
        ToastUtils.sLastToast = new WeakReference(t);
        t.show();
    }
}
