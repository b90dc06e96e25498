/*
 * Broadcast receiver that rechecks storage availability on any broadcast and tells the
 * ThemeStateManager's listeners only when that availability changes.
 */
package miui.mihome.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import com.miui.home.config.StorageUtils;

class StateChangeReceiver extends BroadcastReceiver {

    final ThemeStateManager owner;

    StateChangeReceiver(ThemeStateManager manager) {
        owner = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = StorageUtils.isStorageAvailable();
        // A null cached value means no check has run yet, so the first broadcast always notifies
        // listeners.
        if (owner.storageAvailable == null || owner.storageAvailable.booleanValue() != available) {
            owner.storageAvailable = available;
            Iterator it = owner.stateListeners.iterator();
            while (it.hasNext()) {
                ((StateListener) it.next()).onStateChanged(owner.storageAvailable.booleanValue());
            }
        }
    }

}
