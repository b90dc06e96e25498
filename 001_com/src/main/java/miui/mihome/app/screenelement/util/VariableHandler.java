/*
 * Forwards each Variable element's name, value and type attributes to putVariable, which silently
 * drops entries whose type is not string or number.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

class VariableHandler implements ElementHandler {
    final ConfigManager manager;

    VariableHandler(ConfigManager configManager) {
        this.manager = configManager;
    }

    @Override // miui.mihome.app.screenelement.util.ElementHandler
    public void handle(Element element) {
        this.manager.putVariable(element.getAttribute("name"),
                element.getAttribute("value"), element.getAttribute("type"));
    }
}
