/*
 * Publishes a computed value into the shared variable store under this element's name, and keeps a
 * previous value under the same name with old_value. String variables come only from the
 * expression; numeric ones come from a frame animation when there is one, otherwise from the
 * expression. init and reset recompute the value, and tick recomputes it on every visible frame
 * unless const is set. An optional action runs when the value changes. Nothing is drawn, so the
 * element acts only through these variable writes.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenAction;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.animation.FrameAnimation;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.DoubleProperty;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.StringProperty;

import org.w3c.dom.Element;

public class ExpressionVariableElement extends ScreenElement {
    private ScreenAction action;
    private FrameAnimation animation;
    private boolean isString;
    private DoubleProperty numberVar;
    private DoubleProperty oldNumberVar;
    private StringProperty oldStringVar;
    private StringProperty stringVar;
    /**
     * Value the action last fired at, or the last value accepted when there is no action; null
     * until the first numeric update after construction or finish.
     */
    private Double lastValue = null;
    /**
     * Last value written to numberVar, so a value equal to lastValue but not yet published is
     * still written once.
     */
    private Double publishedValue = null;
    /**
     * Minimum absolute change from lastValue before the action fires; it is stored with Math.abs,
     * so a negative attribute acts like its magnitude.
     */
    private double threshold;

    private Expression expression;
    /**
     * Const elements still compute in init and reset; only the per-tick update is skipped.
     */
    private boolean isConst;

    public ExpressionVariableElement(Element ele, ScreenElementRoot context) throws ScreenElementLoadException {
        super(ele, context);
        if (ele != null) {
            this.expression = Expression.build(ele.getAttribute("expression"));
            this.threshold = Math.abs(ElementUtils.getFloatAttribute(ele, "threshold", 1.0f));
            this.isString = "string".equalsIgnoreCase(ele.getAttribute("type"));
            this.isConst = Boolean.parseBoolean(ele.getAttribute("const"));
            if (this.isString) {
                this.stringVar = new StringProperty(this.mName, context.getContext().mVariables);
                this.oldStringVar = new StringProperty(this.mName, "old_value", context.getContext().mVariables);
            } else {
                this.numberVar = new DoubleProperty(this.mName, context.getContext().mVariables);
                this.oldNumberVar = new DoubleProperty(this.mName, "old_value", context.getContext().mVariables);
            }
            // A VariableAnimation that fails to load is logged and dropped, so the value falls
            // back to the expression.
            Element assets = ElementUtils.getChildElement(ele, "VariableAnimation");
            if (assets != null) {
                try {
                    this.animation = new FrameAnimation(assets, context);
                } catch (ScreenElementLoadException e) {
                    e.printStackTrace();
                }
            }

            this.action = ScreenAction.create(ele, context);
        }
    }

    @Override
    protected void doRender(Canvas c) {
    }

    @Override
    public void tick(long currentTime) {
        super.tick(currentTime);
        if (isVisible()) {
            if (this.animation != null) {
                this.animation.tick(currentTime);
            }
            if (!this.isConst) {
                update();
            }
        }
    }

    @Override
    public void init() {
        if (this.animation != null) {
            this.animation.init();
        }
        if (this.action != null) {
            this.action.init();
        }
        // The action is initialised before this first update, which may already call perform.
        update();
    }

    @Override
    public void reset(long screenTime) {
        if (this.animation != null) {
            // The animation is moved to screenTime first, so the recomputed value matches that
            // time.
            this.animation.advance(screenTime);
        }
        update();
    }

    @Override
    public void pause() {
        super.pause();
        if (this.action != null) {
            this.action.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (this.action != null) {
            this.action.resume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.action != null) {
            this.action.finish();
        }
        // The next update treats its value as the first one: old_value equals the new value, and
        // the difference of zero fires the action only when the threshold is 0.
        this.lastValue = null;
    }

    private void update() {
        miui.mihome.app.screenelement.data.Variables variables = this.mRoot.getContext().mVariables;
        if (this.isString) {
            if (this.expression != null) {
                String text = this.expression.evaluateStr(variables);
                String oldString = this.stringVar.getString();
                // No threshold applies to strings: every change moves the old text to old_value
                // before setting the new text, then runs the action.
                if (!ElementUtils.equals(text, oldString)) {
                    this.oldStringVar.setValue(oldString);
                    this.stringVar.setValue(text);
                    if (this.action != null) {
                        this.action.perform();
                    }
                }
            }
            return;
        }
        // With neither an animation nor an expression, value stays null and nothing is written.
        Double value = null;
        if (this.animation != null) {
            value = this.animation.getValue();
        } else if (this.expression != null) {
            value = this.expression.evaluate(variables);
        }
        // Example with an action and threshold 1: from lastValue 0, a value of 0.5 is published
        // with old_value 0 and lastValue kept at 0; a later 1.2 differs by 1.2, fires, and becomes
        // lastValue.
        if (value != null && (!value.equals(this.lastValue) || !value.equals(this.publishedValue))) {
            if (this.lastValue == null) {
                this.lastValue = value;
            }
            this.numberVar.setValue(value);
            this.publishedValue = value;
            // old_value holds lastValue, the last firing point, not necessarily the previous
            // frame's value.
            this.oldNumberVar.setValue(this.lastValue);
            if (this.action == null) {
                this.lastValue = value;
            } else if (Math.abs(value.doubleValue() - this.lastValue.doubleValue()) >= this.threshold) {
                // the action fires only once the value has moved by at least the threshold
                this.action.perform();
                this.lastValue = value;
            }
        }
    }
}
