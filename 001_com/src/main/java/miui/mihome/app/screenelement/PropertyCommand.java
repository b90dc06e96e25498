/*
 * Commands that act on a property of a named screen element, with the subclass chosen by a factory
 * from the property part of the target string. execute looks up the element by object name on
 * first use and caches it in target for perform. If the lookup fails, it logs a warning and clears
 * property, so every later execute does nothing.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

import miui.mihome.app.screenelement.elements.ScreenElement;
import miui.mihome.app.screenelement.util.PropertyName;

public abstract class PropertyCommand extends ActionCommand {
    private PropertyName property;
    protected ScreenElement target;

    public static PropertyCommand create(ScreenElementRoot screen, String target, String value) {
        PropertyName propertyName = new PropertyName(target);
        if ("visibility".equals(propertyName.getPropertyName())) {
            return new VisibilityCommand(screen, propertyName, value);
        }
        if ("animation".equals(propertyName.getPropertyName())) {
            return new AnimationCommand(screen, propertyName, value);
        }
        // Any other property name yields null, so callers must check the result.
        return null;
    }

    protected PropertyCommand(ScreenElementRoot screen, PropertyName property, String value) {
        super(screen);
        this.property = property;
    }

    @Override
    public void execute() {
        if (this.property != null) {
            if (this.target == null) {
                this.target = screen.findElement(this.property.getObjectName());
                if (this.target == null) {
                    Log.w("ActionCommand", "could not find PropertyCommand target, name: " + this.property.getObjectName());
                    this.property = null;
                    return;
                }
            }
            perform();
        }
    }
}
