package miui.mihome.content.theme;

import com.miui.home.lockscreen.LockscreenCache;

/**
 * The applied lock style's settings, as the theme manager writes them.
 */
public class LockscreenConfig {
    /**
     * The lock screen drops the style it loaded, so its next show loads the new one.
     */
    public static void notifyChanged() {
        LockscreenCache.getInstance().clean();
    }
}
