/*
 * Click handler that passes each tap straight to its RechargeFragment, which opens the Tenpay
 * page.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class TenpayClickListener implements View.OnClickListener {
    final RechargeFragment owner;

    TenpayClickListener(RechargeFragment rechargeFragment) {
        owner = rechargeFragment;
    }

    @Override
    public void onClick(View v) {
        owner.openTenpayPage();
    }
}
