/*
 * Reacts to the broadcast sent when an ad notification is tapped by downloading the APK at the
 * given URL and opening the package installer once it arrives. startDownload creates an
 * AdDownloadReceiver, starts it listening, then enqueues the download and records its id and a
 * downloading flag. That receiver later calls back into cancelDownload and installApk. downloadId
 * and downloading are package-private state shared with the receiver, and launchInstaller reads
 * downloadId, so it must be set before the success callback.
 */
package selterix.advertisement;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.thememanager.util.ThemeUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.File;

public class AdNotificationReceiver extends BroadcastReceiver {
	protected DownloadManagerWrapper helper;
	protected DownloadUtils.DownloadReceiver downloadReceiver;
	long downloadId;
	boolean downloading = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("AdNotificationReceiver", "intent = " + action);
		// Only this action with a non-empty downloadurl extra starts a download. The application
		// context is passed on because the download outlives this receiver call.
		if ("miui.intent.extra.MIHOME_AD_NOTIFICATION_ACTION".equals(action)) {
			String downloadUrl = intent.getStringExtra("downloadurl");
			if (!TextUtils.isEmpty(downloadUrl)) {
				startDownload(context.getApplicationContext(), downloadUrl);
			}
		}
	}

	public void startDownload(Context context, String downloadUrl) {
        helper = DownloadManagerWrapper.getInstance(context);
		String title = context.getString(R.string.app_name);
		// The file name is the current time in milliseconds, so each attempt gets a new file. An
		// existing file is deleted first, and a failed delete aborts with a toast.
		String apkFullPath = ThemeUtils.appDir + "/" + System.currentTimeMillis() + ".apk";
		File apkFile = new File(apkFullPath);
		if (apkFile.exists() && !apkFile.delete()) {
			ToastUtils.showToastRes(R.string.mihome_start_update_failed, Toast.LENGTH_LONG);
		} else {
			// The receiver is registered before the download is enqueued, so it is already
			// listening when events for the new id arrive.
			downloadReceiver = new AdDownloadReceiver(this, helper, apkFullPath, context);
			downloadReceiver.startListening(context);
			downloadId = DownloadUtils.enqueueDownload(context, helper, downloadUrl,
                    apkFullPath, title, null, true);
			downloading = true;
		}
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	final void cancelDownload(Context context) {
		if (downloadReceiver != null) {
			downloadReceiver.stopListening(context);
			downloadReceiver = null;
		}
	}

	final void installApk(Context context, String apkPath) {
		launchInstaller(context, apkPath);
	}

	private void launchInstaller(Context context, String fileName) {
		// The installer is given the content URI that DownloadManager holds for downloadId, not
		// the file path, and read permission on it is granted. NEW_TASK is needed because the
		// context here may not be an Activity.
		Uri uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(downloadId);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(install);
	}
}
