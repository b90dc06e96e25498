/*
 * The download runs on the background thread and the result returns to the UI thread. A failed
 * download comes back as null, which onPostExecute turns into a toast; a successful one leaves the
 * file on disk, and it is then decoded straight into the owner's image view.
 */
package miui.mihome.resourcebrowser.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;
import miui.mihome.resourcebrowser.model.PathEntry;

/**
 * Downloads a recommendation tile's thumbnail to its local path and then shows it in the tile.
 */
class ThumbnailLoadTask extends AsyncTask<PathEntry, Void, PathEntry> {
    final RecommendItemView owner;

    ThumbnailLoadTask(RecommendItemView owner) {
        this.owner = owner;
    }

    @Override
    protected PathEntry doInBackground(PathEntry... entries) {
        PathEntry entry = entries[0];
        // Only the first entry passed to execute is loaded. A failed download yields null rather
        // than an exception.
        return new ResourceDownloader(entry.getOnlinePath()).downloadAll(entry) ? entry : null;
    }

    @Override
    protected void onPostExecute(PathEntry entry) {
        if (entry == null) {
            Toast.makeText(this.owner.getContext(), R.string.download_preview_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        this.owner.imageView.setImageBitmap(ImageUtils.decodeBitmap(new InputStreamLoader(entry.getLocalPath()), -1));
    }
}
