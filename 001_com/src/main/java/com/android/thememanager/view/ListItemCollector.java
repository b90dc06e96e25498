/*
 * Visitor that appends each visited element's "text" and "value" attributes to the owner's name
 * and value lists. Adding one of each per element keeps the two lists index-aligned.
 */
package com.android.thememanager.view;

import org.w3c.dom.Element;

class ListItemCollector
        implements ElementVisitor
{

    ListItemCollector(ListSettingItem owner)
    {
        this.owner = owner;
    }

    public void visit(Element element)
    {
        owner.entryNames.add(element.getAttribute("text"));
        owner.entryValues.add(element.getAttribute("value"));
    }

    final ListSettingItem owner;
}
