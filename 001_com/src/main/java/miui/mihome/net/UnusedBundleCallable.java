/*
 * Callable whose call always throws IllegalStateException; it keeps a PaymentManager reference but
 * never returns a Bundle.
 */
package miui.mihome.net;

import android.os.Bundle;

import java.util.concurrent.Callable;

class UnusedBundleCallable implements Callable {

    final PaymentManager service;

    UnusedBundleCallable(PaymentManager paymentManager) {
        this.service = paymentManager;
    }

    @Override
    public Bundle call() {
        throw new IllegalStateException("this should never be called");
    }
}
