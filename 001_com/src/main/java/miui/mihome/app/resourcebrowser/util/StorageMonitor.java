/*
 * A process-wide holder of MountListeners that keeps MediaMountReceiver registered with the
 * application context only while at least one listener exists. The receiver is registered when the
 * first listener is added and unregistered when the set becomes empty.
 */
package miui.mihome.app.resourcebrowser.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashSet;

public class StorageMonitor {
    private static StorageMonitor instance;
    HashSet listeners;
    private Context mContext;
    protected BroadcastReceiver mReceiver;

    private StorageMonitor(Context context) {
        this.mContext = context;
        this.mReceiver = new MediaMountReceiver(this);
        this.listeners = new HashSet();
    }

    public static StorageMonitor getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not keep an activity alive.
            instance = new StorageMonitor(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(MountListener listener) {
        if (this.listeners.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
            // Media broadcasts carry a file: URI, so the filter needs this scheme to match them.
            filter.addDataScheme("file");
            this.mContext.registerReceiver(this.mReceiver, filter);
        }
        // The HashSet ignores a listener added twice, so a single remove drops it.
        this.listeners.add(listener);
    }

    public void removeListener(MountListener listener) {
        this.listeners.remove(listener);
        if (this.listeners.isEmpty()) {
            this.mContext.unregisterReceiver(this.mReceiver);
        }
    }
}
