/*
 * A per-requester frame-rate entry owned by a FramerateTokenList. When its rate changes, it
 * notifies the list's listener with the old and new values, stores the new rate, and then lets the
 * list recompute its maximum.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

public class FramerateToken {
    public String mName;
    final FramerateTokenList mList;
    public float mFramerate;

    public FramerateToken(FramerateTokenList list, String name) {
        this.mList = list;
        this.mName = name;
    }

    public float getFramerate() {
        return this.mFramerate;
    }

    public void requestFramerate(float framerate) {
        if (this.mFramerate != framerate) {
            Log.d("FramerateTokenList", "requestFramerate: " + framerate + " by:" + this.mName);
            if (this.mList.mListener != null) {
                this.mList.mListener.onFramerateChanged(this.mFramerate, framerate);
            }
            // The field is assigned only after the callback, so the listener receives this token's
            // previous rate as the old value.
            this.mFramerate = framerate;
            this.mList.onChange();
        }
    }
}
