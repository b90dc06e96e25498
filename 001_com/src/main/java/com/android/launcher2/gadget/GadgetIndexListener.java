/*
 * Callback contract reporting a new gadget index to a listener.
 */
package com.android.launcher2.gadget;

public interface GadgetIndexListener {
    void onGadgetIndexChanged(int index);
}
