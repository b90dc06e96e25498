/*
 * Opens RechargeActivity on its voucher exchange tab. Entry 0 and the EXCHANGE ordinal reach
 * RechargeFragment, because RechargeActivity forwards them for any entry of 0 or more. Like the
 * recharge button, it passes the session, market type and a return intent, then finishes the
 * current activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class VoucherClickListener implements View.OnClickListener {
    final MiliCenterFragment fragment;

    VoucherClickListener(MiliCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), RechargeActivity.class);
        intent.putExtra("payment_entry", 0);
        intent.putExtra("tab", VoucherFragment.TabState.EXCHANGE.ordinal());
        intent.putExtra("payment_session", this.fragment.session);
        intent.putExtra("intent", this.fragment.createRechargeIntent());
        if (!TextUtils.isEmpty(this.fragment.marketType)) intent.putExtra("payment_market_type", this.fragment.marketType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.fragment.getActivity().startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
