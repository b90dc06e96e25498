/*
 * Notified through onComplete with the PaymentFuture of an operation.
 */
package miui.mihome.net;

interface PaymentCallback {

	void onComplete(PaymentFuture future);
}
