/*
 * Reads one choice entry, appending its text attribute to entries and its value attribute to
 * entryValues in step.
 */
package com.android.thememanager.view;

import org.w3c.dom.Element;

class EntryParser implements ElementHandler {
    final ChoicePreference owner;

    EntryParser(ChoicePreference owner) {
        this.owner = owner;
    }

    @Override
    public void readNode(Element Node) {
        this.owner.entries.add(Node.getAttribute("text"));
        this.owner.entryValues.add(Node.getAttribute("value"));
    }
}
