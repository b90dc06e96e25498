/*
 * Holds a list of value entries together with the item variables that index into it, and draws
 * nothing. The constructor sets the string-or-number type before reading the Var children of Vars
 * and the Item children of Items through visitors. init and tick then pass through to every
 * element of items.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class VarListElement extends ScreenElement {
    boolean isString;
    /**
     * A raw list whose elements are cast to ListItemVar in tick and init; ListItemVar in turn
     * reads ListEntry objects from vars.
     */
    ArrayList items;
    ArrayList vars = new ArrayList();

    public VarListElement(Element ele, ScreenElementRoot context) throws ScreenElementLoadException {
        super(ele, context);
        this.items = new ArrayList();
        if (ele != null) {
            this.isString = "string".equalsIgnoreCase(ele.getAttribute("type"));
            ElementUtils.forEachChildElement(ElementUtils.getChildElement(ele, "Vars"), "Var", new VarVisitor(this));
            ElementUtils.forEachChildElement(ElementUtils.getChildElement(ele, "Items"), "Item", new ItemVisitor(this));
        }
    }

    @Override
    protected void doRender(Canvas c) {
    }

    @Override
    public void tick(long currentTime) {
        int N = this.items.size();
        for (int i = 0; i < N; i++) {
            ((ListItemVar) this.items.get(i)).tick();
        }
    }

    @Override
    public void init() {
        int N = this.items.size();
        for (int i = 0; i < N; i++) {
            ((ListItemVar) this.items.get(i)).init();
        }
    }
}
