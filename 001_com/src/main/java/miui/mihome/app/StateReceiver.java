/*
 * On any broadcast, reads DeviceState.isActive() and notifies the owning PowerState's listeners
 * only when that value differs from the last one stored, so repeated broadcasts with no change
 * stay silent.
 */
package miui.mihome.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import miui.mihome.common.DeviceState;

import java.util.HashSet;

class StateReceiver extends BroadcastReceiver {

    final PowerState owner;

    StateReceiver(PowerState powerstate) {
        super();
        owner = powerstate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean flag = DeviceState.isActive();
        // A null lastState counts as a change, so the first broadcast always notifies.
        if (owner.lastState == null || owner.lastState.booleanValue() != flag) {
            owner.lastState = flag;
            for (StateListener statelistener : (HashSet<StateListener>) owner.listeners) {
                statelistener.onStateChanged(owner.lastState);
            }
        }
    }
}
