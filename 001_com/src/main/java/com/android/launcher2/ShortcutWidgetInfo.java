/*
 * Shortcut info for a preset app that is downloaded as an APK and then installed. init wires it to
 * the launcher, builds a download receiver and progress monitor, and reads the current download
 * status. The launcher, download wrapper and APK path that init sets are needed by every later
 * download call. State lives both in local flags and in the download manager, which getDownloadId
 * and getDownloadState query afresh by APK path. destroy releases the helpers, and createHelpers
 * can rebuild them.
 */
package com.android.launcher2;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.webkit.URLUtil;

import com.miui.home.downloadmanager2.base.WebAddress;
import com.miui.home.resourcebrowser.util.DownloadObserver;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.home.util.CrashReporter;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.home.util.StoragePaths;
import com.miui.mihome.PackageOperator;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.File;
import java.net.URI;
import java.util.Date;

public class ShortcutWidgetInfo extends ShortcutInfo {
	/**
	 * Adds the package name as iconPackage and the download URL as uri on top of the parent's
	 * columns.
	 */
	@Override
	public void fillContentValues(ContentValues values) {
		super.fillContentValues(values);
		values.put("iconPackage", getPackageName());
		values.put("uri", downloadUrl);
	}

	static String TAG = "PresetAppInfo";
	public PresetAppIcon presetIcon;

	public String downloadUrl = null;
	public String description = null;
	String iconPath = null;
	String apkPath = null;
	boolean isDownloading = false;
	boolean isPaused = false;
	long downloadId = -1L;
	long downloadProgress;
	protected DownloadReceiver downloadReceiver;
	protected DownloadObserver downloadMonitor;
	protected DownloadManagerWrapper database;
	Launcher launcher;

	/**
	 * Order matters: database must exist before createHelpers hands it to the helpers, and the
	 * helpers before updateDownloadState, which uses downloadMonitor.
	 */
	void init(final PresetAppIcon icon, Launcher launcher) {
		this.launcher = launcher;
		this.presetIcon = icon;
		
		apkPath = ThemeFiles.getApkPath(getPackageName());

		database = DownloadManagerWrapper.getInstance(this.launcher);
		createHelpers();
		updateDownloadState();
	}

	void updateDownloadState() {
		// Flags are reset first, so a status matching no branch leaves the item neither
		// downloading nor paused and keeps the old downloadId.
		isDownloading = false;
		isPaused = false;
		int status = getDownloadState();
		if (DownloadUtils.isActive(status)) {
			isPaused = false;
			isDownloading = true;
			downloadId = DownloadUtils.findDownloadId(launcher, apkPath);
			// Only an active download starts progress observation; paused, successful and failed
			// ones just record their id.
			downloadProgress = downloadMonitor.observeDownload(downloadUrl);
		} else if (DownloadUtils.isPaused(status)) {
			isPaused = true;
			isDownloading = false;
			downloadId = DownloadUtils.findDownloadId(launcher, apkPath);
		} else if (DownloadUtils.isSuccessful(status)) {
			isPaused = false;
			isDownloading = false;
			downloadId = DownloadUtils.findDownloadId(launcher, apkPath);
		} else if (DownloadUtils.isFailed(status)) {
			downloadId = DownloadUtils.findDownloadId(launcher, apkPath);
		}
	}

	void createHelpers() {
		// Each helper is built only when missing, so repeated calls, or a call after
		// releaseResources, never create duplicates.
		if (downloadReceiver == null) {
			downloadReceiver = new PresetAppDownloadReceiver(this, database);
			downloadReceiver.startListening(launcher);
		}

		if (downloadMonitor == null) {
			downloadMonitor = new DownloadProgressListener(this, launcher, this.database);
		}
	}

	@Override
	public void onRecycle() {
		mIcon = null;
		iconBitmap = null;
	}

	public void destroy() {
		releaseResources();
	}

	/**
	 * Stops listening and observing, then nulls both fields so createHelpers can rebuild them.
	 */
	final void releaseResources() {
		if (downloadReceiver != null) {
			downloadReceiver.stopListening(launcher);
			downloadReceiver = null;
		}
		if (downloadMonitor != null) {
			downloadMonitor.stopObserving();
			downloadMonitor = null;
		}

	}

	public void install(Launcher context) {
		// With root access the APK is installed directly; otherwise the downloaded file's content
		// URI is opened as a package archive, granting read access so the installer can open it.
		if (PackageOperator.getInstance().isRootAccessible()) {
			PackageOperator.getInstance().installPackage(apkPath);
		} else {
			Uri uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(getDownloadId());
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(installIntent);
		}
	}

	public void onActionClicked() {
		long progressId = getDownloadId();
		// Any existing download id, whatever its state, is treated as a download to pause; a new
		// download starts only when there is none.
		if (progressId > -1) {
			// pause
			database.pauseDownloads(progressId);
		} else {
			startDownload();
		}
	}

