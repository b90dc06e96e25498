/*
 * Handles each child element of a category node. It looks up a preference handler by the element's
 * name, lets it attach its preference to the category, and records the handler under its id.
 */
package com.android.thememanager.view;

import android.preference.PreferenceCategory;

import org.w3c.dom.Element;

class CategoryItemHandler implements ElementHandler {
    final LockscreenConfigSettings settings;
    final PreferenceCategory category;

    CategoryItemHandler(LockscreenConfigSettings settings, PreferenceCategory category) {
        this.settings = settings;
        this.category = category;
    }

    @Override
    public void readNode(Element node) {
        ConfigPreference handler = settings.getHandler(node.getNodeName());
        // Element names with no handler are skipped. A handler is recorded only when addTo reports
        // success.
        if (handler != null && handler.addTo(this.category, node)) {
            settings.handlers.put(handler.mId, handler);
        }
    }
}
