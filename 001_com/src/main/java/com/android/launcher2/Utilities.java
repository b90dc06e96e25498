/*
 * Static helpers for the launcher. They render drawables into icon-sized or intrinsic-size
 * bitmaps, build a blurred and tinted snapshot of the drag layer, and map a view's offset and
 * scale into an ancestor's coordinates. They also run assorted package, permission,
 * device-capability and reflection checks. The drawing helpers share static canvases, paints, a
 * bounds rect and pixel buffers, set up in the static initializer from the system display metrics.
 * renderDrawableToBitmap locks drawCanvas while it uses that shared state. createDragBitmap
 * chooses, by platform level, between a pixel-array blur path and a direct bitmap blur path, and
 * both go through ImageUtils.fastBlur.
 */
package com.android.launcher2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.internal.util.MemInfoReader;
import com.android.launcher2.jni.ImageUtils;
import com.miui.home.config.SdkUtils;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome2.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class Utilities
{
    /**
     * These paints, oldBounds and drawCanvas are shared by every caller, so code that draws with
     * them must not run in parallel with other users of the same objects.
     */
    private static final Paint blurPaint = new Paint();
    private static final Paint highlightPaint = new Paint();
    private static final Paint pressedPaint = new Paint();
    private static final Paint disabledPaint = new Paint();
    private static final Rect oldBounds = new Rect();
    private static final Canvas drawCanvas = new Canvas();
    static int[] debugColors;
    static int colorIndex;
    private static Resources systemResources;
    /**
     * Read from the system display metrics in the static block, so they describe the device
     * screen, not any per-context configuration.
     */
    static final int densityDpi;
    static final float density;
    private static Bitmap blendBitmap;
    /**
     * Pixel buffers reused across blendBitmapWithColor calls and reallocated only when the pixel
     * count changes.
     */
    private static int[] sourcePixels;
    private static int[] targetPixels;
    private static final Canvas blendCanvas;
    private static Paint outlinePaint;
    private static Paint shadowPaint;

    /**
     * The blur radius scales with density; for example, density 2.0 gives a 10-pixel blur. The
     * disabled paint desaturates to 20% colour and draws at alpha 136 out of 255.
     */
    private static void initPaints()
    {
        blurPaint.setMaskFilter(new BlurMaskFilter(5.0F * density, BlurMaskFilter.Blur.NORMAL));
        highlightPaint.setColor(-15616);
        highlightPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        pressedPaint.setColor(-29184);
        pressedPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.2F);
        disabledPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        disabledPaint.setAlpha(136);
    }

    /**
     * Non-bitmap drawables are drawn centred into a new icon-sized ARGB_8888 bitmap. A
     * BitmapDrawable's own bitmap is returned at whatever size it has, and a null drawable gives
     * null.
     */
    static Bitmap renderDrawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap;
        if (drawable == null)
        {
            bitmap = null;
        }
        else if (drawable instanceof BitmapDrawable)
        {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else
        {
            // Locked because drawCanvas and oldBounds are static and would be overwritten by a
            // concurrent render.
            synchronized (drawCanvas)
            {
                // initPaints runs when CellUtils reports an icon width of -1.
                if (CellUtils.getIconWidth() == -1)
                {
                    initPaints();
                }

                int drawWidth = CellUtils.getIconWidth();
                int drawHeight = CellUtils.getIconHeight();
                // A PaintDrawable is first given the icon size as its intrinsic size, so it fills
                // the icon exactly.
                if ((drawable instanceof PaintDrawable))
                {
                    PaintDrawable paintDrawable = (PaintDrawable) drawable;
                    paintDrawable.setIntrinsicWidth(drawWidth);
                    paintDrawable.setIntrinsicHeight(drawHeight);
                }

                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // The drawable is shrunk only when it is larger than the icon in some dimension. A
                // smaller drawable, or one with no intrinsic size, is stretched to the full icon
                // size. For example, a 90x90 icon and a 180x120 drawable give ratio 1.5 and a draw
                // height of 90/1.5 = 60. A square oversized drawable matches neither branch and
                // simply fills the icon.
                if ((intrinsicWidth > 0) && (intrinsicHeight > 0) && ((drawWidth < intrinsicWidth) || (drawHeight < intrinsicHeight)))
                {
                    float ratio = (float) intrinsicWidth / intrinsicHeight;
                    if (intrinsicWidth > intrinsicHeight)
                    {
                        drawHeight = (int) (drawWidth / ratio);
                    }
                    else if (intrinsicHeight > intrinsicWidth)
                    {
                        drawWidth = (int) (drawHeight * ratio);
                    }
                }

                bitmap = Bitmap.createBitmap(CellUtils.getIconWidth(), CellUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = drawCanvas;
                canvas.setBitmap(bitmap);
                // The drawing is centred. In the 90x60 example above, left = 0 and top = (90-60)/2
                // = 15.
                int left = (CellUtils.getIconWidth() - drawWidth) / 2;
                int top = (CellUtils.getIconHeight() - drawHeight) / 2;
                oldBounds.set(drawable.getBounds());
                drawable.setBounds(left, top, drawWidth + left, drawHeight + top);
                drawable.setFilterBitmap(true);
                drawable.draw(canvas);
                // The caller's bounds are restored, so the drawable's layout elsewhere is not
                // changed by rendering it.
                drawable.setBounds(oldBounds);
            }
        }
        return bitmap;
    }

    /**
     * Writes into offsetArray the position of sourceView's origin in targetView's coordinates, and
     * returns the combined scale. offsetArray needs at least two entries and is overwritten. The
     * walk sums each ancestor's left and top minus its scroll, stopping at targetView; if
     * targetView is not an ancestor, it goes up to the first parent that is not a View.
     */
    public static float getRelativeScaleAndOffset(View sourceView, View targetView, float[] offsetArray, boolean buildMatrix, boolean centerScaled)
    {
        if (SdkUtils.isHoneycombOrLaterCompat())
        {
            offsetArray[1] = 0;
            offsetArray[0] = 0;

            float scaleX = 1;
            if (buildMatrix)
                sourceView.getMatrix().mapPoints(offsetArray);

            scaleX *= sourceView.getScaleX();
            offsetArray[0] += sourceView.getLeft();
            offsetArray[1] += sourceView.getTop();

            ViewParent viewParent = sourceView.getParent();
            while ((viewParent instanceof View) && (viewParent != targetView))
            {
                View parentView = (View) viewParent;
                if (buildMatrix)
                {
                    parentView.getMatrix().mapPoints(offsetArray);
                    scaleX *= parentView.getScaleX();
                }

                offsetArray[0] += parentView.getLeft() - parentView.getScrollX();
                offsetArray[1] += parentView.getTop() - parentView.getScrollY();

                // For the ancestor with id screen, its vertical translation is subtracted rather
                // than added.
                if (parentView.getId() == R.id.screen)
                    offsetArray[1] -= parentView.getTranslationY();

                viewParent = parentView.getParent();
            }

            // This moves the point from the scaled view's centre-based origin to its visible
            // corner. For example, width 100 at scale 0.5 subtracts 100 × 0.5 / 2 = 25.
            if (centerScaled)
            {
                offsetArray[0] -= (sourceView.getWidth() * (1.0F - scaleX) / 2.0F);
                offsetArray[1] -= (sourceView.getHeight() * (1.0F - scaleX) / 2.0F);
            }

            return scaleX;
        }
        // Without view scale and matrix support, only the layout and scroll offsets are summed.
        // The scale stays 1, so the centring step below subtracts nothing.
        offsetArray[1] = 0;
        offsetArray[0] = 0;
        offsetArray[0] += sourceView.getLeft();
        offsetArray[1] += sourceView.getTop();

        ViewParent viewParent = sourceView.getParent();
        while ((viewParent instanceof View) && (viewParent != targetView))
        {
            View parentView = (View) viewParent;
            offsetArray[0] += parentView.getLeft() - parentView.getScrollX();
            offsetArray[1] += parentView.getTop() - parentView.getScrollY();
            viewParent = parentView.getParent();
        }

        if (centerScaled)
        {
            offsetArray[0] -= (sourceView.getWidth() * (1.0F - 1) / 2.0F);
            offsetArray[1] -= (sourceView.getHeight() * (1.0F - 1) / 2.0F);
        }

        return 1;
    }

    /**
     * Uses the system density and rounds; for example, density 1.5 turns 10 dp into 15 px.
     */
    public static int dpToPx(int dp)
    {
        return Math.round(dp * density);
    }

    /**
     * Renders the drag layer into targetBitmap as a blurred, colour-tinted snapshot. The canvas
     * scale is targetBitmap width divided by the layer's measured width; for example, 270 / 1080
     * gives 0.25. Always returns true.
     */
    public static boolean createDragBitmap(Bitmap targetBitmap, DragLayer dragLayer, View dragView, int blurRadius, int color, boolean bg)
    {
        int saveCount = drawCanvas.save(Canvas.MATRIX_SAVE_FLAG);
        // The intermediate bitmap is reused while its size matches the target, and recreated
        // otherwise.
        if ((blendBitmap == null) || (blendBitmap.getWidth() != targetBitmap.getWidth()) || (blendBitmap.getHeight() != targetBitmap.getHeight()))
        {
            blendBitmap = Bitmap.createBitmap(targetBitmap.getWidth(), targetBitmap.getHeight(), targetBitmap.getConfig());
        }

        targetBitmap.eraseColor(0xFF000000);
        drawCanvas.setBitmap(blendBitmap);
        drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        float scale = targetBitmap.getWidth() / ((float) dragLayer.getMeasuredWidth());
        drawCanvas.scale(scale, scale);
        if (bg)
        {
            dragLayer.drawBackground(drawCanvas);
            // In background mode, dragView is drawn on top at 80% size, scaled about its own
            // centre.
            drawCanvas.scale(0.8f, 0.8f, dragView.getMeasuredWidth() / 2.0f, dragView.getMeasuredHeight() / 2.0f);
            dragView.draw(drawCanvas);
        }
        else
        {
            dragLayer.drawWithBackground(drawCanvas);
        }

        if (SdkUtils.isJellyBeanMr2OrLater())
        {
            blendBitmapWithColor(blendBitmap, targetBitmap, blurRadius, color);
        }
        else
        {
            ImageUtils.fastBlur(blendBitmap, targetBitmap, blurRadius);
            drawCanvas.setBitmap(targetBitmap);
            // drawColor uses source-over blending, so the colour's alpha sets how strongly it
            // tints the blurred image.
            drawCanvas.drawColor(color);
        }

        if (SdkUtils.isHoneycombOrLaterCompat())
        {
            drawCanvas.setBitmap(null);
        }

        // Restoring to the saved count undoes the scaling above, so the shared canvas does not
        // keep building up scale across calls.
        drawCanvas.restoreToCount(saveCount);
        return true;
    }

    /**
     * Both bitmaps must have the same dimensions, because the pixel arrays are sized and read from
     * sourceBitmap's width and height. For example, 270x480 needs 129,600 ints per array.
     */
    private static void blendBitmapWithColor(Bitmap sourceBitmap, Bitmap targetBitmap, int blurRadius, int color)
    {
        final int width = sourceBitmap.getWidth();
        final int height = sourceBitmap.getHeight();

        if ((sourcePixels == null) || (sourcePixels.length != width * height))
        {
            sourcePixels = new int[width * height];
        }

        if ((targetPixels == null) || (targetPixels.length != width * height))
        {
            targetPixels = new int[width * height];
        }

        sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        targetBitmap.getPixels(targetPixels, 0, width, 0, 0, width, height);
        ImageUtils.fastBlur(sourcePixels, width, height, targetPixels, blurRadius);

        blendCanvas.setBitmap(targetBitmap);
        // The pixel array is drawn with alpha enabled. The tint is then applied, and the canvas is
        // detached from targetBitmap.
        blendCanvas.drawBitmap(targetPixels, 0, width, 0, 0, width, height, true, null);
        blendCanvas.drawColor(color);
        blendCanvas.setBitmap(null);
    }

    /**
     * Returns null for drawables whose minimum width or height is 1 pixel or less.
     */
    public static Drawable loadValidDrawable(Context context, int drawableResId)
    {
        Drawable targetDrawable = context.getResources().getDrawable(drawableResId);
        if ((targetDrawable == null) || (targetDrawable.getMinimumWidth() <= 1) || (targetDrawable.getMinimumHeight() <= 1))
        {
            targetDrawable = null;
        }

        return targetDrawable;
    }

    /**
     * When uninstallable is false, or the query returns null, the result is passed back unchanged.
     * Entries are removed through the iterator, changing the returned list in place.
     */
    public static List queryLaunchableActivities(Context context, Intent selectionIntent, int flags, boolean uninstallable)
    {
        List<ResolveInfo> targetInfos = context.getPackageManager().queryIntentActivities(selectionIntent, flags);
        if (uninstallable && targetInfos != null)
        {
            // Leave out this package's own home activities
            Iterator<ResolveInfo> infoIterator = targetInfos.iterator();
            while (infoIterator.hasNext())
            {
                ResolveInfo info = infoIterator.next();
                if ((info.activityInfo.packageName.equals(context.getPackageName())) && isLauncherClassName(info.activityInfo.name))
                {
                    infoIterator.remove();
                }
            }
        }

        return targetInfos;
    }

    /** The home screen's own activities: Launcher and the start activity MiHomeMainActivity. */
    public static boolean isLauncherClassName(String className)
    {
        return Launcher.class.getName().equals(className) || MiHomeMainActivity.class.getName().equals(className);
    }

    /** Runs the task on the shared pool, so that tasks do not wait for each other. */
    public static void executeAsyncTask(AsyncTask task, Object... params)
    {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Looks up isHardwareAccelerated on the given class and invokes it on obj. A missing method
     * gives false quietly; the other reflection failures caught here are logged and also give
     * false.
     */
    public static boolean isHardwareAccelerated(Object obj,Class clazz) {
        boolean isHardwareAccelerated = false;
        try {
            Method method = clazz.getMethod("isHardwareAccelerated");
            if (method != null) {
                if (method.invoke(obj).equals(Boolean.valueOf(true))) {
                    isHardwareAccelerated = true;
                } else {
                    isHardwareAccelerated = false;
                }
            }
        } catch (NoSuchMethodException e) {
            isHardwareAccelerated = false;
        } catch (IllegalArgumentException e2) {
            Log.e("MiHomeLog-Launcher.Utilities", "IllegalArgumentException", e2);
            isHardwareAccelerated = false;
        } catch (IllegalAccessException e3) {
            Log.e("MiHomeLog-Launcher.Utilities", "IllegalAccessException", e3);
            isHardwareAccelerated = false;
        } catch (InvocationTargetException e4) {
            Log.e("MiHomeLog-Launcher.Utilities", "InvocationTargetException", e4);
            isHardwareAccelerated = false;
        }
        return isHardwareAccelerated;
    }
    
    /**
     * Same reflective pattern as isHardwareAccelerated, but the method is looked up on Activity
     * rather than on a class the caller passes in.
     */
    public static boolean isChangingConfigurations(Object obj) {
        boolean isChangingConfigurations = false;
        try {
            Method method = Activity.class.getMethod("isChangingConfigurations");
            if (method != null) {
                if (method.invoke(obj).equals(Boolean.valueOf(true))) {
                    isChangingConfigurations = true;
                } else {
                    isChangingConfigurations = false;
                }
            }
        } catch (NoSuchMethodException e) {
            isChangingConfigurations = false;
        } catch (IllegalArgumentException e2) {
            Log.e("MiHomeLog-Launcher.Utilities", "IllegalArgumentException", e2);
            isChangingConfigurations = false;
        } catch (IllegalAccessException e3) {
            Log.e("MiHomeLog-Launcher.Utilities", "IllegalAccessException", e3);
            isChangingConfigurations = false;
        } catch (InvocationTargetException e4) {
            Log.e("MiHomeLog-Launcher.Utilities", "InvocationTargetException", e4);
            isChangingConfigurations = false;
        }
        return isChangingConfigurations;
    }

    public static void startFadeAnimation(View targetView, float from, float to, long duration)
    {
        Animation fadeAnimation = new AlphaAnimation(from, to);
        fadeAnimation.setDuration(duration);
        // The animation is attached with setAnimation rather than started with startAnimation.
        targetView.setAnimation(fadeAnimation);
    }

    /**
     * Sized from the drawable's intrinsic dimensions, which must be positive for createBitmap to
     * accept them. Opaque drawables get RGB_565 with no alpha channel; all others get ARGB_8888 so
     * transparency is kept.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap targetBitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas drawCanvas = new Canvas(targetBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(drawCanvas);
        return targetBitmap;
    }

    public static String stripNbspAndTrim(String text)
    {
        return text.replace(String.valueOf('\u00a0'), " ").trim();
    }

    public static String formatNow(String format)
    {
        Calendar calendar = Calendar.getInstance();
        // The pattern is applied in the default locale to the current time.
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    public static boolean isExternalStorageMounted()
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static boolean isSystemApp(Context context, String packageName)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // A package that is not installed gives false, as does one without the FLAG_SYSTEM
            // bit.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }

        return false;
    }

    public static boolean isHighEndGfx(Display display)
    {
        MemInfoReader reader = new MemInfoReader();
        reader.readMemInfo();
        // Failing the memory test, the screen area decides. 1024x600 = 614,400 pixels passes,
        // while 800x480 = 384,000 does not.
        if (reader.getTotalSize() >= 512 * 1024 * 1024) // 512MB
        {
            return true;
        }

        Point point = new Point();
        // getRealSize exists only from API 17; before it the size without the system bars is read.
        if (SdkUtils.isJellyBeanMr1OrLater())
            display.getRealSize(point);
        else
            display.getSize(point);
        return point.x * point.y >= 1024 * 600;
    }

    public static boolean hasDeletePackagesPermission(Context context)
    {
        // Checks whether this process, by its own pid and uid, holds DELETE_PACKAGES.
        return context.checkPermission(android.Manifest.permission.DELETE_PACKAGES, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * RGB_565 halves memory compared with ARGB_8888 but drops alpha, so these options suit opaque
     * images only.
     */
    public static BitmapFactory.Options createDecodeOptions()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    // Reads a static int field by reflection; false when missing or not positive
    public static boolean isStaticIntPositive(String clsName, String propName)
    {
        try
        {
            Class<?> clazz = Class.forName(clsName);
            Field field = clazz.getDeclaredField(propName);
            field.setAccessible(true);
            // For a static field, the object passed to getInt is ignored. Any exception, such as a
            // missing class or field, gives false.
            int value = field.getInt(clazz);
            if(value <= 0 )
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static void transparentizeStatusBar(Activity activity)
    {
        // Only when the status bar service offers the transparency transaction
        if (SdkUtils.isHoneycombOrLaterCompat()
                && isStaticIntPositive("com.android.internal.statusbar.IStatusBarService$Stub", "TRANSACTION_transparentizeStatusBar"))
        {
            activity.getWindow().getDecorView().setSystemUiVisibility(4096);
        }
    }

    static 
    {
        // Every drawing on drawCanvas has dithering cleared and bitmap filtering set, whatever
        // flags the paint carries.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        debugColors = new int[] { Color.RED, Color.GREEN, Color.BLUE };
        colorIndex = 0;
        systemResources = Resources.getSystem();
        // density must be set before initPaints runs, because the blur radius is computed from it.
        densityDpi = systemResources.getDisplayMetrics().densityDpi;
        density = systemResources.getDisplayMetrics().density;
        blendBitmap = null;
        sourcePixels = null;
        targetPixels = null;
        blendCanvas = new Canvas();
        outlinePaint = null;
        shadowPaint = null;
    }
}
