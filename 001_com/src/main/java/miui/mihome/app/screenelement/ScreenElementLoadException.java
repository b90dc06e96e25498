package miui.mihome.app.screenelement;

/**
 * Thrown when a screen element cannot be built from its XML.
 */
public class ScreenElementLoadException extends Exception {
    public ScreenElementLoadException(String message) {
        super(message);
    }
}
