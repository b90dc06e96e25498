package miui.mihome.resourcebrowser.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;
import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;
import miui.mihome.resourcebrowser.model.PathEntry;

class PreviewBitmapTask extends AsyncTask<PathEntry, Void, Bitmap> {
    final ResourceItemView itemView;

    PreviewBitmapTask(ResourceItemView resourceItemView) {
        this.itemView = resourceItemView;
    }

    protected Bitmap loadBitmap(PathEntry... pathEntryArr) {
        PathEntry pathEntry = pathEntryArr[0];
        if (!new File(pathEntry.getLocalPath()).exists()) {
            new ResourceDownloader(pathEntry.getOnlinePath()).downloadAll(pathEntry);
        }
        return ImageUtils.decodeBitmap(new InputStreamLoader(pathEntry.getLocalPath()), -1);
    }

    protected void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.itemView.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(PathEntry... pathEntryArr) {
        return loadBitmap(pathEntryArr);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        setBitmap(bitmap);
    }
}
