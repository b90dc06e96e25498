package com.miui.home.util;

import com.miui.home.config.SdkUtils;

/**
 * How the platform lays out the screens that the resource browser and the theme settings show.
 */
public class AppConfig {

    // Preference.setIcon came with API level 11.
    public static boolean isPreferenceIconSupported() {
        return DeviceFeatures.isHoneycombOrLater();
    }

    // From API level 14 the system action bar is used, and it overlays the content.
    public static boolean isActionBarOverlay() {
        return SdkUtils.isIcsOrLater();
    }
}
