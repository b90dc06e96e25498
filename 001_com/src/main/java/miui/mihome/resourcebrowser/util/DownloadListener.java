package miui.mihome.resourcebrowser.util;

/**
 * Receives the local file path and the online id of a finished download.
 */
public interface DownloadListener {
    void onDownloadFailed(String localPath, String onlineId);

    void onDownloadSuccessful(String localPath, String onlineId);
}
