package com.xiaomi.xmsf.payment;

import android.view.View;

class VoucherCloseListener
  implements View.OnClickListener
{
  final VoucherView view;

  VoucherCloseListener(VoucherView paramVoucherView)
  {
    this.view = paramVoucherView;
  }

  @Override
  public void onClick(View paramView)
  {
      // Closing is left to the activity.
      this.view.activity.back();
  }
}
