/*
 * Builds screen elements from XML element tags, creating the two lockscreen-specific kinds itself
 * and handing every other tag to the base factory.
 */
package com.miui.home.lockscreen.element;

import miui.mihome.app.screenelement.ElementContext;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.elements.ScreenElement;

import org.w3c.dom.Element;

public class ElementFactory extends
        miui.mihome.app.screenelement.elements.ElementFactory {

    @Override
    public ScreenElement createElement(Element paramElement,
            ElementContext paramElementContext)
            throws ScreenElementLoadException {
        String tagName = paramElement.getTagName();
        // Tag names are matched ignoring case, so "unlocker" and "UNLOCKER" both give an
        // UnlockerElement. That branch casts the context to LockscreenRoot and throws
        // ClassCastException for any other context type.
        return (tagName.equalsIgnoreCase("Unlocker"))
                ? new UnlockerElement(paramElement,
                        (LockscreenRoot) paramElementContext)
                : (tagName.equalsIgnoreCase("Wallpaper"))
                        ? new WallpaperElement(paramElement, paramElementContext)
                        : super.createElement(paramElement, paramElementContext);
    }

}
