/*
 * Callable whose call always throws IllegalStateException; it only holds a PaymentManager
 * reference and must never be run.
 */
package miui.mihome.net;

import android.os.Bundle;

import java.util.concurrent.Callable;

class UnsupportedCallable implements Callable<Bundle> {

    final PaymentManager request;

    UnsupportedCallable(PaymentManager manager) {
        this.request = manager;
    }

    @Override
    public Bundle call() {
        throw new IllegalStateException("this should never be called");
    }
}
