/*
 * Static bitmap helpers for the fetcher: open a web URL or a file as a stream, decode from a
 * stream, a file or a drawable, and resize to a target canvas. A width or height of 0 or less
 * means no resize. The stream and file decoders resize through scaleBitmap, which hands off to
 * fitDrawableToBitmap. That method draws the source into a new ARGB_8888 bitmap of the exact
 * target size under mode 2 (fit inside, centred), mode 3 (fill, centred and cropped) or any other
 * value (stretch). An intermediate bitmap is recycled once a scaled copy replaces it.
 */
package com.xiaomi.common.library.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.miui.log.Logger;
import com.xiaomi.common.library.device2.SystemCompat;
import com.xiaomi.common.library.log.FileLogger;
import com.xiaomi.common.library.util.BitmapUtils;
import com.xiaomi.common.library.util.DeviceUtils;
import com.xiaomi.common.library.util.NetworkUtils;

public class ImageUtils2 {

    private ImageUtils2() {
    }

    /**
     * Each of these three compares the running SDK level with one platform version.
     */
    public static boolean supportsGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean supportsHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * 从输入流中解析资源，解析后关闭输入流
     *
     * @param context
     * @param inputStream
     * @param w
     * @param h
     * @param scaleMode
     * @return
     */
    public static Bitmap decodeBitmapFromStream(Context context, InputStream inputStream, int w, int h, int scaleMode) {
        // A null stream, as from a failed openInputStream, gives null straight away.
        if (inputStream == null) {
            return null;
        }
        Bitmap bitmap = null;
        // A non-positive scale mode becomes 1, which fitDrawableToBitmap treats as stretch.
        if (scaleMode <= 0) {
            scaleMode = 1;
        }
        if (w <= 0) {
            w = -1;
        }
        if (h <= 0) {
            h = -1;
        }
        try {
            // Without both sides the image keeps its own size, scaled only by density: it is
            // decoded as a 240-dpi source onto the device dpi, so on a 480-dpi screen a 100x100
            // image becomes 200x200.
            if (w <= 0 || h <= 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inDensity = DisplayMetrics.DENSITY_HIGH;
                opts.inTargetDensity = DeviceUtils.getDensityDpi();
                opts.inScaled = true;
                bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                opts.inJustDecodeBounds = false;
                opts.inDensity = DisplayMetrics.DENSITY_HIGH;
                opts.inTargetDensity = DeviceUtils.getDensityDpi();
                opts.inScaled = true;

                // Density scaling applies here too, so scaleBitmap compares the already
                // density-scaled size with w x h.
                Bitmap b = BitmapFactory.decodeStream(inputStream, null, opts);
                FileLogger.logI("decodeBitmapFromStream - bitmap = " + b);

                bitmap = scaleBitmap(context, b, w, h, scaleMode);

                // The decoded bitmap is recycled only when scaleBitmap made a new one; if the
                // sizes matched, it is the returned bitmap and must stay live.
                if (b != null && b != bitmap) {
                    b.recycle();
                }
            }
        } catch (Exception ex) {
            // Any decode exception is printed and leaves bitmap null; Errors such as
            // OutOfMemoryError pass through to the caller.
            ex.printStackTrace();
        } finally {
            // The stream is closed on every path, so callers must not reuse it afterwards.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 从文件中解析资源
     *
     * @param context
     * @param filePath 文件路径
     * @param request  图片处理对象
     * @return
     */
    public static Bitmap decodeBitmapFromFile(Context context, String filePath, ImageRequest request) {
        if (filePath == null) {
            return null;
        }

        Bitmap bitmap = null;
        // A null request means there is no target size, and the file gets a plain full decode.
        int reqWidth = request != null ? request.mWidth : -1;
        int reqHeight = request != null ? request.mHeight : -1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            bitmap = BitmapFactory.decodeFile(filePath);

        } else {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // An exact match needs no sampling or scaling.
            if (options.outWidth == reqWidth && options.outHeight == reqHeight) {
                bitmap = BitmapFactory.decodeFile(filePath);
            } else {
                // BitmapFactory leaves -1 in the out fields when the file cannot be decoded; the
                // method then returns null.
                if (options.outHeight == -1 || options.outWidth == -1) {
                    FileLogger.logI("Error decode file: " + filePath);
                } else {
                    // Calculate inSampleSize
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;

                    // After sampling, the bitmap is usually still larger than requested, and
                    // scaleBitmap then draws it into exactly reqWidth x reqHeight.
                    Bitmap fileBitmap = BitmapFactory.decodeFile(filePath, options);

                    if (fileBitmap != null) {
                        // request is non-null here because a positive reqWidth only comes from a
                        // request; its loadFlags choose the scale mode.
                        bitmap = scaleBitmap(context, fileBitmap, reqWidth, reqHeight, request.loadFlags);
                        if (fileBitmap != null && fileBitmap != bitmap) {
                            fileBitmap.recycle();
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 从drawable中解析bitmap出来
     *
     * @param context
     * @param drawable drawable对象
     * @param request  图片处理对象
     * @return
     */
    public static Bitmap decodeBitmapFromDrawable(Context context, Drawable drawable, ImageRequest request) {
        if (drawable == null) {
            return null;
        }
        int reqWidth = request != null ? request.mWidth : -1;
        int reqHeight = request != null ? request.mHeight : -1;

        Bitmap bitmap = null;

        // A BitmapDrawable's own bitmap is reused rather than redrawn; a null bitmap falls through
        // to the drawing path below.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();

            if (bitmap != null) {
                if (reqWidth > 0 && reqHeight > 0) {
                    // Returns as-is only when both sides already match.
                    if (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight) {
                        return bitmap;
                    }
                    // Reached when either side differs from the requested size.
                    return BitmapUtils.fitBitmapToSize(bitmap, request.mWidth, request.mHeight);
                }
                return bitmap;
            }
        }

        // Each side falls back on its own, so a request of 64x0 draws 64 wide at the intrinsic
        // height.
        int width = reqWidth > 0 ? reqWidth : drawable.getIntrinsicWidth();
        // Height falls back on the intrinsic height when no positive height is requested.
        int height = reqHeight > 0 ? reqHeight : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        // Opaque drawables get RGB_565 at 2 bytes per pixel; anything with transparency needs
        // ARGB_8888 at 4.
        bitmap = Bitmap.createBitmap(width, height,
                (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        SystemCompat.setCanvasBitmap(canvas, null);

        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Both requested sides must be nonzero, or the division throws. The smaller ratio keeps
        // both sampled sides at least as large as requested: 1000x800 for 300x300 gives
        // min(800/300, 1000/300) = min(2, 3) = 2, so the result is 500x400.
        int inSampleSize = Math.min(height / reqHeight, width / reqWidth);

        // An image smaller than the request gives 0, which is raised to 1 so no sampling happens.
        return Math.max(inSampleSize, 1);
    }

    /**
     * @param context
     * @param bitmap
     * @param drawable_w
     * @param drawable_h
     * @param scale_type
     * @return
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int drawable_w, int drawable_h, int scale_type) {
        if (bitmap != null && context != null) {
            int sw = bitmap.getWidth();
            int sh = bitmap.getHeight();
            // At the exact size the same bitmap is returned, and callers compare references to
            // decide whether to recycle.
            if (sw != drawable_w || sh != drawable_h) {
                Resources res = context.getResources();
                // Wrapping the bitmap in a BitmapDrawable lets fitDrawableToBitmap place and scale
                // it with the context's resources.
                Drawable drawable = new BitmapDrawable(res, bitmap);
                bitmap = fitDrawableToBitmap(context, drawable, drawable_w, drawable_h, scale_type);
            }
        } else {
            // A null bitmap or context yields null.
            FileLogger.logI("bad args: b=" + bitmap + ", c=" + context);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Used only when DEBUG is set, which ImageWorkerConfig fixes to false, to tint each debug
     * canvas in turn.
     */
    static int[] debugColors = new int[]{Color.RED, Color.GREEN, Color.BLUE};
    static int debugColorIndex = 0;

    /**
     * @param context
     * @param drawable
     * @param canvasWidth
     * @param canvasHeight
     * @param scale_type
     * @return
     */
    public static Bitmap fitDrawableToBitmap(Context context, Drawable drawable, int canvasWidth, int canvasHeight, int scale_type) {
        // A PaintDrawable has no size of its own, so it takes the canvas size as its intrinsic
        // size.
        if (drawable instanceof android.graphics.drawable.PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) drawable;
            painter.setIntrinsicWidth(canvasWidth);
            painter.setIntrinsicHeight(canvasHeight);
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // A bitmap with no density is scaled to the display density so its intrinsic size is
            // in screen pixels.
            if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        int widthRange = canvasWidth, heightRange = canvasHeight;

        // A drawable with no positive intrinsic size is stretched to the canvas whatever the mode.
        if (drawableWidth > 0 && drawableHeight > 0) {
            // Mode 2 fits the whole image inside the canvas. Example: 400x200 into 100x100 gives
            // 100x50.
            if (scale_type == 2) {
                // transforms the child such that it will fit in the parent's view,
                float ratio = (float) drawableWidth / (float) drawableHeight;
                // A source wider than the canvas ratio pins the width and lets the height follow;
                // otherwise the height is pinned, so 200x400 into 100x100 gives 50x100.
                if (ratio >= (float) widthRange / (float) heightRange) {
                    drawableWidth = widthRange;
                    drawableHeight = (int) (drawableWidth / ratio);
                } else {
                    drawableHeight = heightRange;
                    drawableWidth = (int) (drawableHeight * ratio);
                }
            } else if (scale_type == 3) {
                // the image fills the whole canvas, the other side keeps the aspect ratio
                if ((float) drawableWidth / (float) drawableHeight > (float) widthRange / (float) heightRange) {
                    // Mode 3 pins the side that overflows least: 400x200 into 100x100 has ratio 2
                    // > 1, so the height becomes 100 and the width 200, and the canvas later crops
                    // 50 pixels from each side.
                    float ratio = (float) drawableHeight / (float) heightRange;
                    drawableHeight = heightRange;
                    drawableWidth = (int) (drawableWidth / ratio);
                } else {
                    float ratio = (float) drawableWidth / (float) widthRange;
                    drawableHeight = (int) (drawableHeight / ratio);
                    drawableWidth = widthRange;
                }
            } else {
                // Any other mode, including 1, stretches to the canvas and may change the aspect
                // ratio.
                drawableWidth = widthRange;
                drawableHeight = heightRange;
            }
        } else {
            drawableWidth = widthRange;
            drawableHeight = heightRange;
        }

        // The result is always canvasWidth x canvasHeight, whatever size the drawable is drawn at.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // Centres the drawn area; in mode 3 a negative offset puts the overflow outside the
        // bitmap.
        int newleft = (widthRange - drawableWidth) / 2;
        int newtop = (heightRange - drawableHeight) / 2;
        // Never runs, since ImageWorkerConfig.DEBUG is always false.
        if (ImageWorkerConfig.DEBUG) {
            if (ImageWorkerConfig.DEBUG) Log.i("ImageWorker", "left = " + newleft + "   top = " + newtop);
            if (ImageWorkerConfig.DEBUG)
                Log.i("ImageWorker", "width = " + drawableWidth + "   height = " + drawableHeight);

            canvas.drawColor(debugColors[debugColorIndex]);
            debugColorIndex++;
            if (debugColorIndex >= debugColors.length) {
                debugColorIndex = 0;
            }

            Paint paint = new Paint();
            paint.setColor(0xffcccc00);
            canvas.drawRect(newleft, newtop, newleft + drawableWidth,
                    newtop + drawableHeight, paint);
        }

        // The drawable's bounds are saved and put back, so the caller sees them unchanged after
        // drawing.
        Rect oldBounds = new Rect();
        oldBounds.set(drawable.getBounds());
        drawable.setBounds(newleft, newtop, newleft + drawableWidth, newtop
                + drawableHeight);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);

        SystemCompat.setCanvasBitmap(canvas, null);

        return bitmap;
    }

    /**
     * 从网络请求或文件中返回相应的bitmap
     *
     * @param context
     * @param httpUrl
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(Context context, String httpUrl, int reqWidth, int reqHeight) {
        InputStream inputStream = null;

        // decodeBitmapFromStream closes the stream; with scale mode 1 the result is stretched to
        // the exact size when both sides are positive.
        inputStream = openInputStream(context, httpUrl);
        return decodeBitmapFromStream(context, inputStream, reqWidth, reqHeight, 1);
    }

    public static InputStream openInputStream(Context context, String filePath) {
        InputStream is = null;
        if (filePath != null) {
            // The request and the client are built for every non-null path but only used when the
            // path matches a web URL.
            HttpGet httpGet = (HttpGet) NetworkUtils.createHttpRequest(context, filePath, true);
            HttpClient httpClient = NetworkUtils.createHttpClient();
            try {
                // Anything Patterns.WEB_URL does not match is opened as a local file path.
                if (android.util.Patterns.WEB_URL.matcher(filePath).matches()) {

                    Logger.info("ImageUtils", "send http request " + httpGet.getURI());

                    HttpResponse response = httpClient.execute(httpGet);
                    is = response.getEntity().getContent();
                } else {
                    is = new FileInputStream(filePath);

                }
            } catch (Throwable e) {
                // Any failure, from the network or a file, yields null, which
                // decodeBitmapFromStream turns into a null bitmap.
                e.printStackTrace();
                is = null;
            }
        }
        // A null path also gives null.
        return is;
    }
}
