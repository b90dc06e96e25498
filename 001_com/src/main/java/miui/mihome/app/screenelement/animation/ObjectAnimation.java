/*
 * Base for animations that move an element. Subclasses set currentX and currentY, and getX and
 * getY read them back.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * An animation that moves its element: the current x and y.
 */
public abstract class ObjectAnimation extends BaseAnimation {
    /**
     * Nothing here sets these values; they stay 0 until a subclass writes them.
     */
    protected double currentX;
    protected double currentY;

    public ObjectAnimation(Element node, String itemTag, ScreenElementRoot context) throws ScreenElementLoadException {
        super(node, itemTag, context);
    }

    public final double getX() {
        return currentX;
    }

    public final double getY() {
        return currentY;
    }
}
