/*
 * Reads one timing entry from an XML element: a time attribute, read through a helper that can
 * throw ScreenElementLoadException, and an optional frameRate that defaults to -1.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class ElementTiming {
    public long time;
    public int frameRate;

    public ElementTiming(Element ele) throws ScreenElementLoadException {
        this.time = ElementUtils.getLongAttributeOrThrow(ele, "time");
        this.frameRate = ElementUtils.getIntAttribute(ele, "frameRate", -1);
    }
}
