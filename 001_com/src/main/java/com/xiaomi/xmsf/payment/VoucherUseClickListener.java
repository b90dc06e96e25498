package com.xiaomi.xmsf.payment;

import android.view.View;

class VoucherUseClickListener implements View.OnClickListener {

  final VoucherListItem item;
  final int position;
  final VoucherItem adapter;

  VoucherUseClickListener(VoucherListItem i, int p, VoucherItem a) {
    item = i;
    position = p;
    adapter = a;
  }

  @Override
  public void onClick(View v) {
    // Clicks are ignored while the static flag is false. Each accepted click starts a new exchange
    // task.
    if (!VoucherListItem.animationsEnabled)
      return;

    new VoucherUseTask(item, position, adapter).execute();
  }
}
