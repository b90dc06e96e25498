package com.miui.home.util;

import android.os.Build;

import com.miui.home.config.SdkUtils;

/**
 * The device's model and the drawing and widget features of its API level.
 */
public class DeviceConfig {
    public static final String MODEL = Build.MODEL;

    public static boolean isHoneycombOrLater() {
        return DeviceFeatures.isHoneycombOrLater();
    }

    public static boolean isJellyBeanOrLater() {
        return SdkUtils.isJellyBeanOrLater();
    }

    public static boolean supportsPropertyAnimation() {
        return isHoneycombOrLater();
    }

    public static boolean hasGridViewChoiceMode() {
        return isHoneycombOrLater();
    }

    public static boolean isHardwareAccelerated() {
        return isHoneycombOrLater();
    }

    public static boolean isHardwareAccelerationSupported() {
        return isHoneycombOrLater();
    }

    public static boolean isLayerDrawingEnabled() {
        return isHoneycombOrLater();
    }

    public static boolean shouldUseThreadPool() {
        return isHoneycombOrLater();
    }

    public static boolean supportsEditScale() {
        return isHoneycombOrLater();
    }

    // KeyguardManager.isKeyguardLocked came with API level 16.
    public static boolean canCheckKeyguardLocked() {
        return isJellyBeanOrLater();
    }

    // Crash logs go out only when the user turns the setting on.
    public static boolean isUploadLogByDefault() {
        return false;
    }
}
