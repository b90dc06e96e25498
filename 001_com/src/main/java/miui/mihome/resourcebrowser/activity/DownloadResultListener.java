/*
 * Passes the results of preview downloads and decodes back to the detail activity. It acts only
 * when the local path maps to a non-negative preview index that isNearIndex accepts.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import miui.mihome.resourcebrowser.util.ResourceDownloadListener;

class DownloadResultListener implements ResourceDownloadListener {
    final ResourceDetailActivity detailActivity;

    DownloadResultListener(ResourceDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onDownloadComplete(boolean success, String localPath, String url) {
        int index = detailActivity.findPreviewIndex(localPath);
        // Negative indexes and indexes rejected by isNearIndex are dropped. A successful download
        // goes to previewLoader for bitmap loading, and a failed one shows a short toast.
        if (index >= 0 && detailActivity.isNearIndex(index))
            if (success)
                detailActivity.previewLoader.loadBitmap(localPath, url, index);
            else
                Toast.makeText(detailActivity, com.miui.mihome2.R.string.download_preview_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDecodeComplete(boolean success, String localPath, String url) {
        // Failed decodes are ignored silently, unlike failed downloads, which show a toast.
        if (success) {
            int index = detailActivity.findPreviewIndex(localPath);
            if (index >= 0 && detailActivity.isNearIndex(index))
                detailActivity.loadPreview(index);
        }
    }
}
