/*
 * On click, reads the trimmed voucher code. A blank entry only shows a toast; otherwise each click
 * starts a new VoucherTask with that code.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.miui.mihome2.R;

class VoucherSubmitListener
  implements View.OnClickListener
{
  final VoucherView view;

  VoucherSubmitListener(VoucherView view)
  {
      this.view = view;
  }

  @Override
  public void onClick(View clicked)
  {
      String code = this.view.voucherEdit.getText().toString().trim();
      if (TextUtils.isEmpty(code))
          Toast.makeText(this.view.activity, R.string.voucher_error_code, Toast.LENGTH_SHORT).show();
      else
          new VoucherTask(this.view, code).execute(new Void[0]);
  }
}
