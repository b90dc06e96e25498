/*
 * Click handler that tells the hosting RechargeActivity to pop back to its first screen.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final ChargeFragment owner;

    SubmitClickListener(ChargeFragment chargeFragment) {
        owner = chargeFragment;
    }

    @Override
    public void onClick(View view) {
        ((RechargeActivity) owner.getActivity()).popToFirst();
    }
}
