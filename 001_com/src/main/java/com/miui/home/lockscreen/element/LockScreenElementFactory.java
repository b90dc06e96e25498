/*
 * Maps lockscreen layout XML tags to element objects: Unlocker and Wallpaper tags, matched
 * case-insensitively, get the lockscreen's own element classes, and every other tag is passed to
 * the base ScreenElementFactory.
 */
package com.miui.home.lockscreen.element;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.elements.ScreenElement;
import miui.mihome.app.screenelement.elements.ScreenElementFactory;

import org.w3c.dom.Element;

public class LockScreenElementFactory extends ScreenElementFactory {
    @Override
    public ScreenElement createElement(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        String tag = ele.getTagName();
        if (tag.equalsIgnoreCase("Unlocker")) {
            // The cast means Unlocker tags work only under a LockscreenRoot root.
            return new UnlockerElement(ele, (LockscreenRoot) root);
        }
        if (tag.equalsIgnoreCase("Wallpaper")) {
            return new WallpaperElement(ele, root);
        }
        // Any tag not matched above, including unknown ones, is left to the base factory's own
        // handling.
        return super.createElement(ele, root);
    }
}
