/*
 * Callback that receives the old and the new frame rate when the rate changes.
 */
package miui.mihome.app.screenelement;

public interface FramerateChangeListener {
    void onFramerateChanged(float oldRate, float newRate);
}
