/*
 * Watches the outcome of one download for an AdNotificationReceiver, matching events by target
 * file path or by download id. On failure it clears the owner's downloading flag, stops listening
 * and shows a toast. On success it does the same cleanup and then asks the owner to launch the
 * installer.
 */
package selterix.advertisement;

import android.content.Context;
import android.widget.Toast;

import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

class AdDownloadReceiver extends DownloadUtils.DownloadReceiver {
	final AdNotificationReceiver outerReceiver;
	final String apkPath;
	final Context context;

	AdDownloadReceiver(AdNotificationReceiver receiver, DownloadManagerWrapper helper, String localFileName,
			Context context) {
		super(helper);
		outerReceiver = receiver;
		apkPath = localFileName;
		this.context = context;
	}
	
	@Override
	public void handleFailedPath(String path) {
		// The downloading check makes the failure handling run at most once, even if both the id
		// and the path callbacks report the same failure.
		if (this.apkPath.equals(path) && outerReceiver.downloading) {
			outerReceiver.downloading = false;
			outerReceiver.cancelDownload(context);
			ToastUtils.makeToastRes(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleFailedId(long id) {
		// An id match is turned into a path failure so that both routes share one cleanup.
		if (outerReceiver.downloadId == id && outerReceiver.downloading) {
			handleFailedPath(this.apkPath);
		}
	}

	@Override
	public void handleSuccessPath(String path) {
		if (this.apkPath.equals(path)) {
			outerReceiver.downloading = false;
			outerReceiver.cancelDownload(context);
			outerReceiver.installApk(context, this.apkPath);
		}
	}
}
