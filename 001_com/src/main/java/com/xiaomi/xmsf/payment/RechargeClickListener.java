/*
 * Opens RechargeActivity with the session, the market type and a return intent from
 * createRechargeIntent. It then finishes the current activity, so RechargeActivity can bring the
 * Mili center back when it ends.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class RechargeClickListener implements View.OnClickListener {
    final MiliCenterFragment fragment;

    RechargeClickListener(MiliCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), RechargeActivity.class);
        intent.putExtra("payment_session", this.fragment.session);
        intent.putExtra("intent", this.fragment.createRechargeIntent());
        if (!TextUtils.isEmpty(this.fragment.marketType)) {
            intent.putExtra("payment_market_type", this.fragment.marketType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.fragment.getActivity().startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
