package miui.mihome.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * One for the process: tells its state listeners when the storage that themes live on comes or
 * goes, through the StateChangeReceiver that it registers with the application.
 */
public class ThemeStateManager {
    private static ThemeStateManager sInstance;
    Boolean storageAvailable;
    final Set stateListeners = new HashSet();

    private ThemeStateManager(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        context.getApplicationContext().registerReceiver(new StateChangeReceiver(this), filter);
    }

    public static synchronized ThemeStateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThemeStateManager(context);
        }
        return sInstance;
    }

    public void addListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        stateListeners.remove(listener);
    }
}
