/*
 * Builds GadgetData from a gadget element's path attribute and x and y attributes, each defaulting
 * to 0. It adds the result to the ConfigManager and ignores a null element.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

class GadgetParser implements ElementParser {
    final ConfigManager manager;

    GadgetParser(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void parse(Element node) {
        if (node != null) {
            this.manager.addGadget(new GadgetData(node.getAttribute("path"), ElementUtils.getIntAttribute(node, "x", 0), ElementUtils.getIntAttribute(node, "y", 0)));
        }
    }
}
