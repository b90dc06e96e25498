/*
 * Click handler for a ChargeFragment button that asks the hosting RechargeActivity to finish with
 * its result.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ChargeFragment owner;

    ActionClickListener(ChargeFragment chargeFragment) {
        owner = chargeFragment;
    }

    @Override
    public void onClick(View view) {
        ((RechargeActivity) owner.getActivity()).finishWithResult();
    }
}
