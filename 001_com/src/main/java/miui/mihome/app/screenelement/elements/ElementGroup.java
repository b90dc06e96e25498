/*
 * Builds child elements from the direct child tags through the context's factory and forwards each
 * lifecycle call to every child in document order. Drawing shifts the canvas by the group's x and
 * y, so children position themselves relative to it. Touch events pass through unchanged, in
 * screen coordinates. Each child gets this group as its container, which ScreenElement uses to sum
 * absolute positions.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the elements built from its child tags, drawn in order at the group's x and y; a tag
 * that the factory does not know is skipped. Touches go to the topmost child first.
 */
public class ElementGroup extends ScreenElement {
    protected final ArrayList<ScreenElement> mElements = new ArrayList<ScreenElement>();

    public ElementGroup(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Only element nodes are built; text and comment nodes between tags are ignored.
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                ScreenElement element = root.getContext().mElementFactory.createElement((Element) children.item(i), root);
                if (element != null) {
                    // The container link lets children compute absolute positions and lets
                    // AdvancedSlider convert touches into the group's space.
                    element.mContainer = this;
                    mElements.add(element);
                }
            }
        }
    }

    @Override
    public void init() {
        for (ScreenElement e : mElements) {
            e.init();
        }
    }

    @Override
    public void tick(long time) {
        for (ScreenElement e : mElements) {
            e.tick(time);
        }
    }

    @Override
    protected void doRender(Canvas canvas) {
        // save and restore keep the translation from carrying over to siblings drawn after the
        // group.
        canvas.save();
        canvas.translate(getX(), getY());
        for (ScreenElement e : mElements) {
            e.render(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (!isVisible()) {
            return false;
        }
        boolean handled = false;
        // Walks from the last-drawn child, which is on top, and stops at the first child that
        // handles the event.
        for (int i = mElements.size() - 1; i >= 0 && !handled; i--) {
            handled = mElements.get(i).onTouch(event);
        }
        return handled;
    }

    @Override
    public void reset(long time) {
        for (ScreenElement e : mElements) {
            e.reset(time);
        }
    }

    @Override
    public void pause() {
        for (ScreenElement e : mElements) {
            e.pause();
        }
    }

    @Override
    public void resume() {
        for (ScreenElement e : mElements) {
            e.resume();
        }
    }

    @Override
    public void finish() {
        for (ScreenElement e : mElements) {
            e.finish();
        }
    }

    @Override
    public ScreenElement findElement(String name) {
        // Checks this group first, then each child depth-first in document order, and returns the
        // first match.
        ScreenElement found = super.findElement(name);
        for (int i = 0; found == null && i < mElements.size(); i++) {
            found = mElements.get(i).findElement(name);
        }
        return found;
    }

    public ArrayList<ScreenElement> getElements() {
        // Returns the live list, so changes made through it affect drawing and touch order.
        return mElements;
    }
}
