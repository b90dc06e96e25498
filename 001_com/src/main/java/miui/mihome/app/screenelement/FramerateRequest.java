/*
 * Holds one named framerate request for a FramerateController. A changed value is logged and
 * reported to the controller's listener, then stored, and finally the controller's onChange()
 * runs.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

public class FramerateRequest {

    public String mName;
    public float framerate;
    final FramerateController owner;

    public FramerateRequest(FramerateController framerateController, String s) {
        owner = framerateController;
        mName = s;
    }

    public void requestFramerate(float f) {
        // Asking for the current value again logs nothing and notifies no one.
        if (framerate != f) {
            Log.d("FramerateTokenList", (new StringBuilder()).append("requestFramerate: ").append(f).append(" by:").append(mName).toString());
            if (owner.changeListener != null) {
                // framerate still holds the old value here, so the listener receives (old, new).
                owner.changeListener.onFramerateChange(framerate, f);
            }
            framerate = f;
            owner.onChange();
        }
    }

    public float getFramerate() {
        return framerate;
    }
}
