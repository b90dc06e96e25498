/*
 * Base for a two-state toggle whose changes finish asynchronously, and updateState is the call
 * that flips it. Codes 0 and 1 are settled off and on, 2 and 3 are transitions toward off and on,
 * and 5 means busy or unknown. Only one applyState runs at a time: a flip requested during one is
 * recorded and replayed when onTransitionComplete reports a settled code.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class ToggleManager {
    private boolean applying = false;
    private Boolean requestedState = null;
    private Boolean intendedState = null;
    private boolean pendingChange = false;

    public abstract void handleIntent(Context context, Intent intent);

    public abstract int queryState(Context context);

    protected abstract void applyState(Context context, boolean newState);

    protected final void onTransitionComplete(Context context, int state) {
        boolean wasTransiting = applying;
        switch (state) {
        case 0:
            applying = false;
            requestedState = false;
            break;
        case 1:
            applying = false;
            requestedState = true;
            break;
        case 2:
            applying = true;
            requestedState = false;
            break;
        case 3:
            applying = true;
            requestedState = true;
            break;
        default:
            break;
        }
        // Replays only when a transition has just ended and a flip is pending. For example, if the
        // toggle is off, it is tapped twice, and completion reports 1, the intended state is
        // false, so applyState(false) runs.
        if (!wasTransiting || applying || !pendingChange) {
            return;
        }
        Log.v("MiHomeLog-ToggleManager", "processing deferred state change");
        if (requestedState == null || intendedState == null || !intendedState.equals(requestedState)) {
            if (intendedState != null) {
                applying = true;
                applyState(context, intendedState);
            }
        } else {
            Log.v("MiHomeLog-ToggleManager", "... but intended state matches, so no changes.");
        }
        pendingChange = false;
    }

    public final int resolveState(Context context) {
        if (applying) {
            return 5;
        }
        switch (queryState(context)) {
        case 0:
            return 0;
        case 1:
            return 1;
        default:
            return 5;
        }
    }

    public final void updateState(Context context) {
        boolean turnOn = false;

        // The target is on if the toggle is settled off, or if it is busy and the last intent was
        // off. Settled on, or busy with intent on or unknown, targets off.
        switch (resolveState(context)) {
        case 0:
            turnOn = true;
            break;
        case 5:
            if (intendedState != null && !intendedState) {
                turnOn = true;
            }
            break;
        default:
            break;
        }
        intendedState = turnOn;
        // A flip that arrives while applying is deferred through pendingChange instead of starting
        // a second applyState.
        if (!applying) {
            applying = true;
            applyState(context, turnOn);
        } else {
            pendingChange = true;
        }
        
    }

    /**
     * Reflects the last requested target, not the queried state, and is false before any
     * updateState.
     */
    public final boolean isOn() {
        if (intendedState != null && intendedState) {
            return true;
        } else {
            return false;
        }
    }
}
