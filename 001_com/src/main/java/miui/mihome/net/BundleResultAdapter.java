/*
 * Turns a completed Bundle PaymentResult into one PaymentListener call tagged with requestTag. A
 * non-null Bundle goes to onSuccess. A null Bundle and the caught exceptions become onFailure with
 * codes 1, 3, 4 and 5. A PaymentServiceFailureException passes its own code and result Bundle
 * through.
 */
package miui.mihome.net;

import android.os.Bundle;

import java.io.IOException;

import miui.mihome.net.exception.PaymentServiceFailureException;
import miui.net.exception.AuthenticationFailureException;
import miui.net.exception.OperationCancelledException;

class BundleResultAdapter implements ResultCallback<Bundle> {

    final PaymentManager request;
    private String accountName;
    private String requestTag;
    private PaymentListener callback;

    public BundleResultAdapter(PaymentManager manager, String accountName, String requestTag, PaymentListener callback) {
        this.request = manager;
        this.accountName = accountName;
        this.requestTag = requestTag;
        this.callback = callback;
    }

    @Override
    public void onComplete(PaymentResult<Bundle> result) {
        // Without a listener, or after the first completion, the result is dropped.
        if (this.callback != null) {
            try {
                // An exception from this block, whether from getResult or the listener, is mapped
                // by the catches below.
                Bundle resultBundle = result.getResult();
                if (resultBundle != null) {
                    this.callback.onSuccess(this.requestTag, resultBundle);
                } else {
                    this.callback.onFailure(this.requestTag, 1, "error", new Bundle());
                }
            } catch (IOException e) {
                this.callback.onFailure(this.requestTag, 3, e.getMessage(), new Bundle());
            } catch (OperationCancelledException e) {
                this.callback.onFailure(this.requestTag, 4, e.getMessage(), new Bundle());
            } catch (AuthenticationFailureException e) {
                this.callback.onFailure(this.requestTag, 5, e.getMessage(), new Bundle());
            } catch (PaymentServiceFailureException e) {
                this.callback.onFailure(this.requestTag, e.getError(), e.getMessage(), e.getErrorResult());
            } finally {
                // This runs even when the listener call itself throws, so the adapter reports at
                // most once.
                this.callback = null;
            }
        }
        return;
    }
}
