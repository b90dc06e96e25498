/*
 * Mutable holder pairing enabled and locked flags with an integer state, all set through the
 * constructor.
 */
package com.miui.home.lockscreen.element;

class LockscreenState {

    public LockscreenState(boolean enabled, boolean locked, int state) {
        this.enabled = enabled;
        this.locked = locked;
        this.state = state;
    }

    public boolean enabled;
    public boolean locked;
    public int state;
}
