/*
 * Callback told whether external media became mounted or not.
 */
package miui.mihome.app.resourcebrowser.util;

public interface MountListener {
    void onMountStateChanged(boolean mounted);
}
