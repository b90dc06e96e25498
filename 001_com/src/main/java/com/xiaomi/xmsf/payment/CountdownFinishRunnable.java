package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;

/**
 * When the countdown ends: with autoCancel set, a status query starts by itself; either way the
 * button becomes an enabled query button.
 */
class CountdownFinishRunnable implements Runnable {

    final CountdownTask owner;

    CountdownFinishRunnable(CountdownTask task) {
        owner = task;
    }

    @Override
    public void run() {
        if (owner.autoCancel) {
            PaymentSession session;
            session = ((RechargeActivity) owner.owner.getActivity()).getSession();
            new ChargeQueryTask(owner.owner, session, owner.owner.rechargeId).execute(new Void[0]);
        }

        owner.owner.hintView.setVisibility(View.GONE);
        owner.owner.actionButton.setText(R.string.btn_query);
        owner.owner.actionButton.setEnabled(true);
    }
}
