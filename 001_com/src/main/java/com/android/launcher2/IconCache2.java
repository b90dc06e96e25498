/*
 * Resolves launcher icons from several sources and keeps results in a map from ComponentName to
 * soft references, so entries can be reclaimed under memory pressure and are then rebuilt on
 * demand. getIcon works from an intent: it tries a stored provider row for itemType 1, then the
 * memory map, then the resolved activity, then the default icon. getPackageIcon and
 * getIconWithFallback first try the memory map and icon files through AppIconLoader, then fall
 * back to the provider or to getIcon. They write converted bitmaps back to both caches. remove
 * drops one package's entries and flush drops all of them.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.miui.log.Logger;
import miui.mihome.content.icon.AppIconLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IconCache2 {
    private final LauncherApplication context;
    private final PackageManager mPackageManager;
    /**
     * Values are SoftReference wrappers, so a key that is present can still yield null. 50 is only
     * the initial capacity, not a limit.
     */
    private final HashMap cache = new HashMap(50);
    private Drawable defaultIcon;

    public IconCache2(LauncherApplication paramLauncherApplication) {
        this.context = paramLauncherApplication;
        this.mPackageManager = paramLauncherApplication.getPackageManager();
        this.defaultIcon = loadDefaultIcon();
    }

    private Drawable loadDefaultIcon() {
        return this.mPackageManager.getDefaultActivityIcon();
    }

    /**
     * Refreshes the fallback icon only. Entries already cached keep whatever drawable they hold.
     */
    public void reloadDefaultIcon() {
        this.defaultIcon = loadDefaultIcon();
    }

    public Drawable getDefaultIcon() {
        return this.defaultIcon;
    }

    /**
     * Drops every cached entry whose key names packageName. This includes the package-level key
     * created by getPackageIcon.
     */
    public void remove(String packageName) {
        synchronized (this.cache) {
            // Matching keys are collected first and removed afterwards, because removing from the
            // map while iterating its keySet would throw ConcurrentModificationException.
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = this.cache.keySet().iterator();
            while (localIterator.hasNext()) {
                ComponentName localComponentName = (ComponentName) localIterator.next();
                if (packageName.equals(localComponentName.getPackageName())) {
                    localArrayList.add(localComponentName);
                }
            }
            localIterator = localArrayList.iterator();
            while (localIterator.hasNext()) {
                ComponentName localComponentName = (ComponentName) localIterator.next();
                this.cache.remove(localComponentName);
            }
            return;
        }
    }

    public void flush() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * Returns null only if the default icon itself is null. For itemType 1, the provider row with
     * this id is tried first, and the id is embedded directly in the selection string.
     */
    public Drawable getIcon(Intent paramIntent, int itemType, long itemId) {
        if (paramIntent == null) {
            return this.defaultIcon;
        }
        synchronized (this.cache) {
            Drawable localObject = null;
            if (itemType == 1) {
                localObject = loadIconFromCursor(LauncherSettingsProvider.CONTENT_URI, ItemProjection.COLUMNS, "favorites._id = '" + itemId + "'", null, null);
            }
            if (localObject == null) {
                ComponentName localComponentName = paramIntent.getComponent();
                if (localComponentName != null) {
                    localObject = getCachedIcon(localComponentName);
                    if (localObject == null) {
                        ResolveInfo localResolveInfo = this.mPackageManager.resolveActivity(paramIntent, 0);
                        if (localResolveInfo != null) {
                            // The itemType 1 test selects the shortcut path in loadResolvedIcon. A
                            // null result is still cached, but its soft reference yields null, so
                            // the next call resolves the activity again.
                            localObject = loadResolvedIcon(localResolveInfo, itemType == 1);
                            cacheIcon(localComponentName, localObject);
                        }
                    }
                }
            }
            if (localObject == null) {
                localObject = this.defaultIcon;
            }
            return localObject;
        }
    }

    /**
     * Reads only the first matching row. Column 19 is kept as i for the decoration step at the
     * end, and column 3 selects where the drawable comes from.
     */
    private Drawable loadIconFromCursor(Uri uri, String[] projection,
                                        String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        Drawable drawable = null;
        int i = -1;
        cursor = context.getContentResolver().query(uri, projection,
                selection, selectionArgs, sortOrder);
        try {
            if (cursor != null && cursor.moveToNext()) {
                i = cursor.getInt(19);
                switch (cursor.getInt(3)) {
                    // Source 0 looks up a drawable by name in another package. getIdentifier with
                    // a null type and package needs a full package:type/name string, and any
                    // failure leaves the drawable null.
                    case 0: {
                        String packageName = cursor.getString(5);
                        String resource = cursor.getString(6);
                        if (resource == null) {
                            Logger.warn("Launcher.IconCache", packageName + "'s resouceName is null, get icon failed!");
                            // This early return skips decoration, though the finally block still
                            // closes the cursor.
                            return null;
                        }
                        PackageManager localPackageManager = this.context.getPackageManager();
                        try {
                            Resources localResources = localPackageManager.getResourcesForApplication(packageName);
                            drawable = localResources != null
                                    ? localResources.getDrawable(localResources.getIdentifier(resource, null, null)) : null;
                        } catch (Exception localException) {
                            drawable = null;
                        }
                        if (drawable != null) {
                            break;
                        }
                        // falls through to the stored bitmap when the resource could not be loaded
                    }
                    // Source 1 decodes the bitmap stored in column 4. Source 0 also ends up here
                    // after a failed resource lookup.
                    case 1: {
                        Bitmap localBitmap = LauncherModel.getBitmapFromCursor(cursor, 4);
                        if (localBitmap != null) {
                            drawable = new BitmapDrawable(this.context.getResources(), localBitmap);
                        }
                        break;
                    }
                    default:
                        drawable = null;
                        break;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Decoration trace: an i of 1 or 16 leaves the drawable as loaded. Otherwise bit 0x2
        // chooses the method: i = 2 or 3 is wrapped, while i = 0 or 4 goes to decorateIcon. With
        // no row, i stays -1, but the drawable is null, so nothing runs.
        if ((drawable != null) && (1 != i) && (16 != i)) {
            if ((i & 0x2) != 0) {
                drawable = AppIconLoader.wrapIcon(drawable);
            } else {
                drawable = AppIconLoader.decorateIcon(drawable, true);
            }
        }
        return drawable;
    }


    /**
     * Keys a package-level icon by a ComponentName built from the package alone. It tries the
     * memory map, then the saved png named after the package, then the icon file via getPngIcon,
     * then a provider row whose iconPackage matches, then the default icon.
     */
    public Drawable getPackageIcon(String paramString) {
        ComponentName localComponentName = new ComponentName(paramString, "");
        Drawable localDrawable = getCachedIcon(localComponentName);
        if (localDrawable == null) {
            String str = new StringBuffer(paramString).append(".png").toString();
            localDrawable = AppIconLoader.loadCachedIcon(str);
            // A hit in the saved png cache is only added to the memory map.
            if (localDrawable != null) {
                cacheIcon(localComponentName, localDrawable);
            } else {
                if (localDrawable == null) {
                    // An icon-file hit is cached in memory and returned as loaded, without bitmap
                    // conversion and without being saved to the png cache.
                    localDrawable = getPngIcon(paramString);
                    if (localDrawable != null) {
                        cacheIcon(localComponentName, localDrawable);
                        return localDrawable;
                    }
                }
                if (localDrawable == null) {
                    localDrawable = loadIconFromCursor(LauncherSettingsProvider.CONTENT_URI, ItemProjection.COLUMNS, "iconPackage = ?", new String[]{paramString}, null);
                }
                if (localDrawable == null)
                    localDrawable = this.defaultIcon;
                if (localDrawable != null) {
                    // Only provider or default results reach this point. They are converted to a
                    // bitmap and saved as package.png, so the next lookup stops at loadCachedIcon.
                    // The cast requires toBitmapIcon to return a BitmapDrawable.
                    localDrawable = AppIconLoader.toBitmapIcon(localDrawable, true);
                    AppIconLoader.saveCachedIcon(str, ((BitmapDrawable) localDrawable).getBitmap());
                    cacheIcon(localComponentName, localDrawable);
                }
            }
        }
        return localDrawable;
    }

    /**
     * When className is given, tries the memory map, the saved className.png and a custom icon
     * before falling back to getIcon. The key pairs the launcher's own package name with that
     * class name.
     */
    public Drawable getIconWithFallback(String className, Intent shortcutIntent,
                                        int itemType, long itemId) {
        Drawable png = null;
        ComponentName localComponentName = null;
        String str = null;
        if (className != null) {
            localComponentName = new ComponentName(this.context, className);
            png = getCachedIcon(localComponentName);
            if (png != null) {
                return png;
            }
            str = new StringBuffer(className).append(".png").toString();
            png = AppIconLoader.loadCachedIcon(str);
            if (png != null) {
                cacheIcon(localComponentName, png);
                return png;
            }
            if (png == null) {
                png = AppIconLoader.loadCustomIcon(this.context, className);
                if (png != null) {
                    cacheIcon(localComponentName, png);
                    return png;
                }
            }
        }
        if (png == null) {
            png = getIcon(shortcutIntent, itemType, itemId);
        }
        // The fallback result is always converted to a bitmap. It is saved and cached under the
        // class key only when a className was given, so a null className stores nothing here.
        if (png != null) {
            png = AppIconLoader.toBitmapIcon(png, true);
            if (str != null) {
                AppIconLoader.saveCachedIcon(str, ((BitmapDrawable) png).getBitmap());
                cacheIcon(localComponentName, png);
            }
        }
        return png;
    }

    public Drawable getPngIcon(String packageName) {
        return AppIconLoader.loadIconFile(this.context, packageName + ".png");
    }

    /**
     * Returns null both for a missing key and for an entry whose referent has been cleared.
     */
    private Drawable getCachedIcon(ComponentName componentName) {
        SoftReference localSoftReference = (SoftReference) this.cache.get(componentName);
        return localSoftReference != null ? (Drawable) localSoftReference.get() : null;
    }

    private void cacheIcon(ComponentName componentName, Drawable drawable) {
        this.cache.put(componentName, new SoftReference(drawable));
    }

    /**
     * For apps, delegates to AppIconLoader.loadActivityIcon. For shortcuts, takes the activity's
     * icon resource, then the application's, then the default icon, and wraps the result. A
     * missing package or resource leaves the result null, so getIcon falls back to the default
     * icon.
     */
    private Drawable loadResolvedIcon(ResolveInfo resolveInfo, boolean fromShortcut) {
        Drawable localObject = null;
        try {
            if (!fromShortcut) {
                localObject = AppIconLoader.loadActivityIcon(this.context, this.mPackageManager, resolveInfo.activityInfo);
            } else {
                ApplicationInfo localApplicationInfo = this.mPackageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                Resources localResources = this.mPackageManager.getResourcesForApplication(localApplicationInfo);
                if (resolveInfo.activityInfo.icon != 0)
                    localObject = localResources.getDrawable(resolveInfo.activityInfo.icon);
                else if (resolveInfo.activityInfo.applicationInfo.icon != 0)
                    localObject = localResources.getDrawable(resolveInfo.activityInfo.applicationInfo.icon);
                else
                    localObject = this.defaultIcon;
                localObject = AppIconLoader.wrapIcon(localObject);
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        } catch (Resources.NotFoundException localNotFoundException) {
        }
        return localObject;
    }
}
