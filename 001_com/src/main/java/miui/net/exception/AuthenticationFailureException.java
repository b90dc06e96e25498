/*
 * Checked exception that d.c throws when the server answers 401.
 */
package miui.net.exception;

public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String detailMessage) {
        super(detailMessage);
    }
}
