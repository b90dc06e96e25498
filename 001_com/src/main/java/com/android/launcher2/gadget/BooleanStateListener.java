/*
 * Callback that receives one boolean, the current state, on each onToggled call.
 */
package com.android.launcher2.gadget;

public interface BooleanStateListener {
    public void onToggled(boolean currentState);
}
