/*
 * Holds one unlocker's alwaysShow, noUnlock and delay values, the same options UnlockerElement
 * reads from XML.
 */
package com.miui.home.lockscreen.element;

class UnlockerSettings {
    public boolean alwaysShow;
    public int delay;
    public boolean noUnlock;

    public UnlockerSettings(boolean alwaysShow, boolean noUnlock, int delay) {
        this.alwaysShow = alwaysShow;
        this.noUnlock = noUnlock;
        this.delay = delay;
    }
}
