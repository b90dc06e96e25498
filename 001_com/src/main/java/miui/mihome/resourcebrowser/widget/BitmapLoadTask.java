/*
 * Decodes the image file named by each key into a bitmap fitted to a target size and returns it
 * for caching. The target size and crop flag come from the setters before loading. The adapter
 * decides whether decoding uses RGB_565.
 */
package miui.mihome.resourcebrowser.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class BitmapLoadTask extends CacheLoadTask {
    final ImageAdapterBase imageAdapter;
    private boolean crop;
    private int targetHeight;
    private int targetWidth;

    public BitmapLoadTask(ImageAdapterBase imageAdapter) {
        super(imageAdapter, GroupedAdapter.imageCache);
        this.imageAdapter = imageAdapter;
    }

    public void setTargetSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    @Override
    protected Object process(Object itemKey) {
        Bitmap image = null;
        String filePath = (String) itemKey;
        // The source width and height come from the options returned here, and both paths below
        // are computed from them.
        BitmapFactory.Options options = ImageUtils.getBitmapSize(new InputStreamLoader(filePath));
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // An unset target falls back to the size of this image, for this item only.
        int targetWidth = this.targetWidth;
        int targetHeight = this.targetHeight;
        if (targetWidth <= 0 || targetHeight <= 0) {
            Log.i("ResourceBrowser", "AsyncImageAdapter does not set valid parameters for target size.");
            targetWidth = imageWidth;
            targetHeight = imageHeight;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of each decoded
        // bitmap.
        if (this.imageAdapter.preferRgb565()) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = null;
        try {
            if (!this.crop) {
                // Cut the centre of the image down to the target size.
                int newWidth = Math.min(imageWidth, targetWidth);
                int newHeight = Math.min(imageHeight, targetHeight);
                // For a 400x300 image and a 200x200 target, the cut is 200x200 and starts at (100,
                // 50).
                int startX = (imageWidth - newWidth) / 2;
                int startY = (imageHeight - newHeight) / 2;
                bitmap = BitmapFactory.decodeFile(filePath, opts);
                image = Bitmap.createBitmap(bitmap, startX, startY, newWidth, newHeight);
            } else {
                // Subsample while decoding, then scale to the target size.
                int newWidth = targetWidth;
                int newHeight = targetHeight;
                // If the target is not smaller in both directions, the image keeps its own size,
                // so the sample size below becomes 1.
                if (targetWidth >= imageWidth || targetHeight >= imageHeight) {
                    newHeight = imageHeight;
                    newWidth = imageWidth;
                }
                // The smaller whole ratio keeps the decode from shrinking below the target in
                // either direction: a 1000x600 image with a 300x200 target gives min(3, 3) = 3.
                opts.inSampleSize = Math.min(imageWidth / newWidth, imageHeight / newHeight);
                bitmap = BitmapFactory.decodeFile(filePath, opts);
                image = ImageUtils.scaleBitmap(bitmap, newWidth, newHeight, false);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The full decode is released only when a separate result exists; if the result is that
        // same object, it must stay alive.
        if (image != bitmap && bitmap != null) {
            bitmap.recycle();
        }
        // storeResult does not put a null result in the cache.
        return image;
    }
}
