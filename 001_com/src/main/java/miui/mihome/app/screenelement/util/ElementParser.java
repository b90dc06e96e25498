/*
 * Callback a parser implements to consume one XML element.
 */
package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

interface ElementParser {
    void parse(Element element);
}
