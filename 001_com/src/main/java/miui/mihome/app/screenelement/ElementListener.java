/*
 * A visitor that wraps each visited DOM element in a CommandElement bound to the owning
 * IntentCommand and adds it to that command, one per visit.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ElementVisitor;

import org.w3c.dom.Element;

class ElementListener implements ElementVisitor {
    final IntentCommand mParent;

    ElementListener(IntentCommand intentCommand) {
        this.mParent = intentCommand;
    }

    @Override // miui.mihome.app.screenelement.util.ElementVisitor
    public void visit(Element e) {
        this.mParent.addElement(new CommandElement(this.mParent, e));
    }
}
