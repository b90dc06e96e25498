/*
 * Click handler that passes each tap straight to its RechargeFragment, which opens the Alipay
 * page.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class AlipayClickListener implements View.OnClickListener {
    final RechargeFragment owner;

    AlipayClickListener(RechargeFragment rechargeFragment) {
        owner = rechargeFragment;
    }

    @Override
    public void onClick(View v) {
        owner.openAlipayPage();
    }
}
