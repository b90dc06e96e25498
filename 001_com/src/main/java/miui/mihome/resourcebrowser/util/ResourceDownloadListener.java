package miui.mihome.resourcebrowser.util;

/**
 * Hears from a WallpaperLoader: a picture has been downloaded to its local path from its url, or
 * a local picture has been decoded into the loader's cache.
 */
public interface ResourceDownloadListener {
    void onDownloadComplete(boolean success, String localPath, String url);

    void onDecodeComplete(boolean success, String localPath, String url);
}
