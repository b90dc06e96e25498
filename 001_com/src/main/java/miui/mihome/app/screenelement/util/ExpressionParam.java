/*
 * Format parameter backed by a parsed Expression; evaluate casts the expression's result to long,
 * dropping any fractional part, so 2.7 yields 2.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

class ExpressionParam extends FormatParam {
    private Expression expression;

    public ExpressionParam(Expression expression) {
        this.expression = expression;
    }

    @Override // miui.mihome.app.screenelement.util.FormatParam
    public Object evaluate(Variables variables) {
        return (long)this.expression.evaluate(variables);
    }
}
