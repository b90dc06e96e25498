/*
 * Callback for a named command with a boxed number and a string argument.
 */
package miui.mihome.app.screenelement;

public interface CommandHandler {
    void invoke(String command, Double number, String string);
}
