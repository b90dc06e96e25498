package com.miui.home.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.miui.home.config.SdkUtils;

/**
 * What the running platform offers: each check names the API level or system property that the
 * feature came with.
 */
public class DeviceFeatures {

    public static int getSdkVersion() {
        return SdkUtils.getSdkVersion();
    }

    // View alpha, transforms, layers, property animators and executors came with API level 11.
    public static boolean isHoneycombOrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrLater() {
        return SdkUtils.isJellyBeanOrLater();
    }

    public static boolean supportsViewTransforms() {
        return isHoneycombOrLater();
    }

    public static boolean supportsViewAlpha() {
        return isHoneycombOrLater();
    }

    public static boolean supportsImageAlpha() {
        return isHoneycombOrLater();
    }

    public static boolean supportsDirectScale() {
        return isHoneycombOrLater();
    }

    public static boolean useHardwareLayers() {
        return isHoneycombOrLater();
    }

    public static boolean prefersSoftwareLayer() {
        return !SdkUtils.isIcsOrLater();
    }

    public static boolean supportsDisplayList() {
        return isHoneycombOrLater();
    }

    public static boolean skipSameAlpha() {
        return isHoneycombOrLater();
    }

    public static boolean isScaleAnimationEnabled() {
        return isHoneycombOrLater();
    }

    public static boolean shouldRestoreScaleImmediately() {
        return !isHoneycombOrLater();
    }

    public static boolean useBackgroundAnimator() {
        return isHoneycombOrLater();
    }

    public static boolean useFastAnimation() {
        return !isHoneycombOrLater();
    }

    public static boolean useThreadPoolExecutor() {
        return isHoneycombOrLater();
    }

    public static boolean shouldUseThreadPoolExecutor() {
        return isHoneycombOrLater();
    }

    public static boolean useParallelAsyncTasks() {
        return isHoneycombOrLater();
    }

    public static boolean useMultiProcessPrefs() {
        return isHoneycombOrLater();
    }

    public static boolean canMoveTaskToFront() {
        return isHoneycombOrLater();
    }

    // View.setBackground came with API level 16.
    public static boolean hasSetBackgroundApi() {
        return isJellyBeanOrLater();
    }

    public static boolean hasNewBackgroundApi() {
        return isJellyBeanOrLater();
    }

    public static boolean supportsSetBackground() {
        return isJellyBeanOrLater();
    }

    public static boolean isFeatureSupported() {
        return isJellyBeanOrLater();
    }

    // WindowManagerImpl.getDefault() gave way to WindowManagerGlobal at API level 17, whose view
    // lists became ArrayLists at 19.
    public static boolean hasWindowManagerImplDefault() {
        return getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasWindowManagerGlobal() {
        return SdkUtils.isJellyBeanMr1OrLater();
    }

    public static boolean useAppWindowManager() {
        return SdkUtils.isJellyBeanMr1OrLater();
    }

    public static boolean useStatusBarPanelsApi() {
        return SdkUtils.isJellyBeanMr1OrLater();
    }

    public static boolean usesWindowManagerViewLists() {
        return SdkUtils.isKitKatOrLater();
    }

    public static boolean shouldKeepHardwareMemory() {
        return SdkUtils.isKitKatOrLater();
    }

    public static boolean canForgetLoadedWallpaper() {
        return SdkUtils.isIcsOrLater();
    }

    public static boolean isNavigationBarSupported() {
        return SdkUtils.isIcsOrLater();
    }

    public static boolean isLegacyNavigationEnabled() {
        return SdkUtils.isIcsOnly();
    }

    public static boolean showSettingIcons() {
        return SdkUtils.isIcsOrLater();
    }

    public static boolean isWebViewSupported() {
        return SdkUtils.isSdkAndDeviceSupported();
    }

    public static boolean shouldRestartThemeManager() {
        return isHoneycombOrLater();
    }

    public static boolean needsHomeKeyReset() {
        return !isMiuiDevice();
    }

    public static boolean supportsWallpaperTheme() {
        return true;
    }

    public static boolean supportsHtcFolderType() {
        return SdkUtils.isIcsOrLater();
    }

    public static boolean isGoogleTalkExcluded() {
        return SdkUtils.isKitKatOrLater();
    }

    public static boolean isSpecialLockscreen() {
        return SdkUtils.isJellyBeanOrMr1();
    }

    public static boolean canRedisableKeyguard() {
        return isMiuiDevice();
    }

    public static String getMiuiVersion(Context context) {
        return SystemProperties.get("ro.miui.ui.version.name", "");
    }

    public static boolean isMiuiDevice() {
        return !TextUtils.isEmpty(getMiuiVersion(null));
    }

    public static String getVersionName(Context context) {
        return SdkUtils.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
