/*
 * Supplies launcher icons from three sources: an activity icon from the package manager, a stored
 * icon from the favorites table, or an icon-pack image by name. It falls back to the platform's
 * default activity icon when none is found. Activity icons are cached in a map of soft references
 * keyed by component. getIcon holds the map's lock around every lookup, and remove and flush take
 * the same lock to drop one package's entries or all of them. loadActivityIcon is called only from
 * inside getIcon's lock.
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

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import miui.mihome.content.graphics.BitmapScaler;

public class IconCache
{
    private final LauncherApplication context;
    /**
     * Maps ComponentName to a SoftReference of a Drawable, so entries can vanish under memory
     * pressure and are then loaded again.
     */
    private final HashMap iconMap = new HashMap(50);
    private final PackageManager mPackageManager;
    /**
     * Loaded at construction and by refreshDefaultIcon, and returned whenever no other icon is
     * found.
     */
    private Drawable defaultIcon;

    public IconCache(LauncherApplication launcherApplication)
    {
        super();
        context = launcherApplication;
        mPackageManager = context.getPackageManager();
        defaultIcon = loadDefaultIcon();
    }

    private Drawable loadDefaultIcon()
    {
        return mPackageManager.getDefaultActivityIcon();
    }

    public void refreshDefaultIcon()
    {
        defaultIcon = loadDefaultIcon();
    }

    public Drawable getDefaultIcon()
    {
        return defaultIcon;
    }

    public void remove(String name)
    {
        Object obj;
        synchronized (iconMap)
        {
            obj = iconMap.keySet();
            // Matching keys are collected first and removed after the loop, because removing from
            // a HashMap while iterating its key set makes the iterator throw
            // ConcurrentModificationException.
            ArrayList arrayList = new ArrayList();
            Iterator iterator = ((Set) (obj)).iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                ComponentName componentName = (ComponentName)iterator.next();
                if (name.equals(componentName.getPackageName()))
                {
                    arrayList.add(componentName);
                }
            } while (true);
            iterator = arrayList.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                obj = (ComponentName)iterator.next();
                iconMap.remove(obj);
            } while (true);
        }
    }

    public void flush()
    {
        synchronized (iconMap)
        {
            iconMap.clear();
        }
    }

    public Drawable getIcon(Intent intent, int mode)
    {
        Drawable icon = null;
        // A null intent returns the default icon without touching the map.
        if (intent == null) {
            icon = defaultIcon;
        } else
        {
            synchronized (iconMap) {
                // Mode 1 first looks for a favorites row whose intent column equals the intent's
                // URI form.
                if (mode == 1)
                {
                    Uri uri = FavoritesContract.CONTENT_URI;
                    String[] projection = ItemQuery.COLUMNS;
                    String selection = "intent = ?";
                    icon = loadFromDatabase(uri, projection, selection, new String[] { intent.toUri(0) }, null);
                }
                if (icon == null)
                {
                    ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
                    ComponentName componentName = intent.getComponent();
                    boolean reload;
                    // Mode 1 reloads from the package's resources and bypasses the map; other
                    // modes read and fill it. Both need a resolvable activity and an explicit
                    // component, otherwise the default icon is used.
                    if (mode == 1)
                    {
                        reload = true;
                    }
                    else
                    {
                        reload = false;
                    }
                    if (resolveInfo != null && componentName != null)
                    {
                        icon = loadActivityIcon(componentName, resolveInfo, reload);
                    }
                }
                if (icon == null)
                {
                    icon = defaultIcon;
                }
            }
        }
        return icon;
    }

    private Drawable loadFromDatabase(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Drawable drawable = null;
        int i = -1;
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        try
        {
            // Only the first matching row is read. Column 3 picks the case: 0 loads the resource
            // named in column 6 from the package in column 5, and 1 decodes the bitmap in column
            // 4. Any other value yields null.
            if (cursor != null && cursor.moveToNext())
            {
                i = cursor.getInt(19);
                switch (cursor.getInt(3))
                {
                case 0:
                    String iconPackage = cursor.getString(5);
                    String iconResource = cursor.getString(6);
                    PackageManager packageManager = context.getPackageManager();
                    try
                    {
                        // A missing package or resource is swallowed, leaving drawable null so the
                        // bitmap case runs.
                        Resources resources = packageManager.getResourcesForApplication(iconPackage);
                        if (resources != null)
                        {
                            drawable = resources.getDrawable(resources.getIdentifier(iconResource, null, null));
                        }
                    }
                    catch (Exception exception)
                    {
                    }
                    if (drawable != null)
                    {
                        break;
                    }
                    // no resource icon found, fall back to the stored bitmap

                case 1:
                    Bitmap bitmap = LauncherModel.getBitmapFromCursor(cursor, 4);
                    if (bitmap != null)
                    {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                    break;

                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // The drawable is scaled unless column 19 held 1. With no row, i stays -1, but drawable is
        // then null.
        if (drawable != null && 1 != i)
        {
            drawable = BitmapScaler.scaleDrawable(drawable);
        }
        return drawable;
    }

    public Drawable getIconPackIcon(String iconName)
    {
        Drawable drawable = null;
        StringBuffer stringBuffer = new StringBuffer(iconName);
        stringBuffer.append(".png");
        String fileName = stringBuffer.toString();
        // Lookup order is the scaler's cache, then a PNG file named after the icon, then a
        // favorites row whose iconPackage equals the name. Only a newly loaded drawable is
        // normalized and cached under the key for this name.
        drawable = BitmapScaler.getCachedDrawable(iconName);
        if (drawable == null)
        {
            if (drawable == null)
            {
                drawable = loadPngIcon(iconName);
            }
            if (drawable == null)
            {
                Uri uri = FavoritesContract.CONTENT_URI;
                String[] projection = ItemQuery.COLUMNS;
                String selection = "iconPackage = ?";
                drawable = loadFromDatabase(uri, projection, selection, new String[] { iconName }, null);
            }
            if (drawable != null)
            {
                drawable = BitmapScaler.normalizeDrawable(drawable);
                BitmapScaler.cacheBitmap(BitmapScaler.getCacheKey(iconName, null), ((BitmapDrawable)drawable).getBitmap());
            }
        }
        return drawable;
    }

    public Drawable loadPngIcon(String iconName)
    {
        // The name gets a .png suffix, so "camera" becomes "camera.png", and is loaded through
        // BitmapScaler.loadIconFile.
        StringBuffer stringBuffer = new StringBuffer(iconName);
        stringBuffer.append(".png");
        String fileName = stringBuffer.toString();
        return BitmapScaler.loadIconFile(context, fileName);
    }

    private Drawable loadActivityIcon(ComponentName componentName, ResolveInfo resolveInfo, boolean reload)
    {
        Object drawable = null;
        // With reload the map is neither read nor written.
        SoftReference softReference = reload ? null : (SoftReference)iconMap.get(componentName);
        Drawable tmpDrawable;
        if (softReference != null)
        {
            tmpDrawable = (Drawable)softReference.get();
        }
        else
        {
            tmpDrawable = null;
        }
        if (tmpDrawable == null)
        {
            try
            {
                if (reload)
                {
                    ApplicationInfo applicationinfo = mPackageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                    Resources resources = mPackageManager.getResourcesForApplication(applicationinfo);
                    // The activity's own icon comes first, then the application icon, then the
                    // platform default. The first two are read from the package's resources.
                    if (resolveInfo.activityInfo.icon != 0)
                        drawable = resources.getDrawable(resolveInfo.activityInfo.icon);
                    else if (resolveInfo.activityInfo.applicationInfo.icon != 0)
                        drawable = resources.getDrawable(resolveInfo.activityInfo.applicationInfo.icon);
                    else
                        drawable = mPackageManager.getDefaultActivityIcon();
                    drawable = BitmapScaler.normalizeDrawable(((Drawable) (drawable)));
                }
                else
                {
                    drawable = BitmapScaler.loadScaledIcon(context, mPackageManager, resolveInfo.activityInfo);
                }
                tmpDrawable = ((Drawable) (drawable));
            }
            catch (android.content.pm.PackageManager.NameNotFoundException e)
            {

            }
            catch (android.content.res.Resources.NotFoundException notfoundexception)
            {

            }
            // A missing package or resource leaves the icon null, and getIcon then uses the
            // default. The null is stored inside a soft reference, so the next call loads again.
            if (!reload)
            {
                iconMap.put(componentName, new SoftReference(tmpDrawable));
            }
        }
        return tmpDrawable;
    }
}
