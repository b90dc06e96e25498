/*
 * Turns download manager results, which are reported by url, into calls on the owning
 * ResourceDownloadHandler.
 */
package miui.mihome.resourcebrowser.util;

import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.log.Logger;

/**
 * Maps download manager results to the handler's listener: the local file path and the online id
 * that the download was started for.
 */
class ResourceDownloadReceiver extends DownloadUtils.DownloadReceiver {
    final ResourceDownloadHandler downloadHandler;

    ResourceDownloadReceiver(ResourceDownloadHandler handler, DownloadManagerWrapper downloadManager) {
        super(downloadManager);
        this.downloadHandler = handler;
    }

    @Override
    public void onDownloadFailed(String url) {
        // The downloaded file path is looked up from the url, and the online id is then looked up
        // from that path, not from the url.
        String filePath = DownloadUtils.getDownloadedFilePath(this.downloadHandler.mContext, url);
        this.downloadHandler.notifyFailure(filePath, DownloadUtils.getOnlineId(this.downloadHandler.mContext, filePath));
    }

    @Override
    public void onDownloadSucceeded(String url) {
        // Only success is logged, and failures go straight to notifyFailure.
        Logger.log("ResourceDownloadHandler", "download successful..");
        String filePath = DownloadUtils.getDownloadedFilePath(this.downloadHandler.mContext, url);
        this.downloadHandler.notifySuccess(filePath, DownloadUtils.getOnlineId(this.downloadHandler.mContext, filePath));
    }
}
