/*
 * An updater that listens to one broadcast action. init and resume register the receiver with the
 * screen's context, and pause and finish unregister it. Each broadcast goes to onBroadcast with a
 * null extra.
 */
package miui.mihome.app.screenelement.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * An updater fed by one broadcast action, listening from init or resume to pause or finish.
 */
public abstract class BroadcastUpdater extends Updater {
    private final String mAction;
    private boolean mRegistered;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcast(context, intent, null);
        }
    };

    public BroadcastUpdater(VariableUpdaterManager manager, String action) {
        super(manager);
        mAction = action;
    }

    public abstract void onBroadcast(Context context, Intent intent, Object extra);

    @Override
    public void init() {
        resume();
    }

    @Override
    public void resume() {
        // The mRegistered flag makes repeated resume or pause calls do nothing. Android throws
        // when asked to unregister a receiver that is not registered.
        if (!mRegistered) {
            mRegistered = true;
            getRoot().mContext.registerReceiver(mReceiver, new IntentFilter(mAction));
        }
    }

    @Override
    public void pause() {
        if (mRegistered) {
            mRegistered = false;
            getRoot().mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void finish() {
        pause();
    }
}
