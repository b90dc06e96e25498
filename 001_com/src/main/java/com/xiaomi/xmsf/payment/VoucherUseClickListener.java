/*
 * Starts a new VoucherUseTask for the clicked voucher and position on each click, but ignores
 * clicks while VoucherListItem.animationsEnabled is false.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class VoucherUseClickListener implements View.OnClickListener {

  final VoucherListItem item;
  final int position;
  final VoucherItem voucher;

  VoucherUseClickListener(VoucherListItem listItem, int index, VoucherItem voucherItem) {
    item = listItem;
    position = index;
    voucher = voucherItem;
  }

  @Override
  public void onClick(View v) {
    if (!VoucherListItem.animationsEnabled)
      return;

    new VoucherUseTask(item, position, voucher).execute();
  }
}
