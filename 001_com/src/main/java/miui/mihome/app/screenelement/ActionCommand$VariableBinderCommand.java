/*
 * Built from an XML element: the name attribute picks a target element and the command attribute
 * picks what to do with it. init() must run before perform(), because only init resolves the name
 * through the ScreenContext. Until then, or when no element matches, perform does nothing.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.data.BaseElement;

import org.w3c.dom.Element;

class ActionCommand$VariableBinderCommand extends ActionCommand {

    private BaseElement variable;
    private String mName;
    private ScreenContext owner;
    private ActionCommand$VariableBinderCommand$Command command;

    public ActionCommand$VariableBinderCommand(ScreenContext screencontext, Element element) {
        super(screencontext);
        command = ActionCommand$VariableBinderCommand$Command.Invalid;
        owner = screencontext;
        mName = element.getAttribute("name");
        // Exact, case-sensitive match, so "Refresh" or a missing attribute leaves the command
        // Invalid.
        if (element.getAttribute("command").equals("refresh"))
            command = ActionCommand$VariableBinderCommand$Command.Refresh;
    }

    @Override
    protected void perform() {
        // Guards against perform() running before init() or after a failed lookup.
        if (variable == null) {
            return;
        }
        switch (command) {
        case Refresh:
            variable.refresh();
            break;
        default:
            break;
        }
    }

    @Override
    public void init() {
        variable = owner.findElement(mName);
    }
}
