/*
 * Tracks the update APK download for a GrayUpdateChecker, reading and resetting that checker's
 * downloading flag, download id and receiver field. When the download succeeds it opens the system
 * installer for the file and stops listening. When the current download fails it stops listening
 * and shows a short toast.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.miui.home.util.DownloadManagerWrapper;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.mihome2.R;

import java.io.File;

class ApkDownloadReceiver extends DownloadReceiver {
	
	final GrayUpdateChecker updateChecker;
	final Context context;
	
	ApkDownloadReceiver(GrayUpdateChecker updateChecker, DownloadManagerWrapper downloader, Context context) {
		super(downloader);
		this.updateChecker = updateChecker;
		this.context = context;
	}

	@Override
	public void handleFailedPath(String path) {
		// The downloading guard means a repeated failure report shows the toast only once, because
		// the first call clears the flag.
		if (GrayUpdateChecker.DOWNLOAD_PATH.equals(path) && updateChecker.downloading) {
			updateChecker.downloading = false;
			clearDownloader(context);
			Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	   @Override
       public void handleFailedId(long id) {
           // Failures for other download ids, or failures that arrive after the download has
           // already ended, are ignored.
           if (updateChecker.downloadId == id && updateChecker.downloading) {
               handleFailedPath(GrayUpdateChecker.DOWNLOAD_PATH);
           }
       }
       
    @Override
    public void handleSuccessPath(String path) {
        if (GrayUpdateChecker.DOWNLOAD_PATH.equals(path)) {
            updateChecker.downloading = false;
            installApk(context, GrayUpdateChecker.DOWNLOAD_PATH);
            clearDownloader(context);
        }
    }
	
	private void clearDownloader(Context context) {
		if (updateChecker.receiver != null) {
			updateChecker.receiver.stopListening(context);
			updateChecker.receiver = null;
		}
	}
	
	private void installApk(Context context, String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");   
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here comes from startDownload,
		// which DownloadClickListener calls with the application context rather than an activity.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);
	}
	
}
