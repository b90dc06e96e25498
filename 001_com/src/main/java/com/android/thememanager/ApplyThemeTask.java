/*
 * Applies a theme on a background thread while a modal progress dialog is shown. onPreExecute
 * shows a non-cancelable dialog. doInBackground waits until that dialog has a window, then applies
 * the theme and advances its progress. onPostExecute hands off to finishApply, which dismisses the
 * dialog and, unless applying threw, records the result: it switches on the lock screen, notifies
 * themeInfo, runs the callback, stamps the clock times and saves the flags.
 */
package com.android.thememanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.miui.home.lockscreen.LockScreenSettings;
import com.miui.mihome2.R;

import java.io.File;

public class ApplyThemeTask extends AsyncTask<Void, Integer, Void> {
    private String TAG = "ApplyThemeTask";
    private Context mContext;
    private ProgressDialog progressDialog;
    private Runnable onFinish;
    private long applyFlags;
    private long baseFlags;
    private long resolvedFlags;
    private boolean applyFailed;
    final ThemeInfo themeInfo;

    public ApplyThemeTask(ThemeInfo themeInfo2, Context context, long addedFlags, long requestedFlags, Runnable runnable) {
        themeInfo = themeInfo2;
        mContext = context;
        // resolvedFlags is derived from the theme's platform version and the requested flags.
        // applyFlags adds addedFlags on top of it.
        resolvedFlags = ThemeUtils.resolveFlags(themeInfo2.platformVersion, requestedFlags);
        applyFlags = addedFlags | resolvedFlags;
        onFinish = runnable;
    }

    protected void finishApply(Void v) {
        try {
            // If dismiss fails, the error is logged rather than thrown, so the rest of the method
            // still runs.
            progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "mProgress dismiss error", e);
        }
        // When applying threw, nothing is recorded and the callback is not run.
        if (applyFailed) {
            return;
        }

        // Only when bit 0x1000 is set in resolvedFlags, the lock screen is turned on if it is off.
        if (((0x1000L & resolvedFlags) != 0) && !LockScreenSettings.isLockScreenEnabled(mContext)) {
            LockScreenSettings.setLockScreenEnabled(mContext, true);
        }
        themeInfo.onApplied(applyFlags, resolvedFlags);

        if (onFinish != null) {
            onFinish.run();
        }
        // Only when bit 0x10000 of applyFlags is set, one timestamp is written under three keys,
        // one for each of the 1x2, 2x2 and 2x4 sizes.
        if ((0x10000L & applyFlags) != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            Settings.System.putLong(mContext.getContentResolver(), "clock_changed_time_" + "1x2", currentTimeMillis);
            Settings.System.putLong(mContext.getContentResolver(), "clock_changed_time_" + "2x2", currentTimeMillis);
            Settings.System.putLong(mContext.getContentResolver(), "clock_changed_time_" + "2x4", currentTimeMillis);
        }
        // The saved value is resolvedFlags combined with baseFlags, not applyFlags.
        long flags = resolvedFlags | baseFlags;
        Log.i("ThemeManager", "-------------- apply theme: " + themeInfo.title + " " + new File(ThemeUtils.themeFilePath).exists());
        ThemeUtils.saveAppliedFlags(mContext, flags);
        ThemeUtils.setThemeChanged(mContext, true);
    }

    protected Void doInBackground(Void... voidArr) {
        try {
            // Wait until the progress dialog is attached to a window
            View decorView = progressDialog.getWindow().getDecorView();
            // Polls every 10 ms until the dialog's decor view has a window token, so apply can
            // report progress to a dialog that is already showing. Any exception sets applyFailed,
            // which finishApply reads.
            while (decorView.getWindowToken() == null) {
                Thread.sleep(10);
            }
            themeInfo.apply(applyFlags, resolvedFlags, progressDialog);
            progressDialog.setProgress(progressDialog.getProgress() + 1);
        } catch (Exception e) {
            Log.e(TAG, "apply theme error", e);
            applyFailed = true;
        }
        return null;
    }

    protected void onPostExecute(Void v) {
        this.finishApply(v);
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(mContext);
        // Style 1 is the horizontal bar. The empty number format hides the "current/max" text.
        progressDialog.setProgressStyle(1);
        progressDialog.setMessage(mContext.getString(R.string.theme_changing_dialog_title));
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setProgressNumberFormat("");
    }
}
