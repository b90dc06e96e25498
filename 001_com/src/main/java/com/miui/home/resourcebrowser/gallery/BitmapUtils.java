/*
 * Bitmap helpers for fitting, decoding, rotating and locating images. decodeSampledBitmap does a
 * bounds pass with options from createDecodeOptions, reads the EXIF rotation of the path that
 * getFilePath resolves, and then decodes with rotateBitmap applied, using closeQuietly in its
 * finally blocks. fitBitmap, rotateBitmap and decodeSampledBitmap recycle bitmaps they no longer
 * need, so callers must keep only the returned bitmap. showProgressTask shows a blocking dialog
 * and runs work on a new thread.
 */
package com.miui.home.resourcebrowser.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Returns a dstWidth x dstHeight bitmap and uses one of two paths. When fastWay is false and
     * the source is smaller on some axis, the centred overlap is drawn onto a new transparent
     * ARGB_8888 canvas without scaling. Otherwise the source is scaled to cover the target and
     * then centre-cropped. scaledCropMatrix is overwritten when scaling is needed.
     */
    public static Bitmap fitBitmap(
        Matrix scaledCropMatrix, Bitmap bitmap, int dstWidth, int dstHeight, boolean fastWay, boolean recycle) {
        Bitmap cropResult;
        int dw = bitmap.getWidth() - dstWidth;
        int dh = bitmap.getHeight() - dstHeight;
        if (!fastWay && (dw < 0 || dh < 0)) {
            cropResult = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropResult);
            Rect source = new Rect();
            // A positive excess gives an offset of half the excess, and a negative one clamps to
            // 0. For example, a 100x50 source into 80x80 gives dw=20 and dh=-30, so x=10, y=0 and
            // the source rect is (10,0,90,50).
            int x = Math.max(0, dw / 2);
            int y = Math.max(0, dh / 2);
            source.set(x, y, Math.min(dstWidth, bitmap.getWidth()) + x,
                    Math.min(dstHeight, bitmap.getHeight()) + y);
            // Continuing the example, the source rect is 80x50, so left=0 and top=15 and the image
            // lands in (0,15,80,65) with transparent bands above and below.
            int left = (dstWidth - source.width()) / 2;
            int top = (dstHeight - source.height()) / 2;
            Rect dst = new Rect(left, top, dstWidth - left, dstHeight - top);
            canvas.drawBitmap(bitmap, source, dst, null);
            if (recycle) {
                bitmap.recycle();
            }
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix m = null;
            // Compares aspect ratios. A source relatively wider than the target is scaled by
            // height, otherwise by width, so both sides end up at least the target size.
            if (w / (float) h > dstWidth / (float) dstHeight) {
                float scale = dstHeight / (float) h;
                // Scale factors from 0.9 to 1 inclusive skip rescaling, and the centre crop below
                // trims the up-to-about-11% excess instead. For example, 200x100 into 100x100
                // gives scale 1, no matrix, and a crop starting at x=50.
                if (scale < 0.9F || scale > 1F) {
                    m = scaledCropMatrix;
                    m.setScale(scale, scale);
                }
            } else {
                float scale = dstWidth / (float) w;
                if (scale < 0.9F || scale > 1F) {
                    m = scaledCropMatrix;
                    m.setScale(scale, scale);
                }
            }
            Bitmap result;
            if (m != null) {
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
                        true);
            } else {
                result = bitmap;
            }
            // When no scaling happened, result is the input itself and is still needed for the
            // crop, so the input is recycled only once a separate scaled copy exists.
            if (recycle && result != bitmap) {
                bitmap.recycle();
            }
            // Only a positive excess is cropped away, and half of it sits on each side.
            w = Math.max(0, result.getWidth() - dstWidth);
            h = Math.max(0, result.getHeight() - dstHeight);
            cropResult = Bitmap.createBitmap(result, w / 2, h / 2, dstWidth,
                                             dstHeight);
            // A scaled intermediate is always freed once cropped. The unscaled input is freed only
            // when recycle is set.
            if (cropResult != result && (recycle || result != bitmap)) {
                result.recycle();
            }
        }
        return cropResult;
    }

    /**
     * Shows an indeterminate, non-cancelable ProgressDialog, then runs task on a new thread
     * wrapped in a ProgressTask that receives the dialog and handler.
     */
    public static void showProgressTask(CropBaseActivity host, String title, String msg, Runnable task, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(host, title, msg, true, false);
        new Thread(new ProgressTask(
                host, task, dialog, handler)).start();
    }

    /**
     * A null argument is ignored and any Throwable from close is swallowed, so use in a finally
     * block cannot replace the original outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns 0, 90, 180 or 270. A null path, an unreadable file, a missing orientation tag and
     * any other orientation value, such as normal or flipped, all yield 0.
     */
    public static int getExifRotation(String filePath) {
        ExifInterface exif = null;
        if (filePath == null) {
            return 0;
        }
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException ex) {
            Log.e("Util", "cannot read exif", ex);
        }
        int result = 0;
        if (exif != null) {
            int value = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (value != -1) {
                int degree = 0;
                switch (value) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
                result = degree;
            }
        }
        return result;
    }

    /**
     * Rotates about the centre, and createBitmap sizes the output to the rotated bounds, so 90 or
     * 270 swaps width and height. src is recycled when a new bitmap was made. A degree of 0 or a
     * null src returns src unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        if (degree != 0 && src != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, src.getWidth() / 2f, src.getHeight() / 2f);
            Bitmap target = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            if (src != target) {
                src.recycle();
                src = target;
            }
        }
        return src;
    }

    /**
     * Uses the URI's decoded path when a file exists there. Otherwise it asks the content resolver
     * for the MediaStore DATA column and falls back to the decoded path on any failure.
     */
    public static String getFilePath(Context context, Uri uri) {
        String path;
        path = Uri.decode(uri.getEncodedPath());
        File file = new File(path);
        if (!file.exists()) {
            String proj[] = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    // An empty cursor makes the read throw, and the catch then returns the decoded
                    // path.
                    int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                    path = cursor.getString(columnIndex);
                } catch (Exception ex) {
                    return path;
                } finally {
                    if (cursor != null) {
                     cursor.close();
                     }
                }
            }
        }
        return path;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        int sampleSize = 1;
        // Limit of 2,097,152 pixels. For example, a 3000x2000 image (6,000,000 pixels) starts
        // decoding at sample size 2.
        int maxPixel = 2 * 1024 * 1024;
        Bitmap result = null;
        try {
            BitmapFactory.Options options = createDecodeOptions();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                closeQuietly(boundsStream);
            }
            // The rotation is read once, before decoding, and applied after each successful
            // decode.
            int degree = getExifRotation(getFilePath(context, uri));
            if (options.outWidth * options.outHeight > maxPixel) {
                sampleSize = 2;
            }
            // Retry with a larger sample size until a bitmap is decoded
            do {
                InputStream is = null;
                try {
                    // Fresh options each attempt, so the bounds-only flag and fields from earlier
                    // passes do not carry over.
                    options = createDecodeOptions();
                    options.inSampleSize = sampleSize;
                    is = context.getContentResolver().openInputStream(uri);
                    result = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    // Rotating inside the try means an OOM while rotating also recycles the
                    // decoded bitmap and retries at a larger sample size.
                    result = BitmapUtils.rotateBitmap(result, degree);
                } catch (OutOfMemoryError ex) {
                    Log.i("Util", "Out of memory when rotate image: "
                            + (result != null ? result.getWidth() + " v " + result.getHeight() : "null")
                            + " sample = " + sampleSize);
                    if (result != null) {
                        result.recycle();
                        result = null;
                    }
                } finally {
                    closeQuietly(is);
                }
            } while (result == null && ++sampleSize <= 5);
        } catch (Exception ex) {
            Log.i("Util", "unkown exception when decode image: " + ex);
        }
        return result;
    }

    /**
     * inScaled=false keeps the decoder from applying density scaling, so sizes match the source
     * pixels divided by the sample size.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        options.inScaled = false;
        return options;
    }
}
