/*
 * Base for action commands that publish an integer result to a named variable in the screen
 * context's variable store, then ask the context to redraw so the new value shows.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.DoubleProperty;

abstract class BaseVariableCommand extends ActionCommand {
    private DoubleProperty mVariable;

    public BaseVariableCommand(ScreenElementRoot root, String variable) {
        super(root);
        this.mVariable = new DoubleProperty(variable, this.screen.getContext().mVariables);
    }

    protected final void updateVariable(int value) {
        if (this.mVariable != null) {
            this.mVariable.setDouble(value);
            this.screen.getContext().invalidate();
        }
    }
}
