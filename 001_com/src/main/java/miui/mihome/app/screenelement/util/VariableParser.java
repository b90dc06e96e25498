/*
 * Passes a variable element's name, value and type attributes to the ConfigManager as raw strings,
 * with no conversion here.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

class VariableParser implements ElementParser {
    final ConfigManager manager;

    VariableParser(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void parse(Element node) {
        this.manager.putVariable(node.getAttribute("name"), node.getAttribute("value"), node.getAttribute("type"));
    }
}
