/*
 * A broadcast receiver that passes each storage broadcast to every MountListener registered on
 * StorageMonitor. It reports mounted only for MEDIA_MOUNTED, so unmounted and bad-removal actions
 * both report false.
 */
package miui.mihome.app.resourcebrowser.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;

class MediaMountReceiver extends BroadcastReceiver {
    final StorageMonitor monitor;

    MediaMountReceiver(StorageMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (MountListener listener : (HashSet<MountListener>) this.monitor.listeners) {
            listener.onMountStateChanged(intent.getAction().equals("android.intent.action.MEDIA_MOUNTED"));
        }
    }
}
