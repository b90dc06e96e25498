/*
 * Callback that parseChildren in ConfigManager invokes for each matching child element.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

interface ElementHandler {
    void handle(Element element);
}
