/*
 * Submits a payment order, optionally with a login auth token, and moves the payment view through
 * its progress, error and finished states. createConnection builds the request, and the response
 * hooks store the balance and the server's result JSON in fields that the UI hooks read later.
 * shouldHandleResult resets the view to a neutral state with only cancel shown. Each error hook
 * then turns on the parts it needs and binds cancel to a listener carrying its result code. On
 * success the result goes to the session and the activity finishes.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.session.PaymentSession;
import com.xiaomi.xmsf.payment.session.PaymentToken;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentOrderTask extends PaymentTask
{
  /**
   * Login token from LoginTask; null when the task is built by the three-argument constructor, and
   * sent only when non-empty.
   */
  private String authToken;

  /**
   * Account balance in fen as read by checkResponse, or -1 when the response has none; the balance
   * text is updated only when this is zero or more.
   */
  private long balance;
  /**
   * The server's result object as a string, given to the session on success and to the mismatch
   * and bad-order listeners on error.
   */
  private String paymentResult;
  final PaymentView view;
  /**
   * The order being paid; its token is sent as the order parameter.
   */
  private PaymentToken session;

  public PaymentOrderTask(PaymentView paramPaymentView, PaymentSession paramSession, PaymentToken paramOrder) {
      super(paramPaymentView.getContext(), paramSession);
      this.view = paramPaymentView;
      this.session = paramOrder;
      this.authToken = null;
  }

  public PaymentOrderTask(PaymentView paramPaymentView, PaymentSession paramSession, PaymentToken paramOrder, String paramAuthToken)
  {
    super(paramPaymentView.getContext(), paramSession);
    this.view = paramPaymentView;
    this.session = paramOrder;
    this.authToken = paramAuthToken;
  }

  @Override
  protected NetworkError onErrorResponse(JSONObject paramJSONObject)
  {
    // An error response still reports OK here; only the result object, when there is one, is kept
    // so onErrorCode can pass it on.
    JSONObject localJSONObject = paramJSONObject.optJSONObject("result");
    if (localJSONObject != null) {
      this.paymentResult = localJSONObject.toString();
    }
    return NetworkError.OK;
  }

  @Override
  protected NetworkError onSuccessResponse(JSONObject paramJSONObject)
  {
    try {
      // A missing or non-object result throws JSONException and falls through to SERVER_ERROR.
      paramJSONObject = paramJSONObject.getJSONObject("result");
      this.paymentResult = paramJSONObject.toString();
      return TextUtils.isEmpty(this.paymentResult) ? NetworkError.SERVER_ERROR : NetworkError.OK;
    }
    catch (JSONException localJSONException) {
    }
    return NetworkError.SERVER_ERROR;
  }

  @Override
  protected void onBeforeRequest()
  {
    // Raw visibility values: 8 is View.GONE and 0 is View.VISIBLE. Only progress shows while all
    // four buttons are disabled.
    this.view.errorArea.setVisibility(8);
    this.view.progressArea.setVisibility(0);
    this.view.progressText.setText(R.string.progress_loading);
    this.view.passwordArea.setVisibility(8);

    this.view.cancelButton.setEnabled(false);
    this.view.retryButton.setEnabled(false);
    this.view.payButton.setEnabled(false);
    this.view.rechargeButton.setEnabled(false);
  }

  @Override
  protected boolean shouldHandleResult()
  {
    // Neutral state for any outcome: progress and password are hidden, and the error area is
    // hidden while its icon, title and summary are made visible for the hooks that reveal it. All
    // buttons are enabled, but only cancel is visible.
    this.view.errorArea.setVisibility(8);
    this.view.errorIcon.setVisibility(0);
    this.view.errorTitle.setVisibility(0);
    this.view.errorSummary.setVisibility(0);
    this.view.progressArea.setVisibility(8);
    this.view.passwordArea.setVisibility(8);

    this.view.cancelButton.setEnabled(true);
    this.view.retryButton.setEnabled(true);
    this.view.payButton.setEnabled(true);
    this.view.rechargeButton.setEnabled(true);

    this.view.cancelButton.setVisibility(0);
    this.view.retryButton.setVisibility(8);
    this.view.payButton.setVisibility(8);
    this.view.rechargeButton.setVisibility(8);
    return true;
  }

  @Override
  protected boolean onNetworkError()
  {
    this.view.errorArea.setVisibility(0);
    this.view.errorTitle.setText(R.string.error_network_title);
    this.view.errorSummary.setText(R.string.error_network_summary);
    // Unlike the server and auth cases, the pay button is shown again here.
    this.view.payButton.setVisibility(0);
    this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 3, "network error"));
    return true;
  }

  @Override
  protected boolean onServerError()
  {
    this.view.errorArea.setVisibility(0);
    this.view.errorTitle.setText(R.string.error_server_title);
    this.view.errorSummary.setText(R.string.error_server_summary);
    this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 6, "server error"));
    return true;
  }

  @Override
  protected boolean onAuthError()
  {
    this.view.errorArea.setVisibility(0);
    this.view.errorTitle.setText(R.string.error_auth_title);
    this.view.errorSummary.setText(R.string.error_auth_summary);
    this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 5, "authentication error"));
    return true;
  }

  @Override
  protected boolean onFailure()
  {
    // Generic failures reuse the network error screen and its result code 3.
    return onNetworkError();
  }

  @Override
  protected boolean onSuccess()
  {
    String str;
    // A balance of -1 from checkResponse leaves the balance text unchanged.
    if (this.balance >= 0L) {
        str = PaymentUtils.formatFen(this.balance);
        this.view.balanceText.setText(this.view.getContext().getString(R.string.balance, str));
    }

    // Cancel gets the view's own listener back before the result goes to the session and the
    // activity finishes.
    this.view.cancelButton.setOnClickListener(this.view.cancelListener);

    Bundle localBundle = new Bundle();
    localBundle.putString("payment_payment_result", this.paymentResult);
    this.mSession.notifyResult(localBundle);
    this.view.mActivity.finish();
    return true;
  }

  @Override
  protected Connection createConnection()
  {
      ApiRequest localConnection = new ApiRequest(this.mSession, PaymentUtils.URL_DO_PAY);
      RequestParams localRequestParams = new RequestParams(localConnection);
      // The order token is always sent; the auth token is added only when a login supplied one.
      localRequestParams.put("order", this.session.token);
      if (!TextUtils.isEmpty(this.authToken)) {
          localRequestParams.put("auth", this.authToken);
      }
      return localConnection;
  }

  @Override
  protected NetworkError checkResponse(JSONObject paramJSONObject)
  {
      // -1 marks a response without a balance
      this.balance = paramJSONObject.optLong("balance", -1L);
      // Returns OK without checking anything but the balance.
      return NetworkError.OK;
  }

  @Override
  protected boolean onErrorCode(int paramInt)
  {
      String str;
      if (this.balance >= 0L) {
          str = PaymentUtils.formatFen(this.balance);
          this.view.balanceText.setText(this.view.getContext().getString(R.string.balance, str));
      }

      // Stays null when no result object was stored; only the mismatch and bad-order listeners
      // receive this bundle.
      Bundle localBundle = null;
      if (this.paymentResult != null) {
          localBundle = new Bundle();
          localBundle.putString("payment_payment_result", this.paymentResult);
      }

      // The code picks the screen. 1985 reopens password entry with pay and keeps the normal
      // cancel, and 2001 shows a title-only message with recharge. 1986, 1990 and 1991 report
      // result codes 7, 8 and 2, and anything else reports the generic code 1.
      if (this.mErrorCode == 1985) {
          this.view.errorArea.setVisibility(0);
          this.view.errorTitle.setText(R.string.error_safe_title);
          this.view.errorSummary.setText(R.string.error_safe_summary);
          this.view.passwordArea.setVisibility(0);
          this.view.payButton.setVisibility(0);
          this.view.cancelButton.setOnClickListener(this.view.cancelListener);
      } else if (this.mErrorCode == 2001) {
          this.view.errorArea.setVisibility(0);
          this.view.errorIcon.setVisibility(8);
          this.view.errorSummary.setVisibility(8);
          this.view.errorTitle.setText(R.string.error_mili_title);
          this.view.rechargeButton.setVisibility(0);
          this.view.cancelButton.setOnClickListener(this.view.cancelListener);
      } else if (this.mErrorCode == 1986) {
          this.view.errorArea.setVisibility(0);
          this.view.errorTitle.setText(R.string.error_has_bought_title);
          this.view.errorSummary.setText(R.string.error_has_bought_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 7, "duplicate purchase"));
      } else if (this.mErrorCode == 1990) {
          this.view.errorArea.setVisibility(0);
          this.view.errorTitle.setText(R.string.error_user_id_mismatch_title);
          this.view.errorSummary.setText(R.string.error_user_id_mismatch_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 8, "user id mismatch", localBundle));
      } else if (this.mErrorCode == 1991) {
          this.view.errorArea.setVisibility(0);
          this.view.errorTitle.setText(R.string.error_illegal_order_title);
          this.view.errorSummary.setText(R.string.error_illegal_order_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 2, "order not well formatted", localBundle));
      } else {
          this.view.errorArea.setVisibility(0);
          this.view.errorTitle.setText(R.string.error_common_title);
          this.view.errorSummary.setText(R.string.error_common_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 1, "payment error"));
      }
      return true;
  }
}
