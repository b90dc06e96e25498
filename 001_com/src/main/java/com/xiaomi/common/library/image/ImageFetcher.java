/*
 * Loads bitmaps for ImageWorker requests, choosing a source from the request. A custom decoder
 * wins if one is set. Otherwise dataType routes to one of six loaders: an HTTP or local stream, an
 * app resource id, an activity icon, a file path, or a drawable in another package found by id or
 * by name. processBitmap is the entry point the worker's background task calls after a
 * memory-cache miss, and a null result there leaves the target untouched. One shared instance
 * built on the application context is reached through getInstance, and the cache overrides only
 * pass through to ImageWorker.
 */
package com.xiaomi.common.library.image;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

import com.xiaomi.common.library.log.FileLogger;

public class ImageFetcher extends ImageWorker {

    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees the fully
     * built object.
     */
    protected static volatile ImageFetcher instance = null;

    /**
     * @param context
     * @return
     */
    public static ImageFetcher getInstance(Context context) {
        // The null check is repeated inside the lock, so only one thread creates the instance.
        if (instance == null) {
            synchronized (ImageFetcher.class) {
                if (instance == null) {
                    // The application context is kept so the shared instance does not hold on to
                    // the caller's Activity or other short-lived context.
                    instance = new ImageFetcher(context.getApplicationContext());
                }
            }
        }

        return instance;

    }

    /**
     * 构造方法
     *
     * @param context
     */
    public ImageFetcher(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only logs when offline; construction goes on either way, and later requests may simply
        // fail and return null.
        checkConnection(context);
        initCache(context);

    }

    /**
     * These four overrides only forward to ImageWorker; CacheOperationTask reaches them through
     * its codes 0 to 3.
     */
    @Override
    protected void flushCache() {
        super.flushCache();
    }

    @Override
    protected void clearCache() {
        super.clearCache();
    }

    @Override
    protected void closeCache() {
        super.closeCache();
    }

    @Override
    protected void initDiskCache() {
        super.initDiskCache();
    }

