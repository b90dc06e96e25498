/*
 * Listens for preview image downloads and acts only for paths that map to a preview index the
 * detail activity reports as near.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.util.ImageLoadListener;

class DownloadResultHandler implements ImageLoadListener {
  final ResourceDetailActivity activity;

  DownloadResultHandler(ResourceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailed(boolean success, String path, String url) {
      // The failure callback does work only when its flag is true, and then reloads that preview.
      if (success) {
          int previewIndex = activity.indexOfLocalPath(path);
          if (previewIndex >= 0 && activity.isNearPreview(previewIndex)) {
              activity.loadPreview(previewIndex);
          }
      }
  }

  @Override
  public void onLoaded(boolean success, String localPath, String url) {
      int previewIndex = activity.indexOfLocalPath(localPath);
      if (previewIndex >= 0 && activity.isNearPreview(previewIndex)) {
          // Success passes the file to the preview loader; failure shows a short toast.
          if (success) {
              activity.previewLoader.onPreviewDownloaded(localPath, url, previewIndex);
          } else {
              Toast.makeText(activity, R.string.download_preview_failed, Toast.LENGTH_SHORT).show();
          }
      }
  }
}
