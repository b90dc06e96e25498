package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Same launch as the voucher button, but with no payment_entry extra. RechargeActivity therefore
 * gives its fragment no entry or tab arguments.
 */
class RechargeClickListener implements View.OnClickListener {
    final MiliCenterFragment fragment;

    RechargeClickListener(MiliCenterFragment paramMiliCenterFragment) {
        this.fragment = paramMiliCenterFragment;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.fragment.getActivity(), RechargeActivity.class);
        localIntent.putExtra("payment_session", this.fragment.session);
        localIntent.putExtra("intent", this.fragment.createRechargeIntent());
        if (!TextUtils.isEmpty(this.fragment.marketType)) {
            localIntent.putExtra("payment_market_type", this.fragment.marketType);
        }
        // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK.
        localIntent.addFlags(67108864);
        localIntent.addFlags(268435456);
        this.fragment.getActivity().startActivity(localIntent);
        this.fragment.getActivity().finish();
    }
}
