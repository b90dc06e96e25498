/*
 * Result handle whose getResult returns the outcome or throws on I/O, payment service,
 * authentication failure or cancellation.
 */
package miui.mihome.net;

import java.io.IOException;

import miui.mihome.net.exception.PaymentServiceFailureException;
import miui.net.exception.AuthenticationFailureException;
import miui.net.exception.OperationCancelledException;

public abstract interface PaymentFuture {
  public abstract Object getResult()
    throws IOException, PaymentServiceFailureException, AuthenticationFailureException, OperationCancelledException;
}
