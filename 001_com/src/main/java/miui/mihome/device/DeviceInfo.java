package miui.mihome.device;

import android.os.Build;

/**
 * Facts about the device that the launcher decides by.
 */
public class DeviceInfo {
    public static final String MODEL = Build.MODEL;
    public static final String BOARD = Build.BOARD;
    // No IMD phone here.
    public static final boolean IS_IMD_PHONE = false;
    /** Wallpapers are drawn in true colour by default from SDK 14 on, as the settings screen has it. */
    public static final boolean DEFAULT_RENDER_IN_TRUECOLOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
