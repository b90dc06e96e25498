/*
 * TextParameter that yields a named string variable's current value, read through a
 * StringProperty, with null turned into an empty string.
 */
package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.Variables;

class PropertyStringValue extends TextParameter {
    private StringProperty stringProperty;
    private PropertyName propertyInfo;

    public PropertyStringValue(PropertyName propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    @Override
    public Object evaluate(Variables variables) {
        // The property is bound on the first evaluate call, to the Variables passed then. Later
        // calls reuse that binding even if they pass a different store.
        if (this.stringProperty == null) {
            this.stringProperty = new StringProperty(this.propertyInfo.getObjectName(), this.propertyInfo.getPropertyName(), variables);
        }

        String result = this.stringProperty.getString();
        return result == null ? "" : result;
    }
}
