/*
 * Ties a broadcast receiver to the element's start and stop: onStart registers it with an intent
 * filter built from the action, and onStop unregisters it.
 */
package miui.mihome.app.screenelement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BroadcastElement extends ElementBase {
    private String action;
    private IntentFilter intentFilter;
    private final BroadcastReceiver mIntentReceiver = new NotifierReceiver(this);

    public BroadcastElement(Context context, String action) {
        super(context);
        this.action = action;
    }

    /**
     * Leaves action null, so a filter exists only if a subclass overrides getAction or
     * createIntentFilter.
     */
    public BroadcastElement(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        // The filter is built on the first start and reused on later starts, so createIntentFilter
        // runs at most once per instance.
        if (this.intentFilter == null) {
            this.intentFilter = createIntentFilter();
        }
        this.mContext.registerReceiver(this.mIntentReceiver, this.intentFilter);
    }

    @Override
    protected void onStop() {
        // Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
        // registered, so this must follow a matching onStart.
        this.mContext.unregisterReceiver(this.mIntentReceiver);
    }

    protected IntentFilter createIntentFilter() {
        String action = getAction();
        return action == null ? null : new IntentFilter(action);
    }

    protected String getAction() {
        return this.action;
    }
}
