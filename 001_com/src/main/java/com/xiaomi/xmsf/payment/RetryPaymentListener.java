/*
 * Retry button handler that sends the view's current order again with a new PaymentOrderTask.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class RetryPaymentListener implements View.OnClickListener {

    final PaymentView view;

    RetryPaymentListener(PaymentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        new PaymentOrderTask(view, view.session, view.order).execute();
    }
}
