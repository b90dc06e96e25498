/*
 * Code-entry page of the voucher screen, inflated from XML inside a RechargeActivity. After
 * inflation it wires the recharge button and the underlined link to listener objects that hold
 * this view. startRecharge and showError are the two exits, and each puts a ChargeFragment on
 * screen with different arguments.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

public class VoucherView extends LinearLayout
{
  RechargeActivity activity;
  EditText voucherEdit;
  Button rechargeButton;
  private TextView otherLink;
  private View.OnClickListener rechargeClickListener = new VoucherSubmitListener(this);
  private View.OnClickListener otherClickListener = new VoucherCloseListener(this);

  public VoucherView(Context context)
  {
    super(context);
    // The context must be a RechargeActivity; any other context throws ClassCastException.
    this.activity = ((RechargeActivity)context);
  }

  public VoucherView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((RechargeActivity)context);
  }

  public VoucherView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.activity = ((RechargeActivity)context);
  }

  final void showErrorRes(int error)
  {
    showError(this.activity.getString(error));
  }

  /**
   * Uses the same reuse-or-create ChargeFragment lookup as PrepaidFragment.showPaymentError, but
   * the arguments carry no denomination.
   */
  final void showError(String error)
  {
    ChargeFragment fragment = (ChargeFragment)this.activity.getSupportFragmentManager().findFragmentByTag(ChargeFragment.class.getSimpleName());
    if (fragment == null)
      fragment = new ChargeFragment();
    Bundle arg = new Bundle();
    arg.putInt("payment_status", 2);
    arg.putString("payment_error", error);
    arg.putBoolean("payment_back_to_init", false);
    fragment.setArguments(arg);
    this.activity.showFragment(fragment, true);
  }

  final void startRecharge(String chargeId, long denomination)
  {
    ChargeFragment fragment = (ChargeFragment)this.activity.getSupportFragmentManager().findFragmentByTag(ChargeFragment.class.getSimpleName());
    if (fragment == null)
      fragment = new ChargeFragment();
    Bundle arg = new Bundle();
    arg.putLong("payment_denomination", denomination);
    arg.putString("payment_recharge_id", chargeId);
    // Differs from PrepaidFragment.startRecharge only by also setting payment_query_immediate to
    // true.
    arg.putBoolean("payment_query_immediate", true);
    fragment.setArguments(arg);
    this.activity.showFragment(fragment, true);
  }

  @Override
  protected void onFinishInflate()
  {
    // Child views exist only once inflation completes, so they are looked up here rather than in
    // the constructors.
    this.voucherEdit = ((EditText)findViewById(R.id.voucher_edit));

    this.rechargeButton = ((Button)findViewById(R.id.button_recharge));

    this.otherLink = ((TextView)findViewById(R.id.recharge_other));
    this.otherLink.getPaint().setUnderlineText(true);

    this.rechargeButton.setOnClickListener(this.rechargeClickListener);
    this.otherLink.setOnClickListener(this.otherClickListener);
  }
}
