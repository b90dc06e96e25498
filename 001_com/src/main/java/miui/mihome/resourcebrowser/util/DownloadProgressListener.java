/*
 * Receives download progress reports keyed by an id, with a numeric progress and detail text.
 */
package miui.mihome.resourcebrowser.util;

public interface DownloadProgressListener {
    void onDownloadProgress(String id, long progress, String detail);
}
