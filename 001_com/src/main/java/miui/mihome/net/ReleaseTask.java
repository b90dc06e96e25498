package miui.mihome.net;

// Delivers the finished task to its callback once, then drops the reference.
class ReleaseTask implements Runnable {
    final PaymentFuture worker;

    ReleaseTask(PaymentFuture paymentFuture) {
        this.worker = paymentFuture;
    }

    @Override
    public void run() {
        // Must run only once; a second run finds a null callback and throws.
        this.worker.callback.onComplete(this.worker);
        this.worker.callback = null;
    }
}
