/*
 * Cancel button handler that reports code 4 with a cancellation message to the payment session,
 * then closes the activity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class CancelPaymentListener implements View.OnClickListener {

    final PaymentView view;

    CancelPaymentListener(PaymentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.session.notifyError(4, "cancelled by user");
        view.mActivity.finish();
    }
}
