/*
 * Builds one ElementData for each Variable child through ElementHandler, then listens for the
 * action with its BroadcastBinder receiver. Each broadcast updates every variable from the intent
 * extras and asks the root for a redraw. resume fills the variables at once from the sticky
 * broadcast, if one exists. refresh re-reads that sticky broadcast without registering anything.
 */
package miui.mihome.app.screenelement.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * A BroadcastBinder tag: sets its Variable children from the extras of the broadcast named by
 * action, from the last sticky one on start and on refresh.
 */
public class BroadcastVariableBinder extends VariableBinder {
    private final ScreenElementRoot mRoot;
    private final String mAction;
    private final ArrayList<ElementData> mElements = new ArrayList<ElementData>();
    private final BroadcastBinder mReceiver = new BroadcastBinder(this);
    /**
     * Keeps resume and pause idempotent, because unregistering a receiver that was never
     * registered throws in Android.
     */
    private boolean mRegistered;

    public BroadcastVariableBinder(Element node, ScreenElementRoot root) {
        super(node.getAttribute("name"));
        mRoot = root;
        mAction = node.getAttribute("action");
        ElementUtils.forEachChildElement(node, "Variable", new ElementHandler(this));
    }

    public ScreenContext getContext() {
        return mRoot.getContext();
    }

    void addElement(ElementData data) {
        mElements.add(data);
    }

    public void onBroadcast(Context context, Intent intent, Object extra) {
        for (ElementData data : mElements) {
            data.update(intent);
        }
        // The redraw is requested once, after all variables changed, instead of once per variable.
        mRoot.requestUpdate();
    }

    @Override
    public void refresh() {
        // With a null receiver, registerReceiver only returns the last matching sticky intent, or
        // null when there is none.
        Intent sticky = getContext().mContext.registerReceiver(null, new IntentFilter(mAction));
        if (sticky != null) {
            onBroadcast(getContext().mContext, sticky, null);
        }
    }

    @Override
    public void init() {
        resume();
    }

    @Override
    public void resume() {
        if (!mRegistered) {
            mRegistered = true;
            // Registering also returns the current sticky intent, so the variables are set before
            // the next broadcast arrives.
            Intent sticky = getContext().mContext.registerReceiver(mReceiver, new IntentFilter(mAction));
            if (sticky != null) {
                onBroadcast(getContext().mContext, sticky, null);
            }
        }
    }

    @Override
    public void pause() {
        if (mRegistered) {
            mRegistered = false;
            getContext().mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void finish() {
        pause();
    }

    @Override
    public String toString() {
        return "BroadcastVariableBinder " + mName + " " + mAction;
    }
}
