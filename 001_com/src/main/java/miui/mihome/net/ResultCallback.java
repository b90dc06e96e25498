package miui.mihome.net;

interface ResultCallback {
    /**
     * Receives the finished operation; call getResult to read its outcome.
     */
    void onComplete(PaymentResult paymentResult);
}
