/*
 * Click handler that passes each tap straight to its RechargeFragment, which opens the prepaid
 * page.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class PrepaidClickListener implements View.OnClickListener {
    final RechargeFragment owner;

    PrepaidClickListener(RechargeFragment rechargeFragment) {
        owner = rechargeFragment;
    }

    @Override
    public void onClick(View v) {
        owner.openPrepaidPage();
    }
}
