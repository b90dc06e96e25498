package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementVisitor;

import org.w3c.dom.Element;

/**
 * Adds each Item under Items to the list's item variables.
 */
class ItemVisitor implements ElementVisitor {
    final VarListElement owner;

    ItemVisitor(VarListElement owner) {
        this.owner = owner;
    }

    @Override
    public void visit(Element element) {
        owner.items.add(new ListItemVar(owner, element));
    }
}
