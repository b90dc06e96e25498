/*
 * Background service that uploads queued bug-report zip files from an outbox and relays one-off
 * feedback messages. For the submit command, onStartCommand adds paths to mPendingFiles and starts
 * an UploadTask unless one is running. That task's worker thread may first call uploadLogFile to
 * fill mLogFileUrl, then calls uploadPendingFiles, which drains the queue and calls uploadFile for
 * each path. mPendingFiles is shared between the main thread and that worker and is guarded by
 * synchronizing on the list itself. The feedback_bugreport command instead hands pid, miid and
 * message to a FeedbackTask.
 */
package com.miui.bugreport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.miui.bugreport.report.BugReport;
import com.miui.bugreport.report.BugReportInfo;
import com.miui.bugreport.report.BugReportUtils;
import com.miui.home.util.CrashReporter;
import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.miui.mihome.common.HttpFileUploader;
import com.miui.mihome.common.network.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MiHomeFeedbackBackgroundService extends Service {
    public static final String API_BASE_URL = String.format("http://%s/v2", "api.chat.example/backyard");
    /**
     * %s is the user segment; uploadFile fills in "0", giving ".../user/0/feedback".
     */
    public static final String FEEDBACK_URL_FORMAT = API_BASE_URL + "/user/%s/feedback";
    static final String TAG = MiHomeFeedbackBackgroundService.class.getSimpleName();

    /**
     * A partial wake lock keeps the CPU running while an upload is in progress; UploadTask
     * acquires it before the run and releases it afterwards.
     */
    PowerManager.WakeLock mWakeLock;

    /**
     * FIFO of absolute zip paths. onStartCommand appends on the main thread and uploadPendingFiles
     * removes from the front on the worker, so every access locks the list.
     */
    ArrayList mPendingFiles;
    /**
     * True from UploadTask.onPreExecute until its onPostExecute; onStartCommand reads it to avoid
     * starting a second task.
     */
    Boolean mIsUploading;

    /**
     * Sent as the logFile form field. It stays "" unless an upload_logfiles run got a URL back,
     * and it keeps that value for later runs in this service instance.
     */
    String mLogFileUrl = "";
    @Override
    public void onCreate() {
        super.onCreate();

        mIsUploading = Boolean.valueOf(false);
        mPendingFiles = new ArrayList<String>();
        mWakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "BugReport");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean handled = true;
        
        // A null intent arrives when the system restarts a sticky service; it is handed to the
        // default handling with no queueing.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        
        String serviceCmd = intent.getStringExtra(ARG_SERVICE_COMMAND);
        String uploadCmd = intent.getStringExtra(ARG_UPLOAD_LOG_COMMAND);
        
        if (CMD_SUBMIT_FEEDBACK.equals(serviceCmd)) {
            synchronized (mPendingFiles) {
                // An explicit path is accepted only if it resolves inside the outbox; otherwise
                // every .zip in the outbox is queued.
                if (intent.hasExtra(ARG_FEEDBACK_FILE)) {
                    String feedbackFile = intent.getStringExtra(ARG_FEEDBACK_FILE);
                    if (isInOutboxDir(feedbackFile)) {
                        mPendingFiles.add(feedbackFile);
                    } else {
                        Logger.warn(TAG, "The file is not in the outbox(" + feedbackFile + ")");
                    }
                } else {
                    File dir = new File(BugReportUtils.getOutboxDir());
                    if (dir.exists()) {
                        for (File file : dir.listFiles(new ZipFileFilter(this))) {
                            // The contains check stops repeated submit commands from queueing the
                            // same path twice while it is still waiting.
                            if (!mPendingFiles.contains(file.getAbsolutePath())) {
                                mPendingFiles.add(file.getAbsolutePath());
                            }
                        }

                    }
                }
            }
            
            // If a task is already running, it still picks up the paths just added, because its
            // loop re-checks the list until it is empty.
            synchronized (mIsUploading) {
                if (!mIsUploading.booleanValue()) {
                    new UploadTask(this, uploadCmd).execute(new Void[0]);
                }
            }
        } else if (CMD_SEND_FEEDBACK_BUGREPORT.equals(serviceCmd)) {
            // The element order must match the indexes FeedbackTask reads: 0 pid, 1 miid, 2
            // message.
            String[] params = new String[] {
                    intent.getStringExtra(ARG_PID),
                    intent.getStringExtra(ARG_MIID),
                    intent.getStringExtra(ARG_MESSAGE)
            };
            new FeedbackTask(this).execute(params);
        } else {
            handled = false;
        }
        // Recognised commands ask to be restarted if the process is killed; unknown ones do not.
        return handled ? Service.START_STICKY : Service.START_NOT_STICKY;
    }

    /**
     * Returns false for a null path or when resolving either path fails.
     */
    private static boolean isInOutboxDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(BugReportUtils.getOutboxDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve ".." and symlinks before the prefix test. The separator is
            // appended so that a sibling directory such as "/x/outbox2/a.zip" does not pass as
            // being under "/x/outbox".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Looks in the crash log directory for a file named exactly "log.zip", uploads it, and returns
     * the "url" field of the JSON reply. It returns "" if the directory or file is missing, the
     * upload throws IOException, or the reply has no parseable url; these errors are printed, not
     * thrown.
     */
    final String uploadLogFile() {
        String logZipUploadUrl  = "";
        File logFile = null;
        File logDirFile = new File(CrashReporter.logDir);
        if (logDirFile.exists()) {
            for (File subFile : logDirFile.listFiles()) {
                if (subFile.getName().equals("log.zip")) {
                    logFile = new File(subFile.getAbsolutePath());
                }
            }
        }
        if (logFile != null) {
            try {
                String logUploadResult = HttpFileUploader.upload(this.getApplicationContext(), "http://api.upload.example/upfile", logFile);
                try {
                    JSONObject json = new JSONObject(logUploadResult);
                    logZipUploadUrl = json.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logZipUploadUrl;
    }

    /**
     * Runs on the UploadTask worker thread. The list lock is taken separately for each emptiness
     * check and each dequeue, so onStartCommand can add paths during a long upload. The uploaded
     * and corrupted lists exist only for this run.
     */
    final void uploadPendingFiles() {
        ArrayList<String> uploaded = new ArrayList<String>();
        ArrayList<String> corrupted = new ArrayList<String>();
        
        while (true) {
            synchronized (mPendingFiles) {
                if (mPendingFiles.isEmpty()) {
                    break;
                }
            }
            String fileUri;
            synchronized (mPendingFiles) {
                fileUri = (String) mPendingFiles.get(0);
                mPendingFiles.remove(0);
            }
            
            File file = new File(fileUri);            
            // A path handled earlier in this run that is queued again is deleted without being
            // sent a second time.
            if (uploaded.contains(fileUri)) {
                // Rare case, delete it. 
                Logger.warn(TAG, "wiered!! Uploaded file appears again.(" + fileUri + ")");
                file.delete();
            } else {
                // The corrupted list holds paths that hit a network error; they are skipped for
                // the rest of the run but left on disk. A later outbox scan can then queue them
                // again.
                if (!corrupted.contains(fileUri)) {
                    int status = uploadFile(fileUri);
                    
                    if (status == UPLOAD_STATUS_NETWORK_ISSUE) {   // Network error, keep the file and skip it in this run.
                        corrupted.add(fileUri);   
                    } else {
                        // Sent, too large or unreadable: the file is removed either way.
                        file.delete();
                        uploaded.add(fileUri);
                    }
                }
            }
        }        
    }

    /**
     * Maps a report type to the problemType form value. Inputs 0–4 give "12"–"16", 6 gives "17", 7
     * gives "18" and 5 gives "19"; any other value also gives "17". For example, reportType 5
     * sends "19".
     */
    private String mapProblemType(int value) {
        String bugTypeString = "17";
        switch (value) {
            case 6:
                bugTypeString = "17";
                break;
            case 7:
                bugTypeString = "18";
                break;
            case 5:
                bugTypeString = "19";
                break;

            case 0:
                bugTypeString = "12";
                break;

            case 1:
                bugTypeString = "13";
                break;

            case 2:
                bugTypeString = "14";
                break;

            case 3:
                bugTypeString = "15";
                break;

            case 4:
                bugTypeString = "16";
                break;

            default:
                bugTypeString = "17";
                break;
        }
        return bugTypeString;
    }

    /**
     * Returns one of the UPLOAD_STATUS codes, and uploadPendingFiles keeps the file only for
     * NETWORK_ISSUE. The size and summary checks run before any network call, so oversized or
     * unreadable files never reach the server.
     */
    private int uploadFile(String fileUri) {
        // A missing file is reported like an unreadable one.
        int status = UPLOAD_STATUS_FILE_CORRUPTED;
        File file = new File(fileUri);
        if (file.exists()) {
            // The limit is 2097152 bytes (2 MiB). A 3,000,000-byte file returns FILE_TOO_LARGE and
            // is then deleted by the caller.
            if (file.length() > 2097152L) {
                status = UPLOAD_STATUS_FILE_TOO_LARGE;
                Logger.warn(TAG, "The file is too large(" + fileUri + ")");
            } else {
                BugReportInfo info = BugReport.readSummaryFromZip(fileUri);
                if (info == null) {
                    status = UPLOAD_STATUS_FILE_CORRUPTED;
                    Logger.error(TAG, "Failed to get the summary from the file(" + fileUri + ")");
                } else {
                    String output = "";
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    String url = String.format(FEEDBACK_URL_FORMAT, "0");
                    params.add(new BasicNameValuePair("type","1"));
                    params.add(new BasicNameValuePair("uuid","0"));
                    params.add(new BasicNameValuePair("content", info.description));
                    // The contact goes in a JSON string in the meta field. If put throws, the
                    // exception is ignored and meta is sent without it.
                    JSONObject meta = new JSONObject(); 
                    try {
                        meta.put("contact", info.contact);
                    } catch (JSONException e) {
                    }
                    params.add(new BasicNameValuePair("meta", meta.toString()));
                    params.add(new BasicNameValuePair("deviceId", BugReportUtils.getDeviceId2()));
                    params.add(new BasicNameValuePair("os", "1"));

                    params.add(new BasicNameValuePair("logFile", mLogFileUrl));
                    params.add(new BasicNameValuePair("problemType", mapProblemType(info.reportType)));
                    // The language is "1" for a Chinese locale and "2" otherwise.
                    params.add(new BasicNameValuePair("language", BugReportUtils.isChineseLocale(this) ? "1" : "2"));
                    params.add(new BasicNameValuePair("appid", "3"));
                    params.add(new BasicNameValuePair("model", Build.MODEL));
                    params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
                    String miuiVersion = DeviceFeatures.getMiuiVersion(getApplicationContext());  
                    params.add(new BasicNameValuePair("miVersion", miuiVersion));
                    params.add(new BasicNameValuePair("channel", NetworkUtils.getChannelId(getApplicationContext())));
                    try {
                        // Any IOException returns NETWORK_ISSUE at once, which keeps the file for
                        // a later attempt.
                        output = NetworkUtils.postSignedRequest(getApplicationContext(), url, params);
                    } catch (IOException e) {
                        Logger.warn(TAG, "Failed to send the feedback");
                        return UPLOAD_STATUS_NETWORK_ISSUE;
                    }
                    // The reply is only logged; any response without an exception counts as
                    // success.
                    Log.v(TAG, "The feedback is sent. Return:" + output);
                    status = UPLOAD_STATUS_SUCCESS;
                }
            }
        }
        return status;
    }
        
    /**
     * Intent extra keys read by onStartCommand; NetworkChangeReceiver sets ARG_SERVICE_COMMAND.
     */
    static final String ARG_SERVICE_COMMAND = "service_command";
    
    static final String ARG_UPLOAD_LOG_COMMAND = "upload_log_command";
    static final String ARG_FEEDBACK_FILE = "feedback_file";
    static final String ARG_PID = "pid";
    static final String ARG_MESSAGE = "message";
    static final String ARG_MIID = "miid";

    /**
     * CMD_UPLOAD_LOG_FILES is not a service command; it is the value of the ARG_UPLOAD_LOG_COMMAND
     * extra, which UploadTask checks.
     */
    static final String CMD_SUBMIT_FEEDBACK = "submit_feedback";
    static final String CMD_SEND_FEEDBACK_BUGREPORT = "feedback_bugreport";
    static final String CMD_UPLOAD_LOG_FILES = "upload_logfiles";
    
    /**
     * Only NETWORK_ISSUE leaves the file on disk; the other three codes lead to deletion in
     * uploadPendingFiles.
     */
    static final int UPLOAD_STATUS_SUCCESS = 0;
    static final int UPLOAD_STATUS_FILE_TOO_LARGE = 3;
    static final int UPLOAD_STATUS_NETWORK_ISSUE = -1;
    static final int UPLOAD_STATUS_FILE_CORRUPTED = 2;
    
}
