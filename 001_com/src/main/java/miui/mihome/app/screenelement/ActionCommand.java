/*
 * Base for commands that a screen description triggers from XML elements. create maps an element's
 * node name to a subclass. It maps a Command element's target to a property or system-toggle
 * command, then wraps the result in condition and delay wrappers. Callers run a command through
 * execute, which performs it and then asks the screen to update; init, finish, pause and resume
 * are empty hooks for subclasses.
 */
package miui.mihome.app.screenelement;

import android.os.Handler;
import android.text.TextUtils;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ScreenElementUtil;
import miui.mihome.app.screenelement.util.PropertyName;

import org.w3c.dom.Element;

public abstract class ActionCommand {

    protected ScreenElementRoot screen;

    /**
     * Returns null for a null element, an unknown node name, or a Command element that
     * createForTarget rejects; the wrappers are applied only to a non-null command.
     */
    public static ActionCommand create(Element ele, ScreenElementRoot screen) {
        if (ele == null) {
            return null;
        }

        Expression condition =
                Expression.build(ele.getAttribute("condition"));
        Expression delayCondition =
                Expression.build(ele.getAttribute("delayCondition"));
        long delay =
                ScreenElementUtil.getLongAttribute(ele, "delay", 0);

        String name = ele.getNodeName();
        ActionCommand action = null;

        if (name.equals("Command")) {
            String target = ele.getAttribute("target");
            String value = ele.getAttribute("value");
            action = createForTarget(screen, target, value);
        } else if (name.equals("VariableCommand")) {
            action = new VariableAssignmentCommand(screen, ele);
        } else if (name.equals("BinderCommand")) {
            action = new VariableBinderCommand(screen, ele);
        } else if (name.equals("IntentCommand")) {
            action = new IntentCommand(screen, ele);
        } else if (name.equals("SoundCommand")) {
            action = new SoundCommand(screen, ele);
        } else if (name.equals("ExternCommand")) {
            action = new CommandAction(screen, ele);
        }

        // Wrapping order matters: delayCondition wraps the command first, the delay wraps that,
        // and condition wraps everything, so with all three set the result is
        // condition(delay(delayCondition(action))).
        if (delayCondition != null && action != null) {
            action = new ConditionCommand(action, delayCondition);
        }

        if (delay > 0 && action != null) {
            action = new DelayedCommand(action, delay);
        }

        if (condition != null && action != null) {
            action = new ConditionCommand(action, condition);
        }

        return action;
    }

    /**
     * A target with an object part, as PropertyName splits it, becomes a PropertyCommand. A bare
     * name selects one of five system toggles, and any other name, or an empty target or value,
     * gives null.
     */
    protected static ActionCommand createForTarget(ScreenElementRoot screen, String target, String value) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(value)) {
            return null;
        }

        ActionCommand command = null;

        PropertyName property = new PropertyName(target);
        if (property.getObjectName() != null) {
            command = PropertyCommand.create(screen, target, value);
        } else {
            String propertyName = property.getPropertyName();
            if ("RingMode".equals(propertyName)) {
                command = new RingModeCommand(screen, value);
            } else if ("Wifi".equals(propertyName)) {
                command = new WifiSwitchCommand(screen, value);
            } else if ("Data".equals(propertyName)){
                command = new MobileDataCommand(screen, value);
            } else if ("Bluetooth".equals(propertyName)) {
                command = new BluetoothStateCommand(screen, value);
            } else if ("UsbStorage".equals(propertyName)) {
                command = new UsbStorageSwitchCommand(screen, value);
            }
        }
        return command;
    }

    /**
     * One Handler shared by all commands, bound to the Looper of the thread that first loads this
     * class.
     */
    static final Handler mHandler =
            new Handler();

    public ActionCommand(ScreenElementRoot screen) {
        this.screen = screen;
    }

    /**
     * requestUpdate runs after perform so the screen's update follows the command's changes.
     */
    public void execute() {
        perform();
        screen.requestUpdate();
    }

    public void init() {
    }
    public void finish() {
    }

    public void pause() {
    }
    public void resume() {
    }

    protected ScreenElementRoot getScreen() {
        return screen;
    }

    protected abstract void perform();

}
