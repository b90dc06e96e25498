package com.android.launcher2.gadget;

import android.content.Context;

import com.miui.home.util.StoragePaths;

import java.io.File;

/**
 * Where a photo frame gadget finds its frame: a zip of frame.png, filter.png and image.png. Each
 * gadget keeps a copy of its chosen frame; until it has one, it starts from the built-in frame of
 * its size.
 */
public class PhotoFrameUtils {
    /** The size in the photo frame resources' folder names: gadgets 7, 8 and 9 are 2x2, 2x4, 4x4. */
    public static String getSizeDescript(int gadgetType) {
        return gadgetType == 7 ? "2x2" : gadgetType == 8 ? "2x4" : "4x4";
    }

    public static String getSystemThemePath(int gadgetType) {
        return StoragePaths.getBuiltInGadgetContentDir() + "photoframe_" + getSizeDescript(gadgetType)
                + File.separator + StoragePaths.getDefaultGadgetFileName();
    }

    public static String getBackupPath(Context context, long callbackId) {
        return new File(context.getDir("photoframe", Context.MODE_PRIVATE), callbackId + ".zip").getAbsolutePath();
    }

    /** Whether the gadget has its frame, copying the built-in one of its size when it has none. */
    public static boolean isBackupAvailable(Context context, long callbackId, int gadgetType) {
        String backup = getBackupPath(context, callbackId);
        return new File(backup).isFile() || GadgetUtils.copyFileIfPresent(backup, getSystemThemePath(gadgetType));
    }
}
