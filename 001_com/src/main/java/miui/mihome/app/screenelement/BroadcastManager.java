/*
 * Process-wide registry that maps each broadcast action to one BroadcastNotifier. It creates the
 * notifier on the first registration for an action and drops it once the notifier reports that no
 * listener is left. Pause and resume only reach actions that already have a notifier; for any
 * other action they do nothing. Registration, removal, pause and resume are synchronized on the
 * single instance.
 */
package miui.mihome.app.screenelement;

import android.content.Context;

import java.util.HashMap;

/**
 * Shares one receiver per broadcast action among the commands that follow it.
 */
public class BroadcastManager {
    static final boolean DBG = false;
    public static final String MOBILE_DATA_CHANGED_ACTION = "android.intent.action.ANY_DATA_STATE";
    private static BroadcastManager sInstance;
    private final Context mContext;
    private final HashMap<String, BroadcastNotifier> mNotifiers = new HashMap<String, BroadcastNotifier>();

    private BroadcastManager(Context context) {
        // Holds the application context when there is one, so the long-lived instance does not
        // keep the first caller's context. Every notifier registers its receiver on this context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BroadcastManager(context);
        }
        return sInstance;
    }

    public synchronized void registerListener(String action, NotifierCallback listener) {
        BroadcastNotifier notifier = mNotifiers.get(action);
        if (notifier == null) {
            notifier = new BroadcastNotifier(mContext, action);
            mNotifiers.put(action, notifier);
        }
        notifier.addListener(listener);
    }

    public synchronized void unregisterListener(String action, NotifierCallback listener) {
        BroadcastNotifier notifier = mNotifiers.get(action);
        // The map entry is removed only when the notifier says it is empty. A later
        // registerListener then builds a fresh notifier.
        if (notifier != null && notifier.removeListener(listener)) {
            mNotifiers.remove(action);
        }
    }

    public synchronized void pauseListener(String action, NotifierCallback listener) {
        BroadcastNotifier notifier = mNotifiers.get(action);
        if (notifier != null) {
            notifier.setPaused(listener, true);
        }
    }

    public synchronized void resumeListener(String action, NotifierCallback listener) {
        BroadcastNotifier notifier = mNotifiers.get(action);
        if (notifier != null) {
            notifier.setPaused(listener, false);
        }
    }
}
