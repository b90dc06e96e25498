/*
 * Checks for, downloads and installs a newer build of this app. fetchUpdateInfo or storeUpdateInfo
 * fill one shared UpdateInfo: the update server's reply is parsed in mode 1, and when a newer
 * version exists the diff service's reply is parsed in mode 2. startDownload uses that info to
 * pick a patch or the full APK, with a VersionDownloadReceiver watching the target path.
 * installUpdate installs the APK directly, or rebuilds one from a patch, checks its hash and falls
 * back to a full download.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherPreferenceActivity;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.log.Logger;
import com.miui.mihome.common.StringUtils;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;
import com.xiaomi.common.library.device.UuidHelper;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import miui.mihome.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GrayVersionUpdater {

    /**
     * Full APK target; a patch goes to PATCH_PATH and the APK rebuilt from it to NEW_APK_PATH.
     */
    private static final String DOWNLOAD_PATH = ThemeUtils.appDir + File.separator + "mihome2.apk";
    private static final String PATCH_PATH = ThemeUtils.appDir + File.separator + "mihome2.patch";
    private static final String NEW_APK_PATH = ThemeUtils.appDir + File.separator
            + "mihome2_new.apk";
    /**
     * The one state object every method reads and mutates, except isNewerVersionInfo, which parses
     * into its own copy.
     */
    private UpdateInfo updateInfo;

    public GrayVersionUpdater() {
        updateInfo = new UpdateInfo(this);
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Id returned by enqueueDownload; downloading becomes true once a download is enqueued.
     */
    long downloadId;
    boolean downloading = false;
    protected DownloadManagerWrapper downloadManager;
    protected DownloadReceiver downloadReceiver;

    /**
     * Takes the patch URL and PATCH_PATH when a patch is available, else the full URL and
     * DOWNLOAD_PATH. A leftover file at the path is deleted first; if deletion fails a toast is
     * shown and nothing is enqueued. The receiver starts listening before the download is
     * enqueued, then the home screen is shown.
     */
    public void startDownload(Context context) {
        downloadManager = DownloadManagerWrapper.getInstance(context);
        String title = context.getString(R.string.app_name);
        String url = updateInfo.hasAdditionalUpdate ? updateInfo.additionalUrl
                : updateInfo.downloadUrl;
        String path = updateInfo.hasAdditionalUpdate ? PATCH_PATH : DOWNLOAD_PATH;
        File file = new File(path);
        if (file.exists()) {
            if (!file.delete()) {
                ToastUtils.showToastRes(R.string.mihome_start_update_failed, Toast.LENGTH_LONG);
                return;
            }
        }
        downloadReceiver = new VersionDownloadReceiver(this, downloadManager, path,
                context);
        downloadReceiver.startListening(context);
        downloadId = DownloadUtils.enqueueDownload(context, downloadManager, url, path, title, null,
                true);
        downloading = true;
        launchHome(context);
    }

    /**
     * Only unregisters and drops the receiver, leaving the enqueued download alone; calling it
     * again does nothing.
     */
    final void cancelDownload(Context context) {
        if (downloadReceiver != null) {
            downloadReceiver.stopListening(context);
            downloadReceiver = null;
        }
    }

    /**
     * For a patch, the native Patcher rebuilds NEW_APK_PATH from the installed APK and the
     * downloaded patch, which is then deleted. The result is used only if applyPatch returns 0 and
     * its hash equals fullHash ignoring case; otherwise it is deleted, the patch info is reset
     * before startDownload runs again, and a toast reports the failure.
     */
    final void installUpdate(Context context, String currentDownloadPath) {
        if (updateInfo.hasAdditionalUpdate) {
            String oldApkPath = getApkSourcePath(context);
            File patchFile = new File(currentDownloadPath);
            File newApkFile = new File(NEW_APK_PATH);
            Patcher patcher = new Patcher(context);
            int result = patcher.applyPatch(oldApkPath, newApkFile.getAbsolutePath(),
                    patchFile.getAbsolutePath());
            if (patchFile.exists() && patchFile.isFile()) {
                patchFile.delete();
            }
            if (result != 0
                    || !updateInfo.fullHash.equalsIgnoreCase(getFileHash(newApkFile
                            .getAbsolutePath()))) {
                Logger.info("VersionCheckUtil",
                        "patcher return = " + result + " OR compose package hash is not equal");
                if (newApkFile.exists() && newApkFile.isFile()) {
                    newApkFile.delete();
                }
                updateInfo.resetAdditionalInfo();
                this.startDownload(context);
                ToastUtils.showToastRes(R.string.mihome_additional_update_failed, 2000);
            } else {
                installApk(context, newApkFile.getAbsolutePath());
            }
        } else {
            installApk(context, currentDownloadPath);
        }
    }

    /**
     * Hands the file to the system installer; NEW_TASK is needed when the context is not an
     * activity.
     */
    private void installApk(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The same hash feeds the request parameters and the rebuilt-APK check against fullHash.
     */
    protected static String getFileHash(String path) {
        return CloudCoder.hashFile(path);
    }

    /* get mihome.apk source path */
    private static String getApkSourcePath(Context context) {
        String sourcePath = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            sourcePath = info.sourceDir;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("VersionCheckUtil", "error in get package path...", ex);
        }

        return sourcePath;
    }

    /**
     * Brings the launcher home screen forward once the download is enqueued.
     */
    private void launchHome(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * isNewerVersionInfo later rejects any response whose toVersion does not exceed this stored
     * value.
     */
    public void saveIgnoredVersion(Context context) {
        AppPreferenceStore.setIgnoreVersion(context, updateInfo.toVersion);
    }

    /**
     * True only when the parse flagged a new update and the installed versionCode is below
     * toVersion, e.g. installed 120 with toVersion 125; a failed package lookup gives false. The
     * ignored version plays no part.
     */
    public boolean hasNewerVersion(Context context) {
        if (updateInfo.newUpdate) {
            PackageInfo packageInfo = getPackageInfo2(context);
            if (packageInfo != null && packageInfo.versionCode < updateInfo.toVersion) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Empty input returns false before parsing. Otherwise toVersion must exceed both the installed
     * versionCode and the ignored version: installed 120 and ignored 125 give false for toVersion
     * 125, true for 126.
     */
    public boolean isNewerVersionInfo(Context context, String remote) {
        if (StringUtils.isEmpty(remote)) {
            return false;
        }
        UpdateInfo updateInfo = new UpdateInfo(this);
        updateInfo.parseResponse(remote, 1);
        if (updateInfo.newUpdate) {
            PackageInfo packageInfo = getPackageInfo2(context);

            if (packageInfo != null && updateInfo.toVersion > packageInfo.versionCode) {
                int ignoredVersion = AppPreferenceStore.getIgnoreVersion(context);
                if (updateInfo.toVersion > ignoredVersion) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 on lookup failure; that value is sent to the server as currentVersion.
     */
    private int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo2(context);
        return pi != null ? pi.versionCode : -1;
    }

    /**
     * Empty on failure, which leaves nothing between the prefix and .apk in old_url.
     */
    private String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo2(context);
        return pi != null ? pi.versionName : "";
    }

    /**
     * Logs and returns null if this package is not found; each caller then treats the version as
     * unknown.
     */
    private PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("NameNotFoundException", ex);
        }
        return null;
    }

    /**
     * Blocks on HTTP requests, so it must be called off the UI thread. The diff service is queried
     * only when a newer version exists and the first parse left hasAdditionalUpdate false.
     */
    public void fetchUpdateInfo(Context context) {
        String updateLog = requestUpdateInfo(context);
        updateInfo.parseResponse(updateLog, 1);
        if (hasNewerVersion(context) && !updateInfo.hasAdditionalUpdate) {
            String additionalLog = requestDiffInfo(context);
            updateInfo.parseResponse(additionalLog, 2);
        }
    }

    /**
     * Parses replies already in hand; unlike fetchUpdateInfo, the second reply is parsed whenever
     * a newer version exists, regardless of hasAdditionalUpdate.
     */
    public void storeUpdateInfo(Context context, String updateLog, String additionalLog) {
        updateInfo.parseResponse(updateLog, 1);
        if (hasNewerVersion(context)) {
            updateInfo.parseResponse(additionalLog, 2);
        }
    }

    public boolean isFromLauncherPreference(String fromWhere) {
        return fromWhere.equals(LauncherPreferenceActivity.class.getSimpleName());
    }

    public boolean isFromUpdateService(String fromWhere) {
        return fromWhere.equals(GrayVersionCheckerService.class.getSimpleName());
    }

    /**
     * The installed APK's hash is added only when non-empty. Any URL or I/O error is logged and an
     * empty string is returned, which fetchUpdateInfo still passes to parseResponse.
     */
    public String requestUpdateInfo(Context context) {
        String guid = UuidHelper.getGuid(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>(10);
        params.add(new BasicNameValuePair("uuid", guid));
        params.add(new BasicNameValuePair("app", "mihome2_alpha"));
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("system", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("channel", ActiveTracker.getChannelId(context)));
        params.add(new BasicNameValuePair("device", Build.MODEL));
        params.add(new BasicNameValuePair("currentVersion", String.valueOf(getVersionCode(context))));
        params.add(new BasicNameValuePair("language", Locale.getDefault().toString()));
        params.add(new BasicNameValuePair("updateId", "0"));
        params.add(new BasicNameValuePair("unique", guid));
        String hash = getFileHash(getApkSourcePath(context));
        if (!TextUtils.isEmpty(hash)) {
            params.add(new BasicNameValuePair("hash", hash));
        }

        String url = "http://api.updates.example/v2/user/0/grayupgarde";
        String result = "";
        try {
            result = ActiveTracker.httpGet(Uri.parse(url), params, context);
        } catch (MalformedURLException ex) {
            Logger.error("error in url... ", ex);
        } catch (IOException e) {
            Logger.error("error in downloading... ", e);
        }
        return result;
    }

    /**
     * Reads downloadUrl and fullHash from the shared info, so a mode 1 parse must come first. The
     * old APK URL comes from the installed versionName. The key is an MD5 of the timestamp sent as
     * time, joined with a fixed suffix. Errors yield an empty string.
     */
    public String requestDiffInfo(Context context) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(10);
        params.add(new BasicNameValuePair("new_url", updateInfo.downloadUrl));
        params.add(new BasicNameValuePair("new_hash", updateInfo.fullHash));
        String hash = getFileHash(getApkSourcePath(context));
        params.add(new BasicNameValuePair("old_hash", hash));
        String oldUrl = "http://downloads.updates.example/mihome/mihome2_alpha/MiHome2_"
                + getVersionName(context) + ".apk";
        params.add(new BasicNameValuePair("old_url", oldUrl));
        long currentTime = System.currentTimeMillis();
        params.add(new BasicNameValuePair("time", String.valueOf(currentTime)));
        String key = ActiveTracker.md5(currentTime + "#SECRET_KEY_PLACEHOLDER");
        params.add(new BasicNameValuePair("key", key));

        String url = "http://diff.updates.example/diff";
        String result = "";
        try {
            result = ActiveTracker.httpGetQuiet(Uri.parse(url), params, context);
        } catch (MalformedURLException ex) {
            Logger.error("error in url... ", ex);
        } catch (IOException e) {
            Logger.error("error in downloading... ", e);
        }
        return result;
    }

}
