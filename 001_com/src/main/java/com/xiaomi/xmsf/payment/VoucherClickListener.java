package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens RechargeActivity on the exchange tab and closes the hosting activity.
 */
class VoucherClickListener implements View.OnClickListener {
    final MiliCenterFragment fragment;

    VoucherClickListener(MiliCenterFragment paramMiliCenterFragment) {
        this.fragment = paramMiliCenterFragment;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.fragment.getActivity(), RechargeActivity.class);
        // An entry of 0 passes the entry >= 0 check, so RechargeActivity forwards both entry and
        // tab to its fragment.
        localIntent.putExtra("payment_entry", 0);
        localIntent.putExtra("tab", VoucherFragment.TabState.EXCHANGE.ordinal());
        localIntent.putExtra("payment_session", this.fragment.session);
        localIntent.putExtra("intent", this.fragment.createRechargeIntent());
        if (!TextUtils.isEmpty(this.fragment.marketType)) localIntent.putExtra("payment_market_type", this.fragment.marketType);
        // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK.
        localIntent.addFlags(67108864);
        localIntent.addFlags(268435456);
        this.fragment.getActivity().startActivity(localIntent);
        this.fragment.getActivity().finish();
    }
}
