package com.android.launcher2;

/**
 * A flag that QuickSwitchDetail holds for its way in and its way out.
 */
public class FlagHolder {
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
