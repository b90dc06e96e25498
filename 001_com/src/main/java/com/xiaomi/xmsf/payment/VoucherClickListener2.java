/*
 * Voucher button handler. It makes the same launch as the recharge button and also adds
 * payment_entry 0 and a tab extra holding the EXCHANGE ordinal. It then finishes the current
 * activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class VoucherClickListener2
  implements View.OnClickListener
{
  final PaymentFragment owner;
  
  VoucherClickListener2(PaymentFragment paramMarketListFragment)
  {
    this.owner = paramMarketListFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.owner.getActivity(), RechargeActivity.class);
    localIntent.putExtra("payment_entry", 0);
    // The tab is sent as an ordinal, so reordering the TabState constants changes which tab this
    // value refers to.
    localIntent.putExtra("tab", VoucherFragment.TabState.EXCHANGE.ordinal());
    localIntent.putExtra("payment_session", this.owner.session);
    localIntent.putExtra("intent", this.owner.createRechargeIntent());
    if (!TextUtils.isEmpty(this.owner.marketType)) {
      localIntent.putExtra("payment_market_type", this.owner.marketType);
    }
    localIntent.addFlags(67108864);
    localIntent.addFlags(268435456);
    this.owner.getActivity().startActivity(localIntent);
    this.owner.getActivity().finish();
  }
}
