package miui.mihome.resourcebrowser.util;

/**
 * Receives the local file path and the online id of a finished download.
 */
public interface DownloadListener {
    void onDownloadFailed(String str, String str2);

    void onDownloadSuccessful(String str, String str2);
}
