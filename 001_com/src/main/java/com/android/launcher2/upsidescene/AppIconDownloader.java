package com.android.launcher2.upsidescene;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.launcher2.ThemeFiles;
import com.android.launcher2.mirecommend.config.MiRecommendConfig;
import com.android.launcher2.mirecommend.model.RecommendJsonParser;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.util.CrashReporter;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.mihome.common.network.NetworkUtils;
import com.xiaomi.common.library.thread.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the package of an app that an icon names but that is not installed: when the device is
 * online, the app store is asked for the package's address, and the download manager saves it where
 * the preset icons look for it.
 */
public class AppIconDownloader implements Runnable {
    private final Context mContext;
    private final String mPackageName;

    public AppIconDownloader(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    /** The preset apps' download folder, so a package fetched here shows as cached. */
    public static String getApkPath(String packageName) {
        return ThemeFiles.getApkPath(packageName);
    }

    public void downloadIfOnline() {
        if (CrashReporter.isNetworkAvailable(mContext)) {
            TaskExecutor.runInBackground(this);
        }
    }

    @Override
    public void run() {
        try {
            String response = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.appStoreDownloadUrl + mPackageName),
                    new ArrayList<NameValuePair>(), mContext);
            String url = RecommendJsonParser.parseAppStoreApkUrl(new JSONObject(response));
            if (url != null) {
                DownloadUtils.enqueueDownload(mContext, DownloadManagerWrapper.getInstance(mContext), url,
                        getApkPath(mPackageName), mPackageName, null, true);
            }
        } catch (IOException e) {
            Log.e("MiHomeLog-AppIconDownloader", "no address for " + mPackageName, e);
        } catch (JSONException e) {
            Log.e("MiHomeLog-AppIconDownloader", "no address for " + mPackageName, e);
        }
    }
}
