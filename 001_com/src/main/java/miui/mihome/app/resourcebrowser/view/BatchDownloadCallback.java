/*
 * Reports the outcome of downloads started by BatchResourceHandler. A failure shows a short toast;
 * an end marks the downloaded item in the first resource group and refreshes the adapter. In both
 * cases the item's entry is removed from downloadProgressMap, so its progress bar is hidden the
 * next time the item view is updated.
 */
package miui.mihome.app.resourcebrowser.view;

import android.content.Context;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.app.resourcebrowser.util.ResourceDownloader;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.widget.DataGroup;

class BatchDownloadCallback extends ResourceDownloader {

    private long pendingTaskId;
    final BatchResourceHandler batchHandler;

    BatchDownloadCallback(BatchResourceHandler handler, Context context) {
        super(context);
        this.pendingTaskId = 0;
        this.batchHandler = handler;
    }

    @Override
    public void onDownloadFailed(String savePath) {
        Toast.makeText(this.batchHandler.mActivity, R.string.download_failed, 0).show();
        this.batchHandler.downloadProgressMap.remove(savePath);
    }

    @Override
    public void onDownloadEnded(String savePath) {
        ResourceUtils.updateDownloadedResource(savePath, (DataGroup) this.batchHandler.adapter.getResourceSet().get(0), 0);
        this.batchHandler.adapter.notifyDataSetChanged();
        this.batchHandler.adapter.loadAllGroups();
        this.batchHandler.downloadProgressMap.remove(savePath);
    }
}
