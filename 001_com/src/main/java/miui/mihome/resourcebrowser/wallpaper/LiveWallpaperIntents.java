/*
 * Builds an intent that opens a live-wallpaper picker, picking the component by platform level and
 * device model, and falls back to the display settings screen. Each candidate is checked with
 * isResolvable, which asks the package manager whether any activity matches an explicit intent for
 * that component.
 */
package miui.mihome.resourcebrowser.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.android.launcher2.DeviceModelUtils;

import java.util.List;

public class LiveWallpaperIntents {

    private static boolean isResolvable(Context context, ComponentName componentName) {
        Intent intent = new Intent();
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list != null && !list.isEmpty();
    }

    private static ComponentName findLiveWallpaperComponent(Context context) {
        ComponentName component;
        // Above API 10 the newer picker activity is the first candidate, or a vendor picker when
        // isFlymeOs3 is true; API 10 and below use the list activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            if (DeviceModelUtils.isFlymeOs3()) {
                component = new ComponentName("com.meizu.systemwallpaper", "com.meizu.systemwallpaper.ui.LiveWallpaperGridActivity");
            } else {
                component = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
            }
        } else {
            component = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
        }
        boolean fallback = isResolvable(context, component);
        // fallback becomes true once a candidate resolves, so the model-specific alternatives
        // below are tried only while nothing has resolved.
        if (!fallback && DeviceModelUtils.isVivoXplay()) {
            component = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
            fallback = isResolvable(context, component);
        }
        // When isHtcModel is true, the second vendor component is returned even if it does not
        // resolve; the final check in getLiveWallpaperIntent covers that case.
        if (!fallback && DeviceModelUtils.isHtcModel()) {
            component = new ComponentName("com.htc.home.personalize", "com.htc.home.personalize.picker.WallpaperLivePicker");
            if (!isResolvable(context, component)) {
                component = new ComponentName("com.htc.home.personalize", "com.htc.home.personalize.WallpaperLivePicker");
            }
        }
        return component;
    }

    public static Intent getLiveWallpaperIntent(Context context) {
        Intent intent = new Intent();
        ComponentName componentName = findLiveWallpaperComponent(context);
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        intent.setAction("android.intent.action.SET_WALLPAPER");
        // Resolvability is checked again on the chosen component, so a device with none of these
        // pickers installed gets the display settings intent instead.
        return !isResolvable(context, componentName) ? new Intent("android.settings.DISPLAY_SETTINGS") : intent;
    }
}
