/*
 * Runs when the countdown ends and resets the action button to a usable query button.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;

class CountdownFinishRunnable implements Runnable {

    final CountdownTask owner;

    CountdownFinishRunnable(CountdownTask task) {
        owner = task;
    }

    @Override
    public void run() {
        // With dismissOnEnd set, a ChargeQueryTask for the fragment's rechargeId starts at once.
        // Either way, the hint is hidden and the button is enabled.
        if (owner.dismissOnEnd) {
            PaymentSession session;
            session = ((RechargeActivity) owner.fragment.getActivity()).getSession();
            new ChargeQueryTask(owner.fragment, session, owner.fragment.rechargeId).execute(new Void[0]);
        }

        owner.fragment.hintView.setVisibility(View.GONE);
        owner.fragment.actionButton.setText(R.string.btn_query);
        owner.fragment.actionButton.setEnabled(true);
    }
}
