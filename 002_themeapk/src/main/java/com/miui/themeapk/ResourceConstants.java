/*
 * Both paths are built once, when the interface is first used, from the external storage
 * directory, and each ends with a separator, e.g. "<storage>/MIUI/.cache/preview/".
 */
package com.miui.themeapk;

import android.os.Environment;

import java.io.File;

public interface ResourceConstants {

    public static final String MIUI_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "MIUI" + File.separator;

    public static final String PREVIEW_PATH = MIUI_PATH + ".cache" + File.separator + "preview" + File.separator;
}
