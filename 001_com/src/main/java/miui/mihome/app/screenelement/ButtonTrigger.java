package miui.mihome.app.screenelement;

import java.util.ArrayList;

import miui.mihome.app.screenelement.elements.ButtonScreenElement$ButtonAction;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Trigger of a button: the commands of its children, run on the button action named by its
 * action attribute (down, up, double, long or cancel, in any case).
 */
public class ButtonTrigger {
    private final ButtonScreenElement$ButtonAction mAction;
    private final ArrayList<ActionCommand> mCommands = new ArrayList<ActionCommand>();

    public ButtonTrigger(Element node, ScreenElementRoot root) {
        ButtonScreenElement$ButtonAction action = ButtonScreenElement$ButtonAction.Other;
        for (ButtonScreenElement$ButtonAction a : ButtonScreenElement$ButtonAction.values()) {
            if (a.name().equalsIgnoreCase(node.getAttribute("action"))) {
                action = a;
            }
        }
        mAction = action;
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                ActionCommand command = ActionCommand.create((Element) children.item(i), root);
                if (command != null) {
                    mCommands.add(command);
                }
            }
        }
    }

    public ButtonScreenElement$ButtonAction getAction() {
        return mAction;
    }

    public void perform() {
        for (ActionCommand command : mCommands) {
            command.execute();
        }
    }

    public void init() {
        for (ActionCommand command : mCommands) {
            command.init();
        }
    }

    public void pause() {
        for (ActionCommand command : mCommands) {
            command.pause();
        }
    }

    public void resume() {
        for (ActionCommand command : mCommands) {
            command.resume();
        }
    }

    public void finish() {
        for (ActionCommand command : mCommands) {
            command.finish();
        }
    }
}
