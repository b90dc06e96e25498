/*
 * Bridges a finished PaymentFuture to a ResultCallback keyed by a request tag. A non-null Bundle
 * result is reported as success, and each failure kind is mapped to a numeric error code. The
 * callback is cleared in finally, so it fires at most once per handler and any later onComplete
 * returns immediately.
 */
package miui.mihome.net;

import android.os.Bundle;

import java.io.IOException;

import miui.mihome.net.exception.PaymentServiceFailureException;
import miui.net.exception.AuthenticationFailureException;
import miui.net.exception.OperationCancelledException;

class ResultHandler implements PaymentCallback {

    private ResultCallback callback;
    private String name;
    private String requestTag;
    final PaymentManager service;

    public ResultHandler(PaymentManager paymentManager, String name, String requestTag,
            ResultCallback callback) {
        this.service = paymentManager;
        this.name = name;
        this.requestTag = requestTag;
        this.callback = callback;
    }

    @Override
    public void onComplete(PaymentFuture future) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback == null) {
            return;
        }
        try {
            // getResult either returns the Bundle or throws one of the exceptions caught below; a
            // null result is reported as code 1.
            Bundle result = (Bundle) future.getResult();
            if (result != null) {
                this.callback.onSuccess(this.requestTag, result);
                return;
            }
            this.callback.onError(this.requestTag, 1, "error", new Bundle());
            return;
        } catch (IOException e) {
            this.callback.onError(this.requestTag, 3, e.getMessage(), new Bundle());
            return;
        } catch (OperationCancelledException e) {
            this.callback.onError(this.requestTag, 4, e.getMessage(), new Bundle());
            return;
        } catch (AuthenticationFailureException e) {
            this.callback.onError(this.requestTag, 5, e.getMessage(), new Bundle());
            return;
        } catch (PaymentServiceFailureException e) {
            // Service failures keep their own code and error bundle instead of a fixed code;
            // IOException maps to 3, cancellation to 4 and authentication failure to 5.
            this.callback.onError(this.requestTag, e.getError(),
                    e.getMessage(), e.getErrorResult());
            return;
        } finally {
            this.callback = null;
        }
    }
}
