/*
 * Checked exception that d.c throws when the server answers 403.
 */
package miui.net.exception;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String detailMessage) {
        super(detailMessage);
    }
}
