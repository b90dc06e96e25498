package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementVisitor;

import org.w3c.dom.Element;

/**
 * Adds each Var under Vars to the list's entries.
 */
class VarVisitor implements ElementVisitor {
    final VarListElement owner;

    VarVisitor(VarListElement owner) {
        this.owner = owner;
    }

    @Override
    public void visit(Element element) {
        owner.vars.add(new ListEntry(element));
    }
}
