/*
 * A slider element for unlocking that works with the other unlockers through its LockscreenRoot
 * host. Starting a drag reports onOtherUnlockerShown to the host and resets the unlock, while
 * cancelling or completing reports onOtherUnlockerReleased. When those same methods are called on
 * this element about another unlocker, it hides and resets its slider, or shows again, unless
 * alwaysShow is set. A completed slide starts its intent through the host after the configured
 * delay.
 */
package com.miui.home.lockscreen.element;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.elements.AdvancedSlider;
import miui.mihome.app.screenelement.util.ScreenElementUtil;

import org.w3c.dom.Element;

public class UnlockerElement extends AdvancedSlider {
    private boolean alwaysShow;
    private int delay;
    // Set while another unlocker is being dragged
    private boolean hidden;
    private boolean noUnlock;

    public UnlockerElement(Element ele, LockscreenRoot root) throws ScreenElementLoadException {
        super(ele, root);
        // parseBoolean gives false for any value other than "true" in any case, so both flags stay
        // off unless the XML sets them.
        this.alwaysShow = Boolean.parseBoolean(ele.getAttribute("alwaysShow"));
        this.noUnlock = Boolean.parseBoolean(ele.getAttribute("noUnlock"));
        // 0 is the fallback passed to getIntAttribute when the delay attribute is absent.
        this.delay = ScreenElementUtil.getIntAttribute(ele, "delay", 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing hidden here makes the element visible again the next time it is shown.
        this.hidden = false;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && !this.hidden;
    }

    public void onOtherUnlockerReleased(UnlockerElement el) {
        // The el != this check keeps an element from reacting to its own report, since the host
        // may notify every unlocker.
        if (el != this && !this.alwaysShow) {
            this.hidden = false;
        }
    }

    public void onOtherUnlockerShown(UnlockerElement el) {
        if (el != this && !this.alwaysShow) {
            this.hidden = true;
            resetSlider();
        }
    }

    private LockscreenRoot getHost() {
        return (LockscreenRoot) this.mRoot;
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        getHost().onOtherUnlockerReleased(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getHost().onOtherUnlockerShown(this);
        getHost().resetUnlock();
    }

    @Override
    protected boolean onUnlockIntent(String info, Intent intent) {
        super.onUnlockIntent(info, intent);
        // With noUnlock set and no intent, the slide only resets the unlock and returns false; the
        // other unlockers are not released and stay hidden.
        if (this.noUnlock && intent == null) {
            getHost().resetUnlock();
            return false;
        }
        getHost().onOtherUnlockerReleased(this);
        try {
            getHost().startIntent(intent, this.delay);
        } catch (ActivityNotFoundException e) {
            Log.e("MiHomeLog-LockScreen_UnlockerScreenElement", e.toString());
            e.printStackTrace();
        }
        return true;
    }
}
