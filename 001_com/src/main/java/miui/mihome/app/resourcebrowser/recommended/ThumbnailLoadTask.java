/*
 * Downloads a recommendation thumbnail and shows it in the owning tile's image whenever a progress
 * update reports the downloaded item.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.app.resourcebrowser.util.DownloadItem;
import miui.mihome.app.resourcebrowser.util.ResourceDownloadTask;

public class ThumbnailLoadTask extends ResourceDownloadTask {
    final RecommendItemView owner;

    public ThumbnailLoadTask(RecommendItemView itemView) {
        owner = itemView;
    }
    
    protected void showPreview(DownloadItem[] downloadItems)
    {
        if(downloadItems == null || downloadItems.length <= 0)
            return;
        DownloadItem downloadItem = downloadItems[0];
        Bitmap downloaded = null;
        if(downloadItem != null) {
            try {
                String filePath = downloadItem.getPath();
                // decodeFile returns null for a file it cannot decode, which clears the image.
                downloaded = BitmapFactory.decodeFile(filePath);
                owner.thumbnailView.setImageBitmap(downloaded);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null item is treated as a failed download and shows a toast.
            Toast.makeText(owner.mContext, R.string.download_preview_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onProgressUpdate(DownloadItem[] values)
    {
        // Each progress update carries downloaded items, and only the first one is shown.
        showPreview(values);
    }
}
