package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.elements.ButtonScreenElement$ButtonAction;

import org.w3c.dom.Element;

/**
 * A Trigger of a button: its commands, run on the button action named by its action attribute
 * (down, up, double, long or cancel, in any case).
 */
public class ButtonTrigger extends ScreenAction {
    private final ButtonScreenElement$ButtonAction mAction;

    public ButtonTrigger(Element node, ScreenElementRoot root) {
        super(node, root);
        ButtonScreenElement$ButtonAction action = ButtonScreenElement$ButtonAction.Other;
        for (ButtonScreenElement$ButtonAction a : ButtonScreenElement$ButtonAction.values()) {
            if (a.name().equalsIgnoreCase(node.getAttribute("action"))) {
                action = a;
            }
        }
        mAction = action;
    }

    public ButtonScreenElement$ButtonAction getAction() {
        return mAction;
    }
}
