/*
 * Callback that forEachChildElement invokes for each matching child element.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

public interface ElementVisitor {
    void visit(Element element);
}
