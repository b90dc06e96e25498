/*
 * Supplies the Tenpay subtitle and creates a TenpayPaymentTask for the shared payment page,
 * passing amount and coupon flag unchanged.
 */
package com.xiaomi.xmsf.payment;

import com.miui.mihome2.R;

public class TenpayFragment extends PaymentPageFragment {

  @Override
  protected String getSubtitle() {
    return getString(R.string.paytool_tenpay);
  }

  @Override
  protected PaymentUrlTask createRechargeTask(long amount, boolean coupon) {
    PaymentUrlTask task = new TenpayPaymentTask(this, amount, coupon);
    return task;
  }

}
