/*
 * Resolves an @ parameter to a variable's string value. The StringVariable is created on the first
 * evaluate call and cached, so later calls reuse the store registered then; a null value becomes
 * an empty string.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

class VariableParam extends FormatParam {
    private StringVariable variable;
    private PropertyName source;

    public VariableParam(PropertyName propertyName) {
        this.source = propertyName;
    }

    @Override // miui.mihome.app.screenelement.util.FormatParam
    public Object evaluate(Variables variables) {
        if (this.variable == null) {
            this.variable = new StringVariable(this.source.getObjectName(), this.source.getPropertyName(), variables);
        }
        String value = this.variable.getValue();
        return value == null ? "" : value;
    }
}
