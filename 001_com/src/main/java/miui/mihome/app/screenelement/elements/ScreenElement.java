/*
 * Base of every drawn element. It reads name, x, y, w, h and visibility once, as expressions, and
 * re-evaluates them against the root's variables on every call, so position and visibility follow
 * variable changes with no update step. render checks visibility before calling the subclass's
 * doRender. The lifecycle methods here do nothing, and the container link set by ElementGroup
 * chains absolute positions up through nested groups.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.view.MotionEvent;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;

/**
 * An element of a screen. x, y, w, h and visibility are expressions of the XML; an element is
 * shown while visibility is above 0 (or absent) and show(false) was not called.
 */
public abstract class ScreenElement {
    protected final ScreenElementRoot mRoot;
    protected final String mName;
    protected ElementGroup mContainer;
    private final Expression mX;
    private final Expression mY;
    private final Expression mW;
    private final Expression mH;
    private final Expression mVisibility;
    private boolean mShow = true;

    public ScreenElement(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        mRoot = root;
        mName = node.getAttribute("name");
        // An absent attribute reads as an empty string, which builds to null and then evaluates to
        // 0.
        mX = Expression.build(node.getAttribute("x"));
        mY = Expression.build(node.getAttribute("y"));
        mW = Expression.build(node.getAttribute("w"));
        mH = Expression.build(node.getAttribute("h"));
        mVisibility = Expression.build(node.getAttribute("visibility"));
    }

    public void init() {
    }

    public void tick(long time) {
    }

    public final void render(Canvas canvas) {
        // Visibility is evaluated on every render; a hidden group skips doRender, so none of its
        // children draw either.
        if (isVisible()) {
            doRender(canvas);
        }
    }

    protected abstract void doRender(Canvas canvas);

    /**
     * Gets touches in screen coordinates.
     */
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public void updateFrame(long time) {
    }

    public void setFlag(String key, boolean value) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void finish() {
    }

    /**
     * Starts the element over, as when it was first shown.
     */
    public final void reset() {
        // Uses the current wall-clock time as the restart point for reset(long).
        reset(System.currentTimeMillis());
    }

    public void reset(long time) {
    }

    public void show(boolean show) {
        // requestUpdate lets the root redraw with the new visibility.
        mShow = show;
        mRoot.requestUpdate();
    }

    public boolean isVisible() {
        // A visibility of 0 or below hides the element; with visibility="#on", an unset on reads
        // as 0 and hides it.
        return mShow && (mVisibility == null || mVisibility.evaluate(mRoot.variables) > 0);
    }

    public String getName() {
        return mName;
    }

    public ScreenElement findElement(String name) {
        // An element without a name attribute has "" as its name, so it matches only an empty
        // query.
        return name.equals(mName) ? this : null;
    }

    public float getX() {
        return evaluate(mX);
    }

    public float getY() {
        return evaluate(mY);
    }

    public float getWidth() {
        return evaluate(mW);
    }

    public float getHeight() {
        return evaluate(mH);
    }

    /**
     * The position on the screen: x and y plus those of the groups that hold the element.
     */
    public float getAbsoluteLeft() {
        // Sums x up the container chain: an element at x 20 in a group at 100 that sits in a group
        // at 0 is at 120.
        return getX() + (mContainer == null ? 0 : mContainer.getAbsoluteLeft());
    }

    public float getAbsoluteTop() {
        return getY() + (mContainer == null ? 0 : mContainer.getAbsoluteTop());
    }

    public float getBaseWidth() {
        return getWidth();
    }

    public float getBaseHeight() {
        return getHeight();
    }

    Variables getVariables() {
        return mRoot.variables;
    }

    protected float evaluate(Expression e) {
        // A missing expression gives 0, so an element without w reports a width of 0.
        return e == null ? 0 : (float) e.evaluate(mRoot.variables);
    }
}
