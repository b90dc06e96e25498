package miui.mihome.content.theme;

import com.miui.home.config.StorageUtils;

import java.io.File;

/**
 * The applied theme: its folder, where each component (such as the zip named "lockscreen") lies
 * under its own name.
 */
public class ThemeResources {
    public static String CURRENT_THEME_PATH = StorageUtils.getThemeDir() + File.separator;
    private static ThemeResources sInstance;
    private boolean lockscreenCustomized;

    private ThemeResources() {
        reload();
    }

    public static synchronized ThemeResources getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeResources();
        }
        return sInstance;
    }

    /**
     * Looks again at which components the applied theme has, and where its folder is: the app's
     * storage paths are set when the application starts.
     */
    public void reload() {
        CURRENT_THEME_PATH = StorageUtils.getThemeDir() + File.separator;
        lockscreenCustomized = new File(CURRENT_THEME_PATH, "lockscreen").exists();
    }

    public boolean isLockscreenCustomized() {
        return lockscreenCustomized;
    }
}
