/*
 * Decodes an image file, whose path is the request, into a bitmap fitted to the target size. It
 * first reads the image's dimensions without decoding the pixels. Without cropToFit it cuts a
 * centred region no bigger than the target from the full decode. With cropToFit it decodes with an
 * inSampleSize and scales to the target. On any exception or OutOfMemoryError the result is null
 * or whatever had been made by then.
 */
package miui.mihome.resourcebrowser.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;

public class ScaledBitmapLoadTask extends BitmapLoadTask {
    /**
     * Kept with its own type so that preferRgb565 can be called.
     */
    final ImageAdapterBase imageAdapter;
    private int targetWidth;
    private int targetHeight;
    private boolean cropToFit;

    public ScaledBitmapLoadTask(ImageAdapterBase adapter) {
        super(adapter);
        this.imageAdapter = adapter;
    }

    public void setTargetSize(int w, int h) {
        targetWidth = w;
        targetHeight = h;
    }

    public void setCropToFit(boolean crop) {
        cropToFit = crop;
    }

    @Override
    protected Object process(Object request) {
        Bitmap fullSizeBitmap = null;
        String file = (String) request;

        // test image height/width without decode the whole bitmap into
        // memory
        BitmapFactory.Options options = ImageUtils.getBitmapSize(new InputStreamLoader(file));
        int sampleWidth = options.outWidth;
        int sampleHeight = options.outHeight;
        int targetWidth = this.targetWidth;
        int targetHeight = this.targetHeight;

        // Without a valid target size the image's own size is used, so no resize happens; only
        // the local copies are changed, so later requests are unaffected.
        if (targetWidth <= 0 || targetHeight <= 0) {
            Log.i("ResourceBrowser",
                    "AsyncImageAdapter does not set valid parameters for target size.");
            // fake information to skip resize
            targetWidth = sampleWidth;
            targetHeight = sampleHeight;
        }

        BitmapFactory.Options meOptions = new BitmapFactory.Options();
        if (imageAdapter.preferRgb565()) {
            // RGB_565 takes 2 bytes per pixel instead of the 4 of the default ARGB_8888.
            meOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        Bitmap scaledBitmap = null;
        try {
            if (!cropToFit) {
                // A centred cut: an 800x600 image with a 400x400 target gives a 400x400 region at
                // x 200, y 100; an image smaller than the target is kept whole at 0, 0.
                int width = Math.min(sampleWidth, targetWidth);
                int height = Math.min(sampleHeight, targetHeight);
                int x = (sampleWidth - width) / 2;
                int y = (sampleHeight - height) / 2;
                fullSizeBitmap = BitmapFactory.decodeFile(file, meOptions);
                scaledBitmap = Bitmap.createBitmap(fullSizeBitmap, x, y, width, height);
            } else {
                int scaledWidth = targetWidth;
                int scaledHeight = targetHeight;
                // If the target is as large as the image in either dimension, the image's own size
                // is used, so the sample size is 1 and the image is not enlarged.
                if (targetWidth >= sampleWidth || targetHeight >= sampleHeight) {
                    scaledWidth = sampleWidth;
                    scaledHeight = sampleHeight;
                }
                // A 1200x900 image with a 300x300 target gives min(4, 3) = 3; the decoder rounds
                // this down to 2, decodes 600x450 and scales that to 300x300.
                meOptions.inSampleSize = Math.min(sampleWidth / scaledWidth, sampleHeight
                        / scaledHeight);
                fullSizeBitmap = BitmapFactory.decodeFile(file, meOptions);
                scaledBitmap = ImageUtils.scaleBitmap(fullSizeBitmap, scaledWidth, scaledHeight, false);
            }
        } catch (Exception ignored) {
        } catch (OutOfMemoryError evt) {
            evt.printStackTrace();
        }
        // createBitmap can return its source when the cut covers the whole bitmap; recycling
        // happens only when the result is a separate object.
        if (scaledBitmap != fullSizeBitmap && fullSizeBitmap != null) {
            fullSizeBitmap.recycle();
        }
        return scaledBitmap;
    }
}
