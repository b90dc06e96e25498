/*
 * Asks the update server for a newer build, parses the JSON answer into an UpdateInfo and compares
 * the offered version code with the installed one. The activity calls checkUpdate and then
 * hasNewerInstalledVersion on the shared updateInfo. The service calls requestUpdateInfo and then
 * isNewerVersion, which parses into a throwaway UpdateInfo. startDownload enqueues the APK and
 * leaves downloadId, downloading and receiver for ApkDownloadReceiver to read and reset.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherPreferenceActivity;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.mihome.MiHomeLogger;
import com.miui.mihome.common.StringUtils;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import com.miui.home.config.UserPreferenceManager;
import com.android.thememanager.util.ThemeUtils;
import com.xiaomi.common.library.device.UuidHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GrayUpdateChecker {
	/**
	 * Fixed target file for the APK; ApkDownloadReceiver matches reported paths against this same
	 * value.
	 */
	final static String DOWNLOAD_PATH = ThemeUtils.rootPath + "mihome2.apk";
	long downloadId;
	boolean downloading = false;
	protected DownloadManagerWrapper downloader;
	protected DownloadReceiver receiver;
	private UpdateInfo updateInfo = new UpdateInfo(this);
	
	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void startDownload(Context context) {
		downloader = DownloadManagerWrapper.getInstance(context);
		String description = context.getString(R.string.application_name);
		receiver = new ApkDownloadReceiver(this, downloader, context);
		// Listening starts before the download is enqueued, so the receiver is already registered
		// when the download manager reports on it.
		receiver.startListening(context);
		downloadId = DownloadUtils.enqueueDownload(context, downloader, updateInfo.downloadUrl,
				DOWNLOAD_PATH, description, null, true);
		downloading = true;
		returnToLauncher(context);
	}
	
	private void returnToLauncher(Context context) {
		Intent homeIntent = new Intent(context, Launcher.class);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required because the context here can be the application context rather than
		// an activity.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(homeIntent);
	}
	
	
	public void skipVersion(Context context) {
		// isNewerVersion later compares against this stored code: after skipping 125, an offer of
		// 125 raises no notification, while an offer of 126 does.
		UserPreferenceManager.setIgnoreVersion(context, updateInfo.toVersion);
	}
	
	/**
	 * Check if the server offers a version newer than the installed one.
	 * 
	 * @param context
	 * @return true: there is a newer version
	 */
	public boolean hasNewerInstalledVersion(Context context) {
		boolean result = false;
		if (updateInfo.hasNewUpdate) {
			PackageInfo info = getPackageInfo(context);
			// A null PackageInfo counts as no update. For example, installed 120 with offered 125
			// gives true, and offered 120 gives false. The skipped version is not consulted here.
			if (info != null && info.versionCode < updateInfo.toVersion) {
				result = true;
			}	
		}
		return result;
	}

	public boolean isNewerVersion(Context context, String response) {
		boolean result = false;
		if (!StringUtils.isEmpty(response)) {
			// Parsing into a fresh UpdateInfo keeps this check from touching the shared updateInfo
			// that the activity reads.
			UpdateInfo info = new UpdateInfo(this);
			info.parseResponse(response);
			if (info.hasNewUpdate) {
				PackageInfo packageInfo = getPackageInfo(context);
				if (packageInfo != null && info.toVersion > packageInfo.versionCode
						&& info.toVersion > UserPreferenceManager.getIgnoreVersion(context)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	private int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// -1 is sent as currentVersion when the package lookup failed.
		return info != null ? info.versionCode : -1;
	}

	private PackageInfo getPackageInfo(Context context) {
	    PackageInfo info = null;
	    try {
	        info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e) {
	        MiHomeLogger.errorThrowable("NameNotFoundException", e);
	    }
	    return info;
	}

	/**
	 * Parse the update info: requested from the remote server when opened from
	 * {@link LauncherPreferenceActivity}, the given response when opened from
	 * {@link GrayVersionCheckerService}, an empty one otherwise.
	 */
	public void checkUpdate(Context context, String from, String response) {
		// from must not be null, since both tests call equals on it. Any other source parses an
		// empty string, which leaves requestDone false, so the activity shows its error state.
		if (isFromPreferenceActivity(from)) {
			response = requestUpdateInfo(context);
		} else if (!isFromService(from)) {
			response = "";
		}
		updateInfo.parseResponse(response);
	}

	public boolean isFromPreferenceActivity(String from) {
		// Matching is by simple class name, the same string the service puts in the from_where
		// extra.
		return from.equals(LauncherPreferenceActivity.class.getSimpleName());
	}

	public boolean isFromService(String from) {
		return from.equals(GrayVersionCheckerService.class.getSimpleName());
	}
	
	/**
	 * Performs the signed request on the calling thread, so both callers run it off the UI thread:
	 * UpdateCheckRunnable on its own thread and the service inside onHandleIntent.
	 */
	public String requestUpdateInfo(Context context) {
		String uuid = UuidHelper.getGuid(context);
		List<NameValuePair> values = new ArrayList<NameValuePair>(10);
		values.add(new BasicNameValuePair("uuid", uuid));
		values.add(new BasicNameValuePair("app", "mihome2"));
		values.add(new BasicNameValuePair("platform", "android"));
		values.add(new BasicNameValuePair("system", String.valueOf(Build.VERSION.SDK_INT)));
		values.add(new BasicNameValuePair("channel", NetworkUtils.getChannelId(context)));
		values.add(new BasicNameValuePair("device", Build.MODEL));
		values.add(new BasicNameValuePair("currentVersion", String.valueOf(getVersionCode(context))));
		values.add(new BasicNameValuePair("language", Locale.getDefault().toString()));
		values.add(new BasicNameValuePair("updateId", "0"));
		// The same device id is sent under both uuid and unique, and the ten pairs exactly fill
		// the list's initial capacity.
		values.add(new BasicNameValuePair("unique", uuid));

		String result = "";
		try {
			result = NetworkUtils.getSignedResponse(Uri.parse("http://api.chat.example/v2/user/0/grayupgarde"), values, context);
		} catch (MalformedURLException e) {
			MiHomeLogger.errorThrowable("error in url... ", e);
		} catch (IOException e) {
			MiHomeLogger.errorThrowable("error in downloading... ", e);
		}
		// Returns an empty string on URL or I/O failure, which parseResponse treats as no answer.
		return result;
	}
}
