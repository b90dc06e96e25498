/*
 * Adapts an Expression to a TextParameter whose value is the expression's result cast to long and
 * boxed as a Long.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

class ExpressionLongValue extends TextParameter {
    private Expression expression;

    public ExpressionLongValue(Expression expression) {
        this.expression = expression;
    }

    @Override
    public Object evaluate(Variables variables) {
        return (long) this.expression.evaluate(variables);
    }
}
