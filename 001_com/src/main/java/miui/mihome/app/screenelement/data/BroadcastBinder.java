/*
 * Android receiver that logs each delivered intent and forwards it to its BroadcastVariableBinder
 * host's onBroadcast, always with a null extra.
 */
package miui.mihome.app.screenelement.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BroadcastBinder extends BroadcastReceiver {
    final BroadcastVariableBinder host;

    BroadcastBinder(BroadcastVariableBinder host) {
        super();
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BroadcastBinder", "onNotify: " + this.host.toString());
        this.host.onBroadcast(context, intent, null);
    }
}
