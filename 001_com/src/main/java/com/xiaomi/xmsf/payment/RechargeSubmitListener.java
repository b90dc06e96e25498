/*
 * Click handler that tells the hosting RechargeActivity to pop back to its first screen.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class RechargeSubmitListener implements View.OnClickListener {
    final PaymentPageFragment owner;

    RechargeSubmitListener(PaymentPageFragment paymentPageFragment) {
        owner = paymentPageFragment;
    }

    @Override
    public void onClick(View v) {
        ((RechargeActivity) owner.getActivity()).popToFirst();
    }
}
