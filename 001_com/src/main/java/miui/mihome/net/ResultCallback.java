/*
 * Called with the finished PaymentResult once an asynchronous payment task completes.
 */
package miui.mihome.net;

interface ResultCallback<T> {
    void onComplete(PaymentResult<T> paymentResult);
}
