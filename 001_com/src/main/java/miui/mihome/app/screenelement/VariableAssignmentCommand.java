/*
 * Command that evaluates an expression and stores the result in a named variable. The result is
 * stored as a string when type is "string" and as a double otherwise, and it can be persisted
 * through the screen under the full name.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.DoubleVariable;
import miui.mihome.app.screenelement.util.StringVariable;
import miui.mihome.app.screenelement.util.PropertyName;

import org.w3c.dom.Element;

class VariableAssignmentCommand extends ActionCommand {
    private boolean persist;
    private Expression expression;
    private String mName;

    private StringVariable stringVariable;
    private DoubleVariable doubleVariable;

    public VariableAssignmentCommand(ScreenElementRoot screen, Element element) {
        super(screen);
        mName = element.getAttribute("name");
        String expressionStr = element.getAttribute("expression");
        String type = element.getAttribute("type");
        // Boolean.parseBoolean is true only for "true" in any case; a missing or other attribute
        // means no persisting.
        persist = Boolean.parseBoolean(element.getAttribute("persist"));

        // PropertyName splits mName into an object part and a property part, which select the
        // variable in the screen's variable store.
        PropertyName path = new PropertyName(mName);
        // Only the exact lowercase "string" picks a string variable; a missing type, "String" or
        // anything else gives a double one.
        if (type.equals("string")) {
            stringVariable =
                    new StringVariable(path.getObjectName(), path.getPropertyName(), screen.getContext().mVariables);
        } else {
            doubleVariable =
                    new DoubleVariable(path.getObjectName(), path.getPropertyName(), screen.getContext().mVariables);
        }
        expression = Expression.build(expressionStr);
        // A null expression is only logged here; perform then does nothing.
        if (expression == null) {
            Log.e("ActionCommand",
                    "invalid expression in VariableAssignmentCommand");
        }
    }

    @Override
    protected void perform() {
        if (expression == null) return;
        if (doubleVariable != null) {
            double newValue = expression.evaluate(screen.getContext().mVariables);
            doubleVariable.setValue(newValue);
            if (persist) {
                screen.persistNumber(mName, Double.valueOf(newValue));
            }
        } else if (stringVariable != null) {
            String newValue = expression.evaluateStr(screen.getContext().mVariables);
            stringVariable.setValue(newValue);
            if (persist) {
                screen.persistString(mName, newValue);
            }
        }
    }

}
