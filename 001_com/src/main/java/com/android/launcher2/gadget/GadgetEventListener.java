package com.android.launcher2.gadget;

/**
 * Visibility is passed as a plain int rather than a boolean.
 */
public interface GadgetEventListener {
    void onVisibilityChanged(int visible);
}
