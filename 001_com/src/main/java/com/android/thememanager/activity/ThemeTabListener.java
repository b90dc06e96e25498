package com.android.thememanager.activity;

/**
 * Told by ThemeTabActivity when its tabs are built anew and when they come back.
 */
public interface ThemeTabListener {
    void onTabReset();

    void onTabRestore();
}
