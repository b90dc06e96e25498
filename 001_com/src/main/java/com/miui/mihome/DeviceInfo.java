/*
 * Static diagnostics helpers: one puts the device's build identifiers and system display metrics
 * into a single info log entry, the other formats the calling thread's identity as one line.
 * Neither keeps state, so each call reads current values afresh.
 */
package com.miui.mihome;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.miui.log.Logger;

public class DeviceInfo {

    /**
     * Public and mutable, but neither method here reads it, so logging happens whatever its value.
     */
    public static boolean sDebugEnabled = true;

    /**
     * Builds one newline-separated report of "NAME = value" pairs and logs it as a single entry
     * under the tag MiHomeCommon, so the whole snapshot stays together in the log.
     */
    public static void logDeviceInfo() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Build.ID = " + Build.ID + "\n");
        buffer.append("Build.DISPLAY = " + Build.DISPLAY + "\n");
        buffer.append("Build.PRODUCT = " + Build.PRODUCT + "\n");
        buffer.append("Build.DEVICE = " + Build.DEVICE + "\n");
        buffer.append("Build.BOARD = " + Build.BOARD + "\n");
        buffer.append("Build.CPU_ABI = " + Build.CPU_ABI + "\n");
        buffer.append("Build.CPU_ABI2 = " + Build.CPU_ABI2 + "\n");
        buffer.append("Build.MANUFACTURER = " + Build.MANUFACTURER + "\n");
        buffer.append("Build.BRAND = " + Build.BRAND + "\n");
        buffer.append("Build.MODEL = " + Build.MODEL + "\n");
        buffer.append("Build.BOOTLOADER = " + Build.BOOTLOADER + "\n");
        buffer.append("Build.HARDWARE = " + Build.HARDWARE + "\n");
        buffer.append("Build.HOST = " + Build.HOST + "\n");
        buffer.append("Build.SERIAL = " + Build.SERIAL + "\n");
        buffer.append("Build.TYPE = " + Build.TYPE + "\n");
        buffer.append("Build.TAGS = " + Build.TAGS + "\n");
        buffer.append("Build.USER = " + Build.USER + "\n");
        buffer.append("Build.UNKNOWN = " + Build.UNKNOWN + "\n");
        buffer.append("Build.VERSION.INCREMENTAL = "
                + Build.VERSION.INCREMENTAL + "\n");
        buffer.append("Build.VERSION.RELEASE = " + Build.VERSION.RELEASE
                + "\n");
        buffer.append("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + "\n");
        buffer.append("Build.VERSION.CODENAME = " + Build.VERSION.CODENAME
                + "\n");
        // The system-wide Resources are not configured for the current screen, so width and height
        // here need not match an activity's current orientation.
        Resources resource = Resources.getSystem();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        buffer.append("dm.density = " + metrics.density + "\n");
        buffer.append("dm.densityDpi = " + metrics.densityDpi + "\n");
        buffer.append("dm.scaledDensity = " + metrics.scaledDensity + "\n");
        buffer.append("dm.heightPixels = " + metrics.heightPixels + "\n");
        buffer.append("dm.widthPixels = " + metrics.widthPixels + "\n");
        buffer.append("dm.xdpi = " + metrics.xdpi + "\n");
        buffer.append("dm.ydpi = " + metrics.ydpi + "\n");
        Logger.info("MiHomeCommon", buffer.toString());
    }

    public static String getEmptyString() {
        return "";
    }

    /**
     * Joins the calling thread's name, id, priority and group name with labels: a thread named
     * main with id 1 and priority 5 in group main gives "main:(id)1:(priority)5:(group)main".
     */
    public static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        long id = thread.getId();
        StringBuffer buffer = new StringBuffer();
        buffer.append(thread.getName()).append(":(id)").append(id)
                .append(":(priority)").append(thread.getPriority())
                .append(":(group)").append(thread.getThreadGroup().getName());
        return buffer.toString();
    }

}
