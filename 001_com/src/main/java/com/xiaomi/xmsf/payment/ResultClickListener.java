/*
 * Reports a fixed result code, message and optional bundle to the session's callback, then
 * finishes the payment activity. The three-argument constructor leaves the bundle null.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;

class ResultClickListener implements View.OnClickListener {
    private Bundle mResult;
    private int resultCode;
    private String mMessage;
    final PaymentView view;

    public ResultClickListener(PaymentView view, int resultCode, String message) {
        this.view = view;
        this.resultCode = resultCode;
        this.mMessage = message;
        this.mResult = null;
    }

    public ResultClickListener(PaymentView view, int resultCode, String message, Bundle bundle) {
        this.view = view;
        this.resultCode = resultCode;
        this.mMessage = message;
        this.mResult = bundle;
    }

    @Override
    public void onClick(View clicked) {
        // The callback fires before the activity is closed.
        this.view.session.notifyCallback(this.resultCode, this.mMessage, this.mResult);
        this.view.mActivity.finish();
    }
}
