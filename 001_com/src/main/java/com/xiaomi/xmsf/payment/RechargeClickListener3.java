/*
 * Recharge button handler that starts the page's recharge task only for an amount within the
 * page's limits, and shows a toast otherwise.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;
import android.widget.Toast;

import com.miui.mihome2.R;

class RechargeClickListener3 implements View.OnClickListener {

    final PaymentPageFragment owner;

    RechargeClickListener3(PaymentPageFragment paymentPageFragment) {
        owner = paymentPageFragment;
    }

    @Override
    public void onClick(View v) {
        long amount = owner.getAmount();
        long minDenomination = owner.minDenomination;
        // Both limits are inclusive. An empty box gives -1, and "0.5" gives 50; both fail with
        // limits 100 to 50000.
        if (amount >= minDenomination && amount <= owner.maxDenomination) {
            // false is passed as the second argument, so this path never asks for a coupon.
            PaymentUrlTask task = owner.createRechargeTask(amount, false);
            task.execute(new Void[0]);
            return;
        }
        Toast.makeText(owner.getActivity(), R.string.paytool_error_denomination, Toast.LENGTH_SHORT).show();
    }
}
