package miui.mihome.device;

import android.os.Build;

/**
 * The device facts that the home screen asks for: model and board names, and whether the window
 * renders in true colour by default (as the settings screen defaults it).
 */
public class DeviceInfo {
    public static final String MODEL = Build.MODEL;
    public static final String BOARD = Build.BOARD;
    // No IMD phone here.
    public static final boolean IS_IMD_PHONE = false;
    public static final boolean DEFAULT_RENDER_IN_TRUECOLOR = IS_IMD_PHONE || Build.VERSION.SDK_INT >= 14;
}
