/*
 * Gathers process and display facts and frees the hardware rendering memory of this process's
 * windows. releaseHardwareMemory compares the top task's process name with this process's name.
 * When they differ, it goes through releaseHardwareMemoryOnDevice to destroyHardwareResources,
 * which reaches the window manager's private view and root lists by reflection. Density and screen
 * size are read from the default display on first use and kept in static fields. A stored zero
 * counts as unread, so the lookup repeats until a non-zero value is seen.
 */
package com.xiaomi.common.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.xiaomi.common.library.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Lazy caches for the display getters below; zero marks a value not yet read.
     */
    private static float sDensity = 0.0f;
    private static int sDensityDpi = 0;
    private static int sScreenWidth = 0;
    private static int sScreenHeight = 0;
    static int sLastX = -1;
    static int sLastY = -1;
    private static Rect sTmpRect = new Rect();

    /**
     * Scans the running app processes for an entry with this process's pid. Returns an empty
     * string when none matches, for example if the list does not include this process.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Resolves the base intent of the most recent task to the process name declared for its
     * activity. Returns an empty string when there is no task or the intent resolves to nothing.
     */
    public static String getTopActivityProcessName(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService("activity");
        PackageManager packageManager = activity.getPackageManager();
        // Asks for a single recent task, so only the front task is looked at.
        List tasks = manager.getRecentTasks(1, 2);
        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RecentTaskInfo info = (ActivityManager.RecentTaskInfo) tasks.get(0);
            if (info != null) {
                ResolveInfo resolveInfo = packageManager.resolveActivity(info.baseIntent, 0);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    return resolveInfo.activityInfo.processName;
                }
            }
        }
        return "";
    }

    /**
     * The hidden View method is called by name through ReflectUtils, and only when DeviceFeatures
     * reports display-list support. A null view does nothing.
     */
    public static void clearDisplayList(View view) {
        if (view != null && DeviceFeatures.supportsDisplayList()) {
            ReflectUtils.invokeStaticOrInstanceMethod(View.class, view, "clearDisplayList");
        }
    }

    /**
     * Walks the subtree depth-first. For each view it clears the display list, destroys hardware
     * resources and drops the drawing cache, then recurses into every child of a ViewGroup.
     */
    public static void clearViewHardwareCache(View view) {
        if (view != null && DeviceFeatures.supportsDisplayList()) {
            ReflectUtils.invokeStaticOrInstanceMethod(View.class, view, "clearDisplayList");
            ReflectUtils.invokeStaticOrInstanceMethod(View.class, view, "destroyHardwareResources");
            view.destroyDrawingCache();
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int N = parent.getChildCount();
                for (int i = 0; i < N; i++) {
                    clearViewHardwareCache(parent.getChildAt(i));
                }
            }
        }
    }

    public static void releaseHardwareMemory(ViewManager wm, Activity activity) {
        // Skipped when the device must keep hardware memory, or when the top task runs in this
        // same process. The top-task lookup is done a second time just for the log line.
        if (!DeviceFeatures.shouldKeepHardwareMemory() && !getTopActivityProcessName(activity).equals(getProcessName(activity))) {
            Logger.info(TAG, "releaseHAMemory on android " + Build.VERSION.SDK_INT + " in process : " + getTopActivityProcessName(activity));
            releaseHardwareMemoryOnDevice(wm);
        }
    }

    private static void releaseHardwareMemoryOnDevice(ViewManager wm) {
        // Repeats the keep-memory check and also skips one specific device model by its
        // Build.MODEL string.
        if (!DeviceFeatures.shouldKeepHardwareMemory() && !"X909".equals(Build.MODEL)) {
            destroyHardwareResources(wm);
        }
    }

    // Destroys hardware layers and resources of every window root, then trims renderer memory.
    private static void destroyHardwareResources(ViewManager wm) {
        try {
            Method methodGetInstance = null;
            // A passed ViewManager is used directly only if it is a WindowManagerImpl; otherwise
            // wmi stays null.
            WindowManagerImpl wmi = (wm == null || !(wm instanceof WindowManagerImpl)) ? null : (WindowManagerImpl) wm;
            Class clsWMG = ReflectUtils.loadClassQuietly(DeviceUtils.class.getClassLoader(), "android.view.WindowManagerImpl");
            // Chooses where the window lists live. The static getDefault of WindowManagerImpl is
            // used when it exists and no instance was passed. Otherwise the
            // WindowManagerGlobal.getInstance singleton is used when that class is present. With
            // neither, clsWMG stays WindowManagerImpl and wmi itself is read.
            if (DeviceFeatures.hasWindowManagerImplDefault() && wmi == null) {
                methodGetInstance = ReflectUtils.findMethodQuietly(clsWMG, "getDefault");
            } else if (DeviceFeatures.hasWindowManagerGlobal()) {
                clsWMG = ReflectUtils.loadClassQuietly(DeviceUtils.class.getClassLoader(), "android.view.WindowManagerGlobal");
                methodGetInstance = ReflectUtils.findMethodQuietly(clsWMG, "getInstance");
            }
            Object wmGlobal = wmi;
            if (methodGetInstance != null) {
                wmGlobal = methodGetInstance.invoke(null, new Object[0]);
            } else {
                Logger.warn(TAG, "destroyHardwareResources methodGetInstance is null");
            }
            // A null instance or class ends the call with a warning, and nothing is freed.
            if (wmGlobal == null || clsWMG == null) {
                Logger.warn(TAG, "destroyHardwareResources: wmGlobal or clsWMG is null");
                return;
            }
            View[] views;
            // The loops below index roots with the length of views, so the two fields are treated
            // as parallel lists of equal length.
            Field fieldViews = clsWMG.getDeclaredField("mViews");
            if (fieldViews == null) {
                Logger.warn(TAG, "destroyHardwareResources: mViews is null");
                return;
            }
            int N;
            int i;
            fieldViews.setAccessible(true);
            // Depending on DeviceFeatures, the field holds an ArrayList, which is copied into an
            // array here, or a plain array, which is cast.
            if (DeviceFeatures.usesWindowManagerViewLists()) {
                ArrayList<View> viewslist = (ArrayList) fieldViews.get(wmGlobal);
                views = new View[viewslist.size()];
                viewslist.toArray(views);
            } else {
                views = (View[]) fieldViews.get(wmGlobal);
            }
            Field fieldRoots = clsWMG.getDeclaredField("mRoots");
            if (fieldRoots == null) {
                Logger.warn(TAG, "destroyHardwareResources: mRoots is null");
                return;
            }
            ViewRootImpl[] roots;
            fieldRoots.setAccessible(true);
            if (DeviceFeatures.usesWindowManagerViewLists()) {
                ArrayList<ViewRootImpl> rootslist = (ArrayList) fieldRoots.get(wmGlobal);
                roots = new ViewRootImpl[rootslist.size()];
                rootslist.toArray(roots);
            } else {
                roots = (ViewRootImpl[]) fieldRoots.get(wmGlobal);
            }
            // A missing view list or a missing ViewRootImpl method stops the call before any root
            // is touched.
            Class<?> c = ReflectUtils.loadClassQuietly(DeviceUtils.class.getClassLoader(), "android.view.ViewRootImpl");
            Method methDestroyLayer = ReflectUtils.findMethodQuietly(c, "destroyHardwareLayers");
            Method methTerminate = ReflectUtils.findMethodQuietly(c, "terminateHardwareResources");
            if (views == null || methDestroyLayer == null || methTerminate == null) {
                Logger.warn(TAG, "destroyHardwareLayers or terminateHardwareResources is null");
                return;
            }
            // Every root's layers are destroyed in one pass before any root's hardware resources
            // are terminated in a second pass.
            synchronized (views) {
                N = views.length;
                for (i = 0; i < N; i++) {
                    methDestroyLayer.invoke(roots[i], new Object[0]);
                }
                for (i = 0; i < N; i++) {
                    methTerminate.invoke(roots[i], new Object[0]);
                }
            }
            // A missing HardwareRenderer class or trimMemory method skips the trim without error;
            // otherwise level 80 is passed.
            Class<?> clsRenderer = ReflectUtils.loadClassQuietly(DeviceUtils.class.getClassLoader(), "android.view.HardwareRenderer");
            Method methTrim = clsRenderer == null ? null : ReflectUtils.findMethodQuietly(clsRenderer, "trimMemory", Integer.TYPE);
            if (methTrim != null) {
                methTrim.invoke(clsRenderer, new Object[]{Integer.valueOf(80)});
            }
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "destroyHardwareResources", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "destroyHardwareResources", e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "destroyHardwareResources", e);
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "destroyHardwareResources", e);
        }
    }

    public static float getDensity() {
        if (sDensity == 0.0f) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) AppHolder.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            sDensity = dm.density;
        }
        return sDensity;
    }

    public static int getDensityDpi() {
        if (sDensityDpi == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) AppHolder.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            sDensityDpi = dm.densityDpi;
        }
        return sDensityDpi;
    }

    public static int getScreenWidth() {
        if (sScreenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) AppHolder.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            sScreenWidth = dm.widthPixels;
        }
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        if (sScreenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) AppHolder.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            sScreenHeight = dm.heightPixels;
        }
        return sScreenHeight;
    }

    /**
     * getIdentifier returns 0 when the framework has no navigation_bar_height dimension; in that
     * case the app's own default dimension is used instead.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return resources.getDimensionPixelSize(R.dimen.default_navigation_bar_height);
    }
}
