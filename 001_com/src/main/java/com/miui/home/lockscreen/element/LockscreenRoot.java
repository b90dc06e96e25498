/*
 * Extends the screen-element root for the lock screen. load records whether elements were loaded,
 * and battery updates are written as variables followed by a redraw request. Screen events and
 * unlock intents go to the LockscreenCallback given to setActivity. Unlocker notices reach every
 * UnlockerElement found by walking the element tree, including nested groups.
 */
package com.miui.home.lockscreen.element;

import android.content.Intent;

import java.util.ArrayList;

import com.miui.home.lockscreen.view.LockscreenCallback;

import miui.mihome.app.screenelement.ScreenContext;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.ElementGroup;
import miui.mihome.app.screenelement.elements.ScreenElement;

/**
 * The root of the lock screen: passes battery state into the variables battery_level and
 * battery_state (0 normal, 1 charging, 2 low, 3 full), and an unlock to the activity.
 */
public class LockscreenRoot extends ScreenElementRoot {
    private LockscreenCallback mCallback;
    private boolean mLoaded;

    public LockscreenRoot(ScreenContext context) {
        super(context);
    }

    @Override
    public boolean load() {
        mLoaded = super.load();
        return mLoaded;
    }

    public boolean hasLoadedElements() {
        return mLoaded;
    }

    public LockscreenRoot getRoot() {
        return this;
    }

    public void setActivity(LockscreenCallback callback) {
        mCallback = callback;
    }

    public void updateBattery(boolean validInfo, boolean charging, int level) {
        variables.putNum("battery_level", level);
        // Charging at level 100 or above gives 3 and charging below it gives 1; otherwise
        // validInfo picks 2 over 0. For example, charging at 45 gives 1.
        variables.putNum("battery_state", charging ? (level >= 100 ? 3 : 1) : (validInfo ? 2 : 0));
        requestUpdate();
    }

    public void resetUnlock() {
        // Until setActivity is called, screen events here and unlock requests in startIntent are
        // dropped.
        if (mCallback != null) {
            mCallback.onScreenEvent();
        }
    }

    public void onSwipe() {
        resetUnlock();
    }

    public void startIntent(Intent intent, int delay) {
        if (mCallback != null) {
            mCallback.onUnlock(intent, delay);
        }
    }

    public void onOtherUnlockerShown(UnlockerElement sender) {
        // The list is rebuilt on each call, and the sender is included when it sits in the tree.
        for (UnlockerElement e : getUnlockers(mElementGroup, new ArrayList<UnlockerElement>())) {
            e.onOtherUnlockerShown(sender);
        }
    }

    public void onOtherUnlockerReleased(UnlockerElement sender) {
        for (UnlockerElement e : getUnlockers(mElementGroup, new ArrayList<UnlockerElement>())) {
            e.onOtherUnlockerReleased(sender);
        }
    }

    /**
     * A depth-first walk that appends to found and returns it; it does not search inside an
     * UnlockerElement.
     */
    private static ArrayList<UnlockerElement> getUnlockers(ElementGroup group, ArrayList<UnlockerElement> found) {
        if (group != null) {
            for (ScreenElement e : group.getElements()) {
                if (e instanceof UnlockerElement) {
                    found.add((UnlockerElement) e);
                } else if (e instanceof ElementGroup) {
                    getUnlockers((ElementGroup) e, found);
                }
            }
        }
        return found;
    }
}
