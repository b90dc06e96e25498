package miui.mihome.content.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.miui.home.config.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.content.progress.ProgressListener;

/**
 * The icon customizer: app icons at the launcher's icon size, taken from the applied theme's icons
 * (a folder or zip named "icons" in the theme folder, with entries named by getIconFileName) where
 * it has one. Icons made for a package are kept as PNG files in the customized icons folder, so
 * they are made once, and icons in use are kept in memory by a cache key. initialize must run
 * first.
 */
public class BitmapScaler {
    public static int sIconWidth;
    public static int sIconHeight;
    /** Height of a launcher item: the icon and a line of label under it. */
    public static int itemHeight;
    public static int screenWidth;
    public static int screenHeight;
    private static Context sContext;
    private static File sCustomizedDir;
    private static final HashMap<String, Bitmap> sCache = new HashMap<String, Bitmap>();

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        sIconWidth = sIconHeight = sContext.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        itemHeight = sIconHeight + (int) (24 * metrics.density);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        sCustomizedDir = sContext.getDir("customized_icons", Context.MODE_PRIVATE);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }

    public static Bitmap scaleToIcon(Bitmap bitmap) {
        return scale(bitmap, sIconWidth, sIconHeight);
    }

    /** Whether the bitmap is not at the icon size. */
    public static boolean needsIconConversion(Bitmap bitmap) {
        return bitmap.getWidth() != sIconWidth || bitmap.getHeight() != sIconHeight;
    }

    public static BitmapDrawable scale(BitmapDrawable drawable) {
        return new BitmapDrawable(sContext.getResources(), scaleToIcon(drawable.getBitmap()));
    }

    /** The drawable drawn at the icon size. */
    public static BitmapDrawable scaleDrawable(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(sIconWidth, sIconHeight, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, sIconWidth, sIconHeight);
        icon.draw(new Canvas(bitmap));
        return new BitmapDrawable(sContext.getResources(), bitmap);
    }

    public static BitmapDrawable scale(Drawable icon) {
        return scaleDrawable(icon);
    }

    public static BitmapDrawable normalizeDrawable(Drawable icon) {
        return scaleDrawable(icon);
    }

    public static BitmapDrawable scalePackageIcon(Drawable icon) {
        return scaleDrawable(icon);
    }

    public static String getCacheKey(String packageName, String className) {
        return getIconFileName(packageName, className);
    }

    public static void cacheBitmap(String key, Bitmap bitmap) {
        synchronized (sCache) {
            sCache.put(key, bitmap);
        }
    }

    /** The icon cached for the package; null when none is. */
    public static Drawable getCachedDrawable(String packageName) {
        Bitmap bitmap;
        synchronized (sCache) {
            bitmap = sCache.get(getCacheKey(packageName, null));
        }
        return bitmap == null ? null : new BitmapDrawable(sContext.getResources(), bitmap);
    }

    /** Forgets the cached icon under the key, or every cached icon when the key is null. */
    public static void clearCache(String key) {
        synchronized (sCache) {
            if (key == null) {
                sCache.clear();
            } else {
                sCache.remove(key);
            }
        }
    }

    /** "package#class.png" for an activity's icon, "package.png" when className is null. */
    public static String getIconFileName(String packageName, String className) {
        return (className == null ? packageName : packageName + "#" + className) + ".png";
    }

    /**
     * The icon made before for the package or activity, else the theme's; null when neither has
     * one.
     */
    public static Drawable getCustomizedIcon(String packageName, String className) {
        return loadIconFile(sContext, getIconFileName(packageName, className));
    }

    /** The icon file made before, else the theme's, at the icon size; null when neither has it. */
    public static Drawable loadIconFile(Context context, String fileName) {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(sCustomizedDir, fileName).getPath());
        if (bitmap == null) {
            bitmap = loadThemeIcon(fileName);
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), scaleToIcon(bitmap));
    }

    /** The icon made before or the theme's for a class name alone; null when neither has one. */
    public static BitmapDrawable loadCustomIcon(Context context, String className) {
        return (BitmapDrawable) loadIconFile(context, getIconFileName(className, null));
    }

    /** The theme's picture of that name at its own size; null when the theme has none. */
    public static BitmapDrawable loadAssetDrawable(String fileName) {
        Bitmap bitmap = loadThemeIcon(fileName);
        return bitmap == null ? null : new BitmapDrawable(sContext.getResources(), bitmap);
    }

    /** Draws the icon at the icon size and keeps it as the package's or activity's icon file. */
    public static Drawable generateIconDrawable(String packageName, String className, Drawable icon) {
        Bitmap bitmap = scaleDrawable(icon).getBitmap();
        try {
            FileOutputStream out = new FileOutputStream(new File(sCustomizedDir, getIconFileName(packageName, className)));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // The icon is still shown; it is only made again next time.
        }
        return new BitmapDrawable(sContext.getResources(), bitmap);
    }

    /** The activity's customized icon, else its own icon customized; null when it has none. */
    public static Drawable loadIcon(Context context, PackageManager pm, ActivityInfo info) {
        Drawable icon = getCustomizedIcon(info.packageName, info.name);
        if (icon == null) {
            Drawable own = info.loadIcon(pm);
            icon = own == null ? null : generateIconDrawable(info.packageName, info.name, own);
        }
        return icon;
    }

    public static Drawable loadScaledIcon(Context context, PackageManager pm, ActivityInfo info) {
        return loadIcon(context, pm, info);
    }

    /** Forgets the icons made for the package, so the next load makes them again. */
    public static void clearIcon(String packageName) {
        File[] files = sCustomizedDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.equals(packageName + ".png") || name.startsWith(packageName + "#")) {
                files[i].delete();
            }
        }
    }

    /**
     * Makes the icons of every launcher activity again from the applied theme, telling the listener
     * how many are done.
     */
    public static void loadIcons(Context context, ProgressListener listener) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        listener.onStart(apps.size());
        for (ResolveInfo app : apps) {
            clearIcon(app.activityInfo.packageName);
        }
        for (int i = 0; i < apps.size(); i++) {
            loadIcon(context, pm, apps.get(i).activityInfo);
            listener.onProgress(i + 1);
        }
        listener.onComplete();
    }

    private static Bitmap loadThemeIcon(String fileName) {
        String themeDir = StorageUtils.getThemeDir();
        File icons = new File(themeDir == null ? "" : themeDir, "icons");
        if (icons.isDirectory()) {
            return BitmapFactory.decodeFile(new File(icons, fileName).getPath());
        }
        if (!icons.isFile()) {
            return null;
        }
        try {
            ZipFile zip = new ZipFile(icons);
            try {
                ZipEntry entry = zip.getEntry(fileName);
                if (entry == null) {
                    return null;
                }
                InputStream in = zip.getInputStream(entry);
                return BitmapFactory.decodeStream(in);
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
