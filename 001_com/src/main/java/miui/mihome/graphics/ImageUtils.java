package miui.mihome.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Decodes, scales and saves images read through an InputStreamLoader.
 */
public class ImageUtils {
    /**
     * Only the size: outWidth and outHeight are -1 when the image can't be read.
     */
    public static BitmapFactory.Options getBitmapSize(InputStreamLoader loader) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = loader.get();
        if (in != null) {
            BitmapFactory.decodeStream(in, null, options);
        }
        loader.close();
        return options;
    }

    /**
     * Decodes the image at the largest power-of-two reduction that keeps it under maxPixels
     * pixels; with maxPixels of 0 or less it is decoded whole. Null when it can't be read.
     */
    public static Bitmap decodeBitmap(InputStreamLoader loader, int maxPixels) {
        BitmapFactory.Options options = getBitmapSize(loader);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (maxPixels > 0 && (long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            InputStream in = loader.get();
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            loader.close();
        }
    }

    /**
     * Decoded near width by height and scaled to that size; null when the image can't be read.
     */
    public static Bitmap decodeScaled(InputStreamLoader loader, int width, int height) {
        Bitmap bitmap = decodeBitmap(loader, width * height * 4);
        Bitmap scaled = scaleBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Saves as PNG when the path ends with .png, else as JPEG; false when writing fails.
     */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
