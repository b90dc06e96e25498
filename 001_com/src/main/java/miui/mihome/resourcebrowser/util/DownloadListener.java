package miui.mihome.resourcebrowser.util;

/**
 * Receives the url and the local file path of a finished download.
 */
public interface DownloadListener {
    void onDownloadFailed(String str, String str2);

    void onDownloadSuccess(String str, String str2);
}
