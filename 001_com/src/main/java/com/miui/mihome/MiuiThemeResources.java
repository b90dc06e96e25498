/*
 * A Resources subclass, built over an existing instance, that serves themed drawables, colors and
 * strings before the normal lookups. Each request maps its id to a theme package in
 * getThemeProvider and asks that package's ThemeProvider. Drawables also go through getValue, a
 * decode of the theme asset stream and a weak cache of ConstantState keyed by asset cookie and
 * data. The cache and the shared TypedValue are touched only while holding the mTmpValue monitor.
 * Ids in the android and miui packages get no provider.
 */
package com.miui.mihome;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.android.launcher2.DeviceUtils;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miui.mihome.content.theme.ThemeAssetInfo;
import miui.mihome.content.theme.ThemeProvider;

public class MiuiThemeResources extends Resources {
    private static String TAG = "MiHomeLog-MiuiThemeResources";
    private static ArrayList<String> systemUiResources = new ArrayList<String>();
    public static ArrayList<String> frameworkResources = new ArrayList<String>();
    public static ArrayList<String> frameworkMiuiResources = new ArrayList<String>();
    public static ArrayList<String> shortResourceNames = new ArrayList<String>();

    static {
        // Entries are full names as getResourceName returns them and are matched exactly.
        // getThemeProvider sends names in systemUiResources, frameworkResources and
        // frameworkMiuiResources to com.android.systemui, framework-res and framework-miui-res
        // respectively.
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_lock_tip");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_unlock_tip");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_lock_flag");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_bg");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_bg_high");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_bg_low");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_outer_low");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_outer_high");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_fore_high_normal");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_fore_high_pressed");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_fore_low_pressed");
        systemUiResources.add("com.miui.mihome2:drawable/recent_task_clear_button_fore_low_normal");
        systemUiResources.add("com.miui.mihome2:string/status_bar_recent_memory_info");
        frameworkResources.add("com.miui.mihome2:drawable/dialog_full_holo_light");
        frameworkResources.add("com.miui.mihome2:drawable/menu_hardkey_panel_holo_light");
        frameworkResources.add("com.miui.mihome2:drawable/spinner_48_inner_holo");
        frameworkResources.add("com.miui.mihome2:drawable/spinner_48_outer_holo");
        frameworkResources.add("com.miui.mihome2:color/dim_foreground_holo_light");
        frameworkMiuiResources.add("com.miui.mihome2:drawable/v5_menu_full_bg_light");
        shortResourceNames.add("v5_menu_full_bg_light");
    }
    // Theme package name of the first resource resolved through a provider.
    private String resourcePackageName;

    /**
     * Maps an asset key to a WeakReference of a Drawable.ConstantState, so an entry lapses once
     * nothing else holds the state; guarded by mTmpValue.
     */
    private final LongObjectMap drawableCache = new LongObjectMap();
    private final TypedValue mTmpValue = new TypedValue();

    /**
     * Shares the origin's assets, display metrics and configuration. Copying mCompatibilityInfo by
     * reflection and then calling updateConfiguration makes this instance apply the same
     * compatibility settings. The outcome is logged. Nothing is copied when the origin's field
     * reads as null or can't be found.
     */
    public MiuiThemeResources(Resources origin) {
        super(origin.getAssets(), origin.getDisplayMetrics(), origin.getConfiguration());
        // Drawables named by class in XML load through the original's class loader, as before.
        ReflectionUtils.setField(Resources.class, "mClassLoader", this, origin.getClassLoader());
        Object compatibilityInfo = ReflectionUtils.getField(Resources.class, "mCompatibilityInfo", origin);
        if (compatibilityInfo != null) {
            boolean success = ReflectionUtils.setField(Resources.class, "mCompatibilityInfo", this, compatibilityInfo);
            if (success) {
                updateConfiguration(getConfiguration(), getDisplayMetrics());
            }
            Log.i(TAG, "Construct: " + success);
        }
    }

    /**
     * Resolves the id into the shared mTmpValue under its lock, then tries the theme. A missing id
     * throws NotFoundException, except on devices picked by the first DeviceUtils check, where
     * null is returned. If the theme yields nothing, devices picked by the second check try the
     * high-density variant, ignoring its NotFoundException. Only then does super.getDrawable run.
     */
    @Override
    public Drawable getDrawable(int id) {
        Drawable d = null;
        synchronized (mTmpValue) {
            final TypedValue value = mTmpValue;
            try {
                // Passing true resolves references, so value ends up describing the final
                // resource, such as its file path string.
                getValue(id, value, true);
            } catch (android.content.res.Resources.NotFoundException e) {
                if (DeviceUtils.isLenovoDevice()) {
                    return null;
                }
                throw e;
            }
            d = loadDrawableFromValue(value, id);
        }
        if (d == null && DeviceUtils.isMeizuM03x()) {
            try {
                d = getDrawableForDensity(id, DisplayMetrics.DENSITY_HIGH);
            } catch (NotFoundException e) {
            }
        }
        if (d == null) {
            d = super.getDrawable(id);
        }
        return d;
    }

    /**
     * Returns null for anything that is not a file path string or that names an XML file, which
     * leaves those to super.getDrawable. The cache is checked before the provider is asked, and a
     * new drawable is cached only when it supplies a ConstantState.
     */
    private Drawable loadDrawableFromValue(TypedValue value, int id) {
        if (value.type != TypedValue.TYPE_STRING) {
            return null;
        }

        final String file = value.string.toString();

        if (file.endsWith(".xml")) {
            return null;
        }

        // The cookie goes in the high 32 bits and the data in the low ones: cookie 2 with data 5
        // gives 8589934597.
        final long key = (((long) value.assetCookie) << 32) | value.data;
        Drawable dr = getCachedDrawable(key);
        if (dr != null) {
            return dr;
        }
        ThemeProvider provider = getThemeProvider(id);
        if (provider != null) {
            ThemeAssetInfo assetInfo = provider.getAssetInfo(value.assetCookie,
                    file);
            if (assetInfo != null) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A positive asset density takes precedence over value.density in
                    // createFromResourceStream, so scaling starts from the theme asset's own
                    // density.
                    if (assetInfo.mDensity > 0) {
                        options.inDensity = assetInfo.mDensity;
                    }
                    // Devices matched by this DeviceUtils check use the platform's
                    // Drawable.createFromResourceStream instead of the local copy.
                    if (DeviceUtils.isPadFone()) {
                        dr = Drawable.createFromResourceStream(this, value, assetInfo.stream, file, options);
                    } else {
                        dr = createFromResourceStream(this, value, assetInfo.stream,
                                file, options);
                    }
                } catch (OutOfMemoryError e) {
                }

                // An OutOfMemoryError while decoding leaves dr null, so the superclass loads the
                // drawable instead. The stream is closed either way, and close failures are
                // ignored.
                try {
                    assetInfo.stream.close();
                } catch (Exception e) {
                }
            }
        }

        if (dr != null) {
            dr.setChangingConfigurations(value.changingConfigurations);
            Drawable.ConstantState cs = dr.getConstantState();
            if (cs != null) {
                drawableCache.put(key, new WeakReference<Drawable.ConstantState>(cs));
            }
        }
        return dr;
    }

    /**
     * Decodes the stream into a NinePatchDrawable when the bitmap carries a valid nine-patch
     * chunk, or into a BitmapDrawable otherwise. It returns null for a null stream or a failed
     * decode. inDensity keeps any preset value; otherwise it takes value.density, with
     * TypedValue.DENSITY_DEFAULT mapped to 160 and DENSITY_NONE left at 0. The target density is
     * the resources' densityDpi, so a 240 dpi asset on a 320 dpi screen is scaled by 4/3.
     */
    private Drawable createFromResourceStream(Resources res, TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts) {
        Drawable d = null;

        if (is != null) {
            Rect padding = new Rect();
            if (opts == null) {
                opts = new BitmapFactory.Options();
            }
            opts.inScreenDensity = DisplayMetrics.DENSITY_DEVICE;

            if (opts.inDensity == 0 && value != null) {
                final int density = value.density;
                if (density == TypedValue.DENSITY_DEFAULT) {
                    opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                } else if (density != TypedValue.DENSITY_NONE) {
                    opts.inDensity = density;
                }
            }

            // Before ICS, nine-patch files get target density 0 and are decoded unscaled.
            if (SdkUtils.isBeforeIcs() && srcName.endsWith(".9.png")) {
                opts.inTargetDensity = 0;
            } else if (opts.inTargetDensity == 0 && res != null) {
                opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            }

            final Bitmap bm = BitmapFactory.decodeStream(is, padding, opts);
            if (bm != null) {
                byte[] np = bm.getNinePatchChunk();
                // padding is dropped together with the chunk, so a plain bitmap carries no
                // padding.
                if (np == null || !NinePatch.isNinePatchChunk(np)) {
                    np = null;
                    padding = null;
                }
                if (SdkUtils.isJellyBeanOrLater()) {
                    // The optical insets are the bitmap's layout bounds: left, top, right, bottom.
                    Rect opticalInsets = new Rect();
                    bm.getOpticalInsets(opticalInsets);
                    d = createNinePatchDrawable(res, bm, np, padding, opticalInsets, srcName);
                } else {
                    d = createNinePatchDrawableSimple(res, bm, np, padding, srcName);
                }
            }
        }
        return d;
    }

    private static Drawable createNinePatchDrawable(Resources res,
            Bitmap bitmap, byte[] chunk, Rect padding, Rect opticalInsets, String srcName) {
        if (chunk != null) {
            return new NinePatchDrawable(res, bitmap, chunk, padding, opticalInsets, srcName);
        } else {
            return new BitmapDrawable(res, bitmap);
        }
    }

    private static Drawable createNinePatchDrawableSimple(Resources res,
            Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
        if (chunk != null) {
            return new NinePatchDrawable(res, bitmap, chunk, padding, srcName);
        } else {
            return new BitmapDrawable(res, bitmap);
        }
    }

    /**
     * Returns a new drawable from a live cached state, or null. An entry whose state was collected
     * is removed.
     */
    private Drawable getCachedDrawable(long key) {
        synchronized (mTmpValue) {
            WeakReference<Drawable.ConstantState> wr = (WeakReference<Drawable.ConstantState>) drawableCache.get(key);
            if (wr != null) {   // we have the key
                Drawable.ConstantState entry = wr.get();
                if (entry != null) {
                    return entry.newDrawable(this);
                } else { // our entry has been purged
                    drawableCache.delete(key);
                }
            }
        }
        return null;
    }

    /**
     * Picks the theme package for an id: the fixed name lists first, then the id's own package.
     * com.miui.mihome2 maps to com.miui.home when a "com.miui.home" entry exists in the theme
     * directory, and to com.android.launcher otherwise. Id 0, an unknown id and the android and
     * miui packages return null.
     */
    ThemeProvider getThemeProvider(int id) {
        ThemeProvider provider = null;
        try {
            if (id != 0) {
                String packageName = null;
                final String resourceName = getResourceName(id);
                if (systemUiResources.contains(resourceName)) {
                    packageName = "com.android.systemui";
                } else if (frameworkResources.contains(resourceName)) {
                    packageName = "framework-res";
                } else if (frameworkMiuiResources.contains(resourceName)) {
                    packageName = "framework-miui-res";
                } else {
                    packageName = getResourcePackageName(id);
                    if ("com.miui.mihome2".equals(packageName)) {
                        if (new File (StorageUtils.getThemePath(), "com.miui.home").exists()) {
                            packageName = "com.miui.home";
                        } else {
                            packageName = "com.android.launcher";
                        }
                    }
                }
                if (!"android".equals(packageName) && !"miui".equals(packageName)) {
                    // Records the first package that gets here; the second check under the lock
                    // keeps a racing thread from overwriting it.
                    if (resourcePackageName == null) {
                        synchronized (this) {
                            if (resourcePackageName == null) {
                                resourcePackageName = packageName;
                            }
                        }
                    }
                    provider = ThemeProvider.getProvider(this, packageName);
                }
            }
        } catch (NotFoundException e) {
        }
        return provider;
    }

    /**
     * Providers whose theme info package contains com.android.launcher are skipped for colors,
     * though getString still uses them. A null themed color falls back to super.getColor.
     */
    @Override
    public int getColor(int id) {
        Integer color = null;
        ThemeProvider provider = getThemeProvider(id);
        if (provider != null && !isLauncherProvider(provider)) {
            color = provider.getThemeColor(id);
        }
        return color != null ? color : super.getColor(id);
    }

    @Override
    public String getString(int id) {
        CharSequence value = null;
        ThemeProvider provider = getThemeProvider(id);
        if (provider != null) {
            value = provider.getThemeString(id);
        }
        return value != null ? value.toString() : super.getString(id);
    }

    private boolean isLauncherProvider(ThemeProvider provider) {
        return provider.getThemeInfo().getPackageName().contains("com.android.launcher");
    }
}
