/*
 * Click handler that passes its stored code, message and optional result bundle to the view's
 * session callback and then finishes the view's activity. The three-argument constructor leaves
 * the bundle null.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;

class ErrorClickListener2
  implements View.OnClickListener
{
  private Bundle mResult;
  private String mMessage;
  private int code;
  final PaymentView view;
  
  public ErrorClickListener2(PaymentView localMarketPaymentView, int paramInt, String paramString)
  {
    view = localMarketPaymentView;
    this.code = paramInt;
    this.mMessage = paramString;
    this.mResult = null;
  }
  
  public ErrorClickListener2(PaymentView localMarketPaymentView, int paramInt, String paramString, Bundle paramBundle)
  {
    view = localMarketPaymentView;
    this.code = paramInt;
    this.mMessage = paramString;
    this.mResult = paramBundle;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The callback is sent before finish, so the session learns the outcome even though the
    // activity then closes.
    view.session.notifyCallback(this.code, this.mMessage, this.mResult);
    view.mActivity.finish();
  }
}
