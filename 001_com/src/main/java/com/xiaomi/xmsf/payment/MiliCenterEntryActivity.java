/*
 * Starts a payment query through PaymentManager with itself as context, then finishes at once
 * without showing a layout.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.os.Bundle;

import miui.mihome.net.PaymentManager;

public class MiliCenterEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PaymentManager.create(this).queryPayment(this);
    finish();
  }
}
