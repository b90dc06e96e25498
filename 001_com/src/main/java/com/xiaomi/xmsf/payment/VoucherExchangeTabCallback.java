/*
 * Refreshes the exchange tab title from the adapter's count. A count above zero goes into the
 * title; zero uses the plain title and shows the empty-voucher message. The tab is found by the
 * EXCHANGE ordinal.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.miui.mihome2.R;

class VoucherExchangeTabCallback implements Reloadable {

  final VoucherExchangeView owner;

  VoucherExchangeTabCallback(VoucherExchangeView view) {
    owner = view;
  }

  @Override
  public void reload() {
    String text;
    int count = owner.adapter.getCount();
    if (count > 0) {
      text = owner.activity.getString(R.string.voucher_exchange_count, count);
    } else {
      text = owner.activity.getString(R.string.voucher_exchange);
      owner.errorView.setText(R.string.voucher_empty);
      owner.errorView.setVisibility(View.VISIBLE);
    }

    owner.activity.getSupportActionBar().getTabAt(VoucherFragment.TabState.EXCHANGE.ordinal()).setText(text);
  }
}
