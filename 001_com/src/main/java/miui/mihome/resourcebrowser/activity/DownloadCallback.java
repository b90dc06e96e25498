/*
 * Routes download results back into a ResourceDetailActivity: a finished preview goes to the
 * activity's preview image cache, a finished file download refreshes its preview page, and a
 * failed preview shows a short toast.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import miui.mihome.resourcebrowser.util.DownloadListener;

class DownloadCallback implements DownloadListener {
	final ResourceDetailActivity owner;

	DownloadCallback(ResourceDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPreviewResult(boolean success, String taskId,
			String previewPath) {
		int index = owner.indexOfPreview(taskId);
		// A result for a task id that matches no preview, or for a preview that is not currently
		// active, is dropped.
		if ((index < 0) || (!owner.isPreviewIndexActive(index))) {
			return;
		}
		if (success) {
			owner.previewImageCache.onPreviewDownloaded(taskId, previewPath, index);
		} else {
			Toast
					.makeText(owner, com.miui.mihome2.R.string.download_preview_failed,
							Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDownloadResult(boolean success, String taskId, String filePath) {
		// A failed file download is ignored without any message.
		if (success) {
			int index = owner.indexOfPreview(taskId);
			if ((index < 0) || (!owner.isPreviewIndexActive(index))) {
				return;
			}
			owner.refreshPreview(index);
		}
	}
}
