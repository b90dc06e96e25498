package miui.mihome.resourcebrowser.controller.local;

/**
 * A resource or context could not be read from or written to local storage.
 */
public class PersistenceException extends Exception {
    private static final long serialVersionUID = 1L;

    public PersistenceException(String message) {
        super(message);
    }
}
