package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * One key frame of an animation: its time (ms from the start) and the expressions of its named
 * values; a missing value reads as 0.
 */
public class AnimationValues {
    private final String[] mNames;
    private final Expression[] mValues;
    protected final ScreenElementRoot context;
    public long time;

    public AnimationValues(String[] names, ScreenElementRoot context) {
        mNames = names;
        mValues = new Expression[names.length];
        this.context = context;
    }

    public AnimationValues parse(Element element) throws ScreenElementLoadException {
        time = ElementUtils.getLongAttributeOrThrow(element, "time");
        for (int i = 0; i < mNames.length; i++) {
            mValues[i] = Expression.build(element.getAttribute(mNames[i]));
        }
        return this;
    }

    public double get(int index) {
        return mValues[index] == null ? 0 : mValues[index].evaluate(context.variables);
    }
}
