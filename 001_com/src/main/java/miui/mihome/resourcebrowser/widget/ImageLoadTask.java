/*
 * Turns a file path key into a bitmap sized to a target box, acting as the per-key loader for
 * CachedLoadTask. setTargetSize and setCenterCrop configure it before keys are processed.
 */
package miui.mihome.resourcebrowser.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class ImageLoadTask extends CachedLoadTask {

    private int targetHeight;
    private int targetWidth;
    final ImageAdapter adapter;
    private boolean centerCrop;

    public ImageLoadTask(ImageAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    @Override
    protected Object process(Object item) {
        Bitmap retBitmap;
        int bmpWidth;
        String url;
        int bmpHeight;
        BitmapFactory.Options opts;
        int outWidth;
        Bitmap srcBitmap;
        int outHeight;
        int left;
        int top;
        int w;
        int h;

        retBitmap = null;

        url = (String) item;
        opts = ImageUtils.getBitmapSize(new InputStreamLoader(url));
        bmpWidth = opts.outWidth;
        bmpHeight = opts.outHeight;

        // A missing target size falls back to this bitmap's size for this item only.
        int targetWidth = this.targetWidth;
        int targetHeight = this.targetHeight;
        if (targetWidth <= 0 || targetHeight <= 0) {
            Log.i("ResourceBrowser", "AsyncImageAdapter does not set valid parameters for target size.");
            targetWidth = bmpWidth;
            targetHeight = bmpHeight;
        }
        opts = new BitmapFactory.Options();
        if (adapter.prefersRgb565()) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        srcBitmap = null;
        try {
            // Without centerCrop, the full-resolution image is cut to its central part, no larger
            // than the target: an 800x600 file with target 200x200 gives left 300, top 200 and a
            // 200x200 crop.
            if (!centerCrop) {
                outWidth = Math.min(bmpWidth, targetWidth);
                outHeight = Math.min(bmpHeight, targetHeight);
                left = (bmpWidth - outWidth) / 2;
                top = (bmpHeight - outHeight) / 2;
                srcBitmap = BitmapFactory.decodeFile(url, opts);
                retBitmap = Bitmap.createBitmap(srcBitmap, left, top, outWidth, outHeight);
            } else {
                w = targetWidth;
                h = targetHeight;
                // With centerCrop, a target as large as the image in either dimension falls back
                // to the image's own size. The sample size is the smaller ratio, so 800x600 into
                // 200x200 decodes at inSampleSize min(4, 3) = 3 before scaling to 200x200.
                if (targetWidth >= bmpWidth || targetHeight >= bmpHeight) {
                    h = bmpHeight;
                    w = bmpWidth;
                }
                opts.inSampleSize = Math.min(bmpWidth / w, bmpHeight / h);
                srcBitmap = BitmapFactory.decodeFile(url, opts);
                retBitmap = ImageUtils.scaleBitmap(srcBitmap, w, h, false);
            }
        } catch (Exception e) {
            // A failed decode, like an out-of-memory error below, leaves retBitmap null, so
            // CachedLoadTask caches nothing for this key.
            Log.w("ResourceBrowser", "Failed to load image: " + url, e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The source bitmap is released unless it is itself the result.
        if (retBitmap != srcBitmap && srcBitmap != null) {
            srcBitmap.recycle();
        }
        return retBitmap;
    }
}
