/*
 * Visitor that turns each visited XML element into an ElementData, resolved against the host
 * context's variables, and adds it to the BroadcastVariableBinder host.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.util.ElementVisitor;
import org.w3c.dom.Element;

class ElementHandler implements ElementVisitor {
    final BroadcastVariableBinder host;

    ElementHandler(BroadcastVariableBinder host) {
        this.host = host;
    }

    @Override
    public void visit(Element element) {
        ElementData data = new ElementData(element, this.host.getContext().mVariables);
        this.host.addElement(data);
    }
}
