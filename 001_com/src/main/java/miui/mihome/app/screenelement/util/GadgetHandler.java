/*
 * Turns each Gadget element into GadgetData carrying its path and integer x and y, which default
 * to 0 when missing or unparsable, and adds it to the manager.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

class GadgetHandler implements ElementHandler {
    final ConfigManager manager;

    GadgetHandler(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override // miui.mihome.app.screenelement.util.ElementHandler
    public void handle(Element element) {
        if (element != null) {
            this.manager.addGadget(
                    new GadgetData(element.getAttribute("path"),
                            ScreenElementUtil.getIntAttribute(element, "x", 0),
                            ScreenElementUtil.getIntAttribute(element, "y", 0)));
        }
    }
}
