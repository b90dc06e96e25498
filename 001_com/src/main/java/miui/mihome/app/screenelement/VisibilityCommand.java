/*
 * Property command that shows, hides or toggles the visibility of its target element.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.PropertyName;

class VisibilityCommand extends PropertyCommand {

    private boolean visible;
    private boolean toggle;

    protected VisibilityCommand(ScreenElementRoot screen, PropertyName property,
            String value) {
        super(screen, property, value);

        // Matching ignores case; any other value leaves both flags false, so perform calls
        // show(false).
        if (value.equalsIgnoreCase("toggle")) {
            toggle = true;
        } else if (value.equalsIgnoreCase("true")) {
            visible = true;
        } else if (value.equalsIgnoreCase("false")) {
            visible = false;
        }
    }

    @Override
    public void perform() {
        // Toggle reads the target's current visibility at each run, so repeated runs alternate.
        if (toggle) {
            target.show(!target.isVisible());
        } else {
            target.show(visible);
        }
    }

}
