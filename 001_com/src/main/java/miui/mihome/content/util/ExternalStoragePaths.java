package miui.mihome.content.util;

import android.os.Environment;

/**
 * The root of the shared external storage.
 */
public class ExternalStoragePaths {
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
}
