/*
 * Holds one position of an AdvancedSlider, read from a Position node's integer x and y attributes,
 * which default to 0. Optional x and y expressions add an offset that is evaluated against the
 * slider's variables on every read. getX and getY then apply the slider's scale, so the results
 * follow variable changes without a reload. The constructor loads the node at once and rejects a
 * null node or a wrong tag.
 */
package miui.mihome.app.screenelement.elements;

import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

class SliderPosition {
    private int baseX;
    private int baseY;
    private Expression xExpression;
    private Expression yExpression;
    final AdvancedSlider slider;

    public SliderPosition(AdvancedSlider slider, Element node, Expression xValue, Expression yValue) throws ScreenElementLoadException {
        this.slider = slider;
        this.xExpression = xValue;
        this.yExpression = yValue;
        load(node);
    }

    public float getX() {
        // For example, baseX 10 with an expression that yields 5 gives scale(15); with no x
        // expression the result is scale(10).
        return this.slider.scale(this.xExpression == null ? this.baseX : this.baseX + this.xExpression.evaluate(this.slider.getVariables()));
    }

    public float getY() {
        return this.slider.scale(this.yExpression == null ? this.baseY : this.baseY + this.yExpression.evaluate(this.slider.getVariables()));
    }

    public void load(Element node) throws ScreenElementLoadException {
        if (node == null) {
            Log.e("LockScreen_AdvancedSlider", "node is null");
            throw new ScreenElementLoadException("node is null");
        }
        // The tag is compared without regard to case, so "position" also passes.
        ElementUtils.check(node.getNodeName().equalsIgnoreCase("Position"), "wrong node tag");
        this.baseX = ElementUtils.getIntAttribute(node, "x", 0);
        this.baseY = ElementUtils.getIntAttribute(node, "y", 0);
    }
}
