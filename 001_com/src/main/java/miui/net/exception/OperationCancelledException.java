/*
 * Checked exception that holds only a detail message, handed to Exception.
 */
package miui.net.exception;

public class OperationCancelledException extends Exception {
    public OperationCancelledException(String detailMessage) {
        super(detailMessage);
    }
}
