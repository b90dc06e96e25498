package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;

/**
 * A network switch: its state (0 off, 1 on, 2 turning on, 3 turning off, 4 unknown), read from
 * the system and followed through broadcasts.
 */
abstract class NetworkStateTracker {
    private int mState = 4;

    public abstract int getCurrentState(Context context);

    protected abstract void setEnabled(Context context, boolean enabled);

    public abstract void handleIntent(Context context, Intent intent);

    protected void notifyState(Context context, int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
