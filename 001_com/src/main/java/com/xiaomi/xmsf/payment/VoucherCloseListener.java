/*
 * Click handler that moves the voucher view's activity back one step through its back method.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class VoucherCloseListener
  implements View.OnClickListener
{
  final VoucherView view;

  VoucherCloseListener(VoucherView view)
  {
    this.view = view;
  }

  @Override
  public void onClick(View clicked)
  {
      this.view.activity.back();
  }
}
