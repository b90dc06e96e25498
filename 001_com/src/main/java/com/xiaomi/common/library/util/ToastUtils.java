/*
 * Shows toasts so that each new one replaces the last, and makes serif-styled toasts for callers
 * to show themselves. showToastText and showToastRes run their runnable at once on the UI thread
 * and otherwise post it through TaskExecutor. The runnables share sLastToast so that each can
 * cancel the toast before it.
 */
package com.xiaomi.common.library.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.common.library.thread.TaskExecutor;

import java.lang.ref.WeakReference;

public class ToastUtils {
    /**
     * Read and written by ToastTextRunnable and ToastResRunnable. Being weak, it goes empty once
     * the toast is collected, and then nothing is cancelled.
     */
    static WeakReference sLastToast = null;

    public static void showToastText(String text, int duration) {
        Runnable makeToastTextRunnable = new ToastTextRunnable(text, duration);
        if (ThreadUtils.isUiThread()) {
            makeToastTextRunnable.run();
        } else {
            TaskExecutor.post(makeToastTextRunnable);
        }
    }

    public static void showToastRes(int res, int duration) {
        Runnable makeToastResRunnable = new ToastResRunnable(res, duration);
        if (ThreadUtils.isUiThread()) {
            makeToastResRunnable.run();
        } else {
            TaskExecutor.post(makeToastResRunnable);
        }
    }

    /**
     * The toast view is a ViewGroup whose first child is the message text. A text toast has no
     * view of its own from Android 11 on, and keeps the system's face.
     */
    static void applySerifTypeface(Toast t) {
        if (t.getView() == null) {
            return;
        }
        View messageView = ((ViewGroup) t.getView()).getChildAt(0);
        if (messageView != null && (messageView instanceof TextView)) {
            ((TextView) messageView).setTypeface(Typeface.SERIF);
        }
    }

    /**
     * Unlike showToastRes, these neither cancel nor record the last toast; the caller must show
     * the returned toast.
     */
    public static Toast makeToastRes(Context ctx, int res, int duration) {
        Toast t = Toast.makeText(ctx, res, duration);
        applySerifTypeface(t);
        return t;
    }

    public static Toast makeToastText(Context ctx, CharSequence text, int duration) {
        Toast t = Toast.makeText(ctx, text, duration);
        applySerifTypeface(t);
        return t;
    }
}