	private void startDownload() {
		// Network and storage are checked first; each failure shows a toast and starts nothing.
		if (!CrashReporter.isNetworkAvailable(this.launcher)) {
			ToastUtils.makeToastRes(this.launcher, R.string.online_no_network, 0).show();
			return;
		}

		if (!StoragePaths.isExternalStorageReady()) {
			ToastUtils.makeToastRes(this.launcher, R.string.insert_sd_card, 0).show();
			return;
		}

		// Reset before validation, so progress stays -1 if the URL is rejected.
		this.downloadProgress = -1L;

		URI uri = parseUri(this.downloadUrl);
		// parseUri has already shown the invalid-URL toast when it returns null.
		if (uri == null)
			return;

		File file = new File(this.apkPath);
		// Removes any earlier file at the target path so the download writes a fresh one.
		if (file.exists())
			file.delete();

		// title must be non-null; -1 from enqueueDownload means nothing was queued, and the flags
		// are left unchanged.
		this.downloadId = DownloadUtils.enqueueDownload(this.launcher, database, this.downloadUrl, this.apkPath, this.title.toString(), null, true);
		if (this.downloadId != -1L) {
			this.isDownloading = true;
			this.presetIcon.showDownloading();

			// Falls back to a SecondDownloadProgressListener when no monitor exists, e.g. after
			// releaseResources.
			if (this.downloadMonitor == null) {
				this.downloadMonitor = new SecondDownloadProgressListener(this, this.launcher, this.database);
			}
			this.downloadProgress = this.downloadMonitor.observeDownload(this.downloadUrl);
		}
	}

	public void showDownloadDialog(final PresetAppIcon icon, Launcher context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.ApplyDialogStyle));
		builder.setIcon(loadIcon(context, context.getLauncherModel()));
		builder.setTitle(this.title);
		// The message names the app by title when there is no description; otherwise it shows the
		// description.
		if (TextUtils.isEmpty(this.description))
			builder.setMessage(context.getString(R.string.preset_app_download_notify, new Object[] { this.title }));
		else
			builder.setMessage(context.getString(R.string.preset_app_download_description, new Object[] { this.description }));

		builder.setOnKeyListener(new BlockKeyListener(this));
		builder.setNegativeButton(context.getString(R.string.give_up_action), new NoOpClickListener(this));
		builder.setPositiveButton(context.getString(R.string.confirm), new PresetAppClickListener(this, icon, context));

		builder.create().show();
	}

	/**
	 * Queries by apkPath on each call, as getDownloadId does, instead of using the cached
	 * downloadId.
	 */
	public int getDownloadState() {
		return DownloadUtils.getStatus(launcher.getApplicationContext(), database, this.apkPath);
	}

	public long getDownloadId() {
		return DownloadUtils.findDownloadId(launcher.getApplicationContext(), this.apkPath);
	}

	/**
	 * True only for a file modified within the last day; an older file is deleted. E.g. 25 hours
	 * is 90,000,000 ms, above DAY's 86,400,000, so the file is deleted and false is returned.
	 */
	public boolean isCacheFresh() {
		File file = new File(this.apkPath);
		if (file.exists()) {
			long oldTime = file.lastModified();
			long currentTime = new Date().getTime();
			long DAY = 1000 * 60 * 60 * 24;
			if (currentTime - oldTime > DAY) {
				file.delete();
			} else {
				return true;
			}
		}
		return false;
	}

	public void retryDownload(final PresetAppIcon icon, Launcher context) {
		// Rebinds the stored presetIcon before starting, then records the download event.
		this.presetIcon.bind(this.launcher, this);
		startDownload();
		ActiveTracker.recordPresetApp(context, this.getPackageName(), "download_preset_app");
	}

	/**
	 * Decodes percent-escapes and parses with WebAddress, then splits the fragment after the last
	 * '#' and the query after the last '?' off the path. E.g. /a.apk?v=2#x gives anchor x, query
	 * v=2 and path /a.apk. Any exception, including a null uri, shows an invalid-URL toast and
	 * returns null.
	 */
	private URI parseUri(String uri) {
		URI u = null;
		try {
			String decodedUri = new String(URLUtil.decode(uri.getBytes()));
			WebAddress uri1 = new WebAddress(decodedUri);
			String path = uri1.mPath;
			String mQuery = null;
			String mAnchor = null;
			if (path.length() > 0) {
				int index = path.lastIndexOf('#');
				if (index != -1) {
					mAnchor = path.substring(index + 1);
					path = path.substring(0, index);
				}
				index = path.lastIndexOf('?');
				if (index != -1) {
					mQuery = path.substring(index + 1);
					path = path.substring(0, index);
				}
			}
			u = new URI(uri1.mScheme, uri1.mAuthInfo, uri1.mHost, uri1.mPort, path, mQuery, mAnchor);
		} catch (Exception e) {
			ToastUtils.makeToastText(this.launcher, this.launcher.getString(R.string.invalid_url) + uri, 0).show();
		}
		return u;
	}

	public void cancelDownload() {
		// Uses the cached downloadId, so nothing is removed until init or startDownload has
		// recorded an id.
		if (this.downloadId != -1L)
			database.remove(this.downloadId);
	}
}
