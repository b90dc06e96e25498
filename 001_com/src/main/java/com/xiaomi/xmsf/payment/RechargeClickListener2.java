/*
 * Recharge button handler. It starts RechargeActivity with the session, the intent from
 * createRechargeIntent and the market type when present, then finishes the current activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class RechargeClickListener2
  implements View.OnClickListener
{
  final PaymentFragment owner;
  
  RechargeClickListener2(PaymentFragment paramMarketListFragment)
  {
    this.owner = paramMarketListFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.owner.getActivity(), RechargeActivity.class);
    localIntent.putExtra("payment_session", this.owner.session);
    localIntent.putExtra("intent", this.owner.createRechargeIntent());
    // An empty or null market type is left out rather than sent as an empty extra.
    if (!TextUtils.isEmpty(this.owner.marketType)) {
      localIntent.putExtra("payment_market_type", this.owner.marketType);
    }
    localIntent.addFlags(67108864);
    localIntent.addFlags(268435456);
    this.owner.getActivity().startActivity(localIntent);
    this.owner.getActivity().finish();
  }
}
