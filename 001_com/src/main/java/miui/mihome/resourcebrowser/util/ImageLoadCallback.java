/*
 * Receives the outcome of an image load, together with its url and path.
 */
package miui.mihome.resourcebrowser.util;

public interface ImageLoadCallback {
    void onLoadFailure(boolean isLoadingTag, String url, String path);

    void onLoadSuccess(boolean isLoadingTag, String url, String path);
}
