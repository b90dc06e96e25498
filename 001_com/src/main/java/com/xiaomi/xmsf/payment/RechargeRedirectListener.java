/*
 * Sends the user from the payment view to the recharge screen and closes the current activity. The
 * recharge intent carries the session, the market type when set, and a nested PaymentActivity
 * intent with the same order, session and calling uid.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class RechargeRedirectListener implements View.OnClickListener {

  final PaymentView paymentView;

  RechargeRedirectListener(PaymentView view) {
    paymentView = view;
  }

  @Override
  public void onClick(View v) {
    Intent rechargeIntent = new Intent(paymentView.getContext(),
        RechargeActivity.class);
    rechargeIntent.putExtra("payment_session", paymentView.session);

    Intent intent = new Intent(paymentView.getContext(), PaymentActivity.class);
    intent.putExtra("payment_order", paymentView.order);
    intent.putExtra("payment_session", paymentView.session);
    intent.putExtra("payment_uid", paymentView.mCallingUid);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    rechargeIntent.putExtra("intent", intent);

    if (!TextUtils.isEmpty(paymentView.marketType)) {
      rechargeIntent.putExtra("payment_market_type", paymentView.marketType);
    }
    rechargeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    rechargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    paymentView.getContext().startActivity(rechargeIntent);
    // The current activity is finished right after the recharge screen is started.
    paymentView.mActivity.finish();
  }
}
