/*
 * An AsyncTask that runs one drain of the service's upload queue. onPreExecute, on the main
 * thread, sets the uploading flag and acquires the wake lock. doInBackground calls runUpload on
 * the worker thread. onPostExecute calls finishUpload back on the main thread, which clears the
 * flag, stops the service only if the queue is empty, and releases the lock.
 */
package com.miui.bugreport.service;

import android.os.AsyncTask;

import com.miui.log.Logger;

class UploadTask extends AsyncTask {
    final MiHomeFeedbackBackgroundService mService;
    final String mCommand;

    UploadTask(MiHomeFeedbackBackgroundService service, String command) {
        mService = service;
        mCommand = command;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        synchronized (mService.mIsUploading) {
            mService.mIsUploading = Boolean.TRUE;
        }
        mService.mWakeLock.acquire();
    }

    protected Boolean runUpload(Void... params) {
        // The log zip is uploaded before the files so that mLogFileUrl is already set when
        // uploadFile builds the logFile field.
        if (MiHomeFeedbackBackgroundService.CMD_UPLOAD_LOG_FILES.equals(mCommand)) {
            mService.mLogFileUrl = mService.uploadLogFile();
            Logger.info("Logfile_url", "log file url back from server = " + mService.mLogFileUrl);
        }
        mService.uploadPendingFiles();
        return null;
    }

    protected void finishUpload(Boolean result) {
        synchronized (mService.mIsUploading) {
            mService.mIsUploading = Boolean.FALSE;
        }

        synchronized (mService.mPendingFiles) {
            // If paths remain queued, the service is left running instead of being stopped.
            if (mService.mPendingFiles.isEmpty()) {
                mService.stopSelf();
            }
        }

        // Releasing a wake lock that is not held throws, so the release is guarded.
        if (mService.mWakeLock.isHeld()) {
            mService.mWakeLock.release();
        }

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runUpload((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishUpload((Boolean) result);
    }
}
