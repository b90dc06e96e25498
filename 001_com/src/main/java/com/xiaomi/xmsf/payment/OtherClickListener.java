package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * "Other amount" on PrepaidFragment: back to the list of recharge methods.
 */
class OtherClickListener implements View.OnClickListener {
    final PrepaidFragment owner;

    OtherClickListener(PrepaidFragment prepaidFragment) {
        owner = prepaidFragment;
    }

    @Override
    public void onClick(View v) {
        ((RechargeActivity) owner.getActivity()).popToFirst();
    }
}
