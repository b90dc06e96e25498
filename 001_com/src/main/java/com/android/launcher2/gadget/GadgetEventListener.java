package com.android.launcher2.gadget;

/**
 * Told by QuickSwitchModel which toggle changed state.
 */
public interface GadgetEventListener {
    void onToggleChanged(int id);
}
