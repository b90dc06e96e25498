/*
 * Callback that receives one XML DOM element per readNode call.
 */
package com.android.thememanager.view;

import org.w3c.dom.Element;

public interface ElementHandler {
    void readNode(Element element);
}
