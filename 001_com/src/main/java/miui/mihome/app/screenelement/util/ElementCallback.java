/*
 * Callback that forEachChild invokes once for each matching child element.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

public interface ElementCallback {
    void visit(Element element);
}
