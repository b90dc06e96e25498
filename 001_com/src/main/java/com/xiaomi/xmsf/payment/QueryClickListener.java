/*
 * Click handler that starts a ChargeQueryTask for the ChargeFragment's rechargeId, using the
 * session held by the hosting RechargeActivity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.xiaomi.xmsf.payment.session.PaymentSession;

class QueryClickListener implements View.OnClickListener {
    final ChargeFragment owner;

    QueryClickListener(ChargeFragment chargeFragment) {
        owner = chargeFragment;
    }

    @Override
    public void onClick(View view) {
        PaymentSession paymentSession = ((RechargeActivity) owner.getActivity()).getSession();
        // Each click starts a new task, so repeated taps send repeated queries.
        new ChargeQueryTask(owner, paymentSession, owner.rechargeId).execute(new Void[0]);
    }
}
