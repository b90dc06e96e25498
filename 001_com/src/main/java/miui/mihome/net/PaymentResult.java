/*
 * Handle for an asynchronous payment result. getResult returns the value or throws an I/O,
 * service, authentication or cancellation failure.
 */
package miui.mihome.net;

import java.io.IOException;

import miui.mihome.net.exception.PaymentServiceFailureException;
import miui.net.exception.AuthenticationFailureException;
import miui.net.exception.OperationCancelledException;

public interface PaymentResult<T> {
    T getResult() throws IOException, PaymentServiceFailureException, AuthenticationFailureException, OperationCancelledException;
}
