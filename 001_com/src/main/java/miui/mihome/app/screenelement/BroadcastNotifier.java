/*
 * Owns one receiver for one action on behalf of BroadcastManager. The first listener registers the
 * receiver and removing the last one unregisters it. onNotify passes each broadcast to the
 * listeners that are not in the paused list.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * The receiver of one action: registered while it has listeners, it passes each broadcast to
 * those that are not paused.
 */
class BroadcastNotifier {
    private final Context mContext;
    private final String mAction;
    private final NotifierReceiver mReceiver = new NotifierReceiver(this);
    private final ArrayList<NotifierCallback> mListeners = new ArrayList<NotifierCallback>();
    /**
     * Paused listeners stay in mListeners and are only skipped during delivery, so resuming needs
     * no new registration.
     */
    private final ArrayList<NotifierCallback> mPaused = new ArrayList<NotifierCallback>();

    BroadcastNotifier(Context context, String action) {
        mContext = context;
        mAction = action;
    }

    void addListener(NotifierCallback listener) {
        // Registration depends only on the list being empty before the add. A listener already
        // present is not added a second time.
        if (mListeners.isEmpty()) {
            mContext.registerReceiver(mReceiver, new IntentFilter(mAction));
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * True when no listener is left and the receiver is gone.
     */
    boolean removeListener(NotifierCallback listener) {
        mPaused.remove(listener);
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mContext.unregisterReceiver(mReceiver);
            return true;
        }
        // Reached when the listener was absent or others remain. It returns true only if the list
        // was already empty, in which case no receiver was registered.
        return mListeners.isEmpty();
    }

    void setPaused(NotifierCallback listener, boolean paused) {
        mPaused.remove(listener);
        if (paused) {
            mPaused.add(listener);
        }
    }

    void onNotify(Context context, Intent intent, Object extra) {
        // Delivery loops over a copy, so a listener that removes itself during onNotify does not
        // disturb the loop.
        for (NotifierCallback listener : new ArrayList<NotifierCallback>(mListeners)) {
            if (!mPaused.contains(listener)) {
                listener.onNotify(context, intent, extra);
            }
        }
    }

    @Override
    public String toString() {
        return "BroadcastNotifier " + mAction;
    }
}
