/*
 * Command that refreshes a VariableBinder found on the screen by name.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.data.VariableBinder;

import org.w3c.dom.Element;

class VariableBinderCommand extends ActionCommand {

    private VariableBinderCommandAction command =
            VariableBinderCommandAction.Invalid;
    private String mName;
    private VariableBinder binder;

    public VariableBinderCommand(ScreenElementRoot screen, Element element) {
        super(screen);
        this.screen = screen;
        mName = element.getAttribute("name");
        String commandStr = element.getAttribute("command");
        // Only the exact "refresh" selects Refresh; any other command stays Invalid, which perform
        // ignores.
        if (commandStr.equals("refresh")) {
            command = VariableBinderCommandAction.Refresh;
        }
    }

    /**
     * init must run before perform: until it finds the binder, or if no binder has this name,
     * perform does nothing.
     */
    @Override
    public void init() {
        binder = screen.findBinder(mName);
    }

    @Override
    protected void perform() {
        if (binder == null) return;
        switch (command) {
            case Refresh:
                binder.refresh();
                break;
            default:
                break;
        }
    }

}
