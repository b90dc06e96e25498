/*
 * Collects the commands built from the element children of a Trigger tag, in document order. Each
 * lifecycle call (perform, init, pause, resume and finish) is passed on to every command in that
 * order.
 */
package miui.mihome.app.screenelement;

import java.util.ArrayList;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The commands of a Trigger tag, run together.
 */
public class ScreenAction {
    private final ArrayList<ActionCommand> mCommands = new ArrayList<ActionCommand>();

    public ScreenAction(Element node, ScreenElementRoot root) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Text, comments and other non-element nodes between tags are skipped.
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                ActionCommand command = ActionCommand.create((Element) children.item(i), root);
                // A tag that ActionCommand.create turns into null is left out, and the remaining
                // tags are still read.
                if (command != null) {
                    mCommands.add(command);
                }
            }
        }
    }

    /**
     * The action of the element's Trigger child, or null without one.
     */
    public static ScreenAction create(Element ele, ScreenElementRoot root) {
        Element trigger = ElementUtils.getChildElement(ele, "Trigger");
        return trigger == null ? null : new ScreenAction(trigger, root);
    }

    /**
     * Commands run one after another on the calling thread, so an exception from one stops the
     * commands after it.
     */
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