    /**
     * 检查网络连接，无连接时打印日志
     *
     * @param context
     */
    private void checkConnection(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Log.e("ImageWorker", "checkConnection - no connection found");
        }
    }

    /**
     * @param request 图片请求
     * @return
     */
    private Bitmap downloadBitmapFromHttp(ImageRequest request) {
        // decodeSampledBitmap fetches a web URL over HTTP or else opens mData as a local path,
        // then scales with mode 1, stretching to exactly mWidth x mHeight when both are positive.
        Bitmap b = null;
        if (ImageWorkerConfig.DEBUG) {
            Log.d("ImageWorker", "processBitmap, not found in http cache, downloading...");
        }
        //从网络获取 bitmap
        b = ImageUtils2.decodeSampledBitmap(mContext, request.mData.toString(), request.mWidth, request.mHeight);

        return b;
    }

    /**
     * @param request 图片请求
     * @return
     */
    private Bitmap loadBitmapFromFile(ImageRequest request) {
        // mData is read as a file path; a missing path or a directory yields null before any
        // decode is tried.
        File file = new File(request.mData.toString());
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        // The request is passed so the decoder can subsample and scale to mWidth x mHeight, using
        // the request's loadFlags as the scale mode.
        return ImageUtils2.decodeBitmapFromFile(mContext, request.mData.toString(), request);
    }

    private Bitmap loadBitmapFromResource(ImageRequest request) {
        Log.d("ImageWorker", "getBitmapFromRes - " + request.toString());

        // mData's string form is parsed as the integer resource id of a drawable in this app.
        int res_id = Integer.parseInt(request.mData.toString());
        try {
            Resources res = mContext.getResources();
            Drawable drawable = res.getDrawable(res_id);
            // Only drawables backed by a bitmap give a result; any other drawable type falls
            // through to the failure log and null.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                return bd.getBitmap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.e("ImageWorker", "getBitmapFromRes - failed");

        return null;
    }

    private Bitmap loadBitmapFromComponent(ImageRequest request) {
        Log.d("ImageWorker", "getBimtapFromCompon - " + request.toString());

        // mData must be a ComponentName; that activity's icon is looked up and turned into a
        // bitmap at the request's size.
        ComponentName component = (ComponentName) request.mData;
        Context context = mContext;
        PackageManager pm = context.getPackageManager();
        Drawable drawable = null;
        Bitmap bitmap = null;
        try {
            drawable = pm.getActivityIcon(component);
            // A BitmapDrawable icon is reused or fitted to the requested size; any other drawable
            // is drawn into a new bitmap.
            bitmap = ImageUtils2.decodeBitmapFromDrawable(context, drawable, request);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("ImageWorker", "getBimtapFromCompon - failed");
        }

        return bitmap;
    }

    /**
     * Called on the worker task's background thread; the result is put in the memory cache and set
     * on the target when non-null.
     */
    @Override
    protected Bitmap processBitmap(ImageRequest request) {
        Bitmap b = null;
        // A custom decoder overrides type-based loading entirely.
        if (request.decoder != null) {
            try {
                // Decoder failures, including OutOfMemoryError, are logged and become a null
                // result instead of ending the background task.
                b = request.decoder.decode(request);

            } catch (Exception e) {
                FileLogger.logE("Exception occurred during createBitmap from" + request.decoder, e);
            } catch (OutOfMemoryError e) {
                FileLogger.logE("OOM occurred during createBitmap from" + request.decoder, e);
            }
            // A bitmap the decoder has already recycled cannot be drawn or cached, so it counts as
            // a miss.
            if (b != null && b.isRecycled()) {
                b = null;
            }
        } else {
            // dataType values with no case here, such as 5, return null.
            switch (request.dataType) {
                case 1:
                    b = downloadBitmapFromHttp(request);
                    break;
                case 2:
                    b = loadBitmapFromResource(request);
                    break;
                case 3:
                    b = loadBitmapFromComponent(request);
                    break;
                case 4:
                    b = loadBitmapFromFile(request);
                    break;
                case 6:
                    b = loadBitmapFromPackageResId(request);
                    break;
                case 7:
                    b = loadBitmapFromPackageResName(request);
                    break;
            }
        }

        return b;
    }

    /**
     * 从其他应用中，以 resource id查找资源
     *
     * @param request
     * @return
     */
    private Bitmap loadBitmapFromPackageResId(ImageRequest request) {
        Log.d("ImageWorker", "getBitmapFromPackageResId - " + request.toString());
        // Both the type check and the fields must pass: a null package or an id of 0 or less skips
        // the lookup and logs a failure.
        if (request.mData != null && (request.mData instanceof PackageResource)) {
            PackageResource res = (PackageResource) request.mData;
            if (res.mPackageName != null && res.resourceId > 0) {
                try {
                    Context context = mContext;
                    PackageManager pm = context.getPackageManager();
                    // A null ApplicationInfo lets PackageManager look up the package itself; when
                    // the drawable is not found it returns null, which ends at the failure log.
                    Drawable drawable = pm.getDrawable(res.mPackageName, res.resourceId, null);
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        return bd.getBitmap();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        Log.e("ImageWorker", "getBitmapFromPackageResId - failed");

        return null;
    }

    /**
     * 从其他应用中，以资源名查找资源
     *
     * @param request
     * @return
     */

    private Bitmap loadBitmapFromPackageResName(ImageRequest request) {
        Log.d("ImageWorker", "getBitmapFromPackageResName - " + request.toString());
        if (request.mData != null && (request.mData instanceof ResourceName)) {
            ResourceName res = (ResourceName) request.mData;
            if (res.mPackageName != null && res.resourceName != null) {
                try {
                    PackageManager pm = mContext.getPackageManager();

                    // Throws NameNotFoundException when the package is not installed, which is
                    // printed before the null return.
                    Resources resources = pm.getResourcesForApplication(res.mPackageName);
                    // getIdentifier returns 0 when the package has no drawable of that name, so
                    // the lookup stops there.
                    int resId = resources.getIdentifier(res.resourceName, "drawable", res.mPackageName);
                    if (resId != 0) {
                        // A Resources.NotFoundException from here is swallowed without a stack
                        // trace but still reaches the failure log.
                        Drawable drawable = resources.getDrawable(resId);
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bd = (BitmapDrawable) drawable;
                            return bd.getBitmap();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                }
            }
        }

        Log.e("ImageWorker", "getBitmapFromPackageResName - failed");

        return null;
    }

}
