/*
 * Handles each category element under a preference screen node by passing the screen and the
 * element to LockscreenConfigSettings.addCategory.
 */
package com.android.thememanager.view;

import android.preference.PreferenceScreen;

import org.w3c.dom.Element;

class ScreenItemHandler implements ElementHandler {
    final LockscreenConfigSettings settings;
    final PreferenceScreen screen;

    ScreenItemHandler(LockscreenConfigSettings settings, PreferenceScreen screen) {
        this.settings = settings;
        this.screen = screen;
    }

    @Override
    public void readNode(Element Node) {
        this.settings.addCategory(this.screen, Node);
    }
}
