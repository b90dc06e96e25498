/*
 * Click handler for a ChargeFragment button that tells the hosting RechargeActivity to go back.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChargeFragment owner;

    BackClickListener(ChargeFragment chargeFragment) {
        owner = chargeFragment;
    }

    @Override
    public void onClick(View view) {
        ((RechargeActivity) owner.getActivity()).back();
    }

}
