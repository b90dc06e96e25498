/*
 * Callback with one boolean; StateChangeReceiver passes whether storage is available.
 */
package miui.mihome.app;

public interface StateListener {
    void onStateChanged(boolean state);
}
