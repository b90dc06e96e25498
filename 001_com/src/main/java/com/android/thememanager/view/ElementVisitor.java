/*
 * Callback that receives one DOM element per call; ListItemCollector implements it to gather list
 * entries.
 */
package com.android.thememanager.view;

import org.w3c.dom.Element;

public abstract interface ElementVisitor
{

    public abstract void visit(Element element);
}
