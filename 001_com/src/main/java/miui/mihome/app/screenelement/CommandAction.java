/*
 * Builds an action from an XML element's command, numPara and strPara attributes. When performed,
 * it evaluates both expressions against the screen's variables and issues the command with the
 * results.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

class CommandAction extends ActionCommand {
    private String command;
    private Expression numPara;
    private Expression strPara;

    public CommandAction(ScreenElementRoot context, Element node) {
        super(context);
        this.command = node.getAttribute("command");
        this.numPara = Expression.build(node.getAttribute("numPara"));
        this.strPara = Expression.build(node.getAttribute("strPara"));
    }

    @Override
    protected void perform() {
        // A parameter whose Expression.build result was null is passed to issueCommand as null
        // instead of being evaluated.
        this.screen.issueCommand(this.command, this.numPara == null ? null : Double.valueOf(this.numPara.evaluate(this.screen.getContext().mVariables)), this.strPara != null ? this.strPara.evaluateStr(this.screen.getContext().mVariables) : null);
    }
}
