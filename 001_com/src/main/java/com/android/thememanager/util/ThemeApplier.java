/*
 * Applies a chosen resource according to the context's resource type. Wallpapers, lockscreen
 * wallpapers and the three ringtone kinds are set directly, and every other type goes through an
 * ApplyThemeTask built from the flags in params. Only ringtone results are reported here with a
 * toast; the task reports its own result when it finishes.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.RingtoneManager;

import com.android.thememanager.ThemeConstants;
import com.miui.mihome2.R;

import miui.mihome.content.theme.ThemeResources;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;

public class ThemeApplier implements ThemeConstants {

    public static void apply(Activity activity, ResourceContext resourceContext, Resource res, ThemeApplyParameters params) {
        long resourceType = (Long) resourceContext.getExtraMeta(
                "EXTRA_CTX_RESOURCE_TYPE", -1L);

        boolean canShowToast = false;
        boolean isApplyingRingtone = false;
        long resourceFlags = 0;
        // modulesFlag is the resource's own mask, parsed as a decimal long; without it, the mask
        // stays 0.
        String modulesFlagString = res.getExtraMeta("modulesFlag");
        if (modulesFlagString != null) {
            resourceFlags = Long.parseLong(modulesFlagString);
        }
        String resPath = new ResourcePathResolver(res, resourceContext).getMetaPath();
        if (resourceType == 2L) {
            WallpaperHelper.applyFromPath(activity, resourceType, resPath, false, false);
        } else if (resourceType == 4L) {
            applyLockscreen(activity, resourceType, resPath);
        } else if (resourceType == 256L) {
            canShowToast = true;
            isApplyingRingtone = ThemeUtils.setRingtone(activity, RingtoneManager.TYPE_RINGTONE, resPath);
        } else if (resourceType == 512L) {
            canShowToast = true;
            isApplyingRingtone = ThemeUtils.setRingtone(activity, RingtoneManager.TYPE_NOTIFICATION, resPath);
        } else if (resourceType == 1024L) {
            isApplyingRingtone = ThemeUtils.setRingtone(activity, RingtoneManager.TYPE_ALARM, resPath);
            canShowToast = true;
        } else if (params != null) {
            long applyFlags = params.applyFlags;
            // Unsupported features are masked out: 0x40010 when fonts cannot be replaced, and
            // 0x8000 when the lockscreen flag is unsupported.
            if (!ThemeUtils.isFontReplacementSupported()) {
                applyFlags &= ~0x40010L;
            }
            if (!ThemeUtils.isLockscreenFlagSupported()) {
                applyFlags &= ~0x8000L;
            }
            boolean saveMetaData = params.isApplyingAsWholePackage;
            long applyFlags2;
            // A whole package sets every bit except 0x100, 0x200 and 0x400, which stay as they are
            // in applyFlags. With none of those set, the value is -1793, one of the two masks
            // getRemovePaths treats as remove everything.
            if (saveMetaData) {
                applyFlags2 = 0xfffffffffffff8ffL | applyFlags;
            } else {
                applyFlags2 = applyFlags;
            }

            // the result of this check is not used
            if (ThemeUtils.bitCount(applyFlags) > 0) {
                ThemeUtils.isFontsAvailable(applyFlags2, resPath, resourceFlags);
            }

            // applyFlags2 becomes the task's apply mask and the filtered applyFlags its resource
            // mask; no finish callback is set.
            startApplyTask(activity, resourceContext, res, saveMetaData, applyFlags2, applyFlags, null);
        }

        // canShowToast is set only on the ringtone branches.
        if (canShowToast && !ThemeResourceConfigurator.isWallpaperType(resourceType)) {
            ThemeUtils.showThemeChangedToast(activity, isApplyingRingtone);
        }
    }

    private static void applyLockscreen(final Activity activity, long resourceType, String resPath) {
        // When the lockscreen is customized, a tip dialog is shown first and the path goes to
        // ResourceDismissListener on dismiss; otherwise the lock wallpaper is applied at once.
        if (resourceType == 4L && ThemeResources.getInstance().isLockscreenCustomized()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.apply_lockscreen_paper_tips)
                    .setPositiveButton(android.R.string.ok, null).show()
                    .setOnDismissListener(new ResourceDismissListener(activity, resPath));
        } else {
            WallpaperHelper.applyFromPath(activity, 4L, resPath, false, false);
        }
    }

    private static void startApplyTask(Context mActivity, ResourceContext
            resourceContext, Resource resource, boolean saveAsTheme, long applyFlags, long resourceFlags,
                                       Runnable finishCallback) {
        // The whole-package record is saved under theme before the task starts, so it is stored
        // even if the apply later fails.
        if (saveAsTheme) {
            ThemeUtils.saveTheme("theme", new ResourcePathResolver(resource, resourceContext).getMetaPath(), resource.getTitle());
        }
        ApplyThemeTask task = new ApplyThemeTask(mActivity, resourceContext, resource, applyFlags, resourceFlags);
        if (finishCallback != null) {
            task.setFinishCallback(finishCallback);
        }
        task.execute();
    }
}
