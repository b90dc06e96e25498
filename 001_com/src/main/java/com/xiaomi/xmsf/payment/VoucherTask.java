/*
 * Redeems a voucher code for the voucher view and, on success, starts a recharge with the returned
 * order id and amount. The market type and verify string are read from the activity when the task
 * is built. A non-cancelable progress dialog covers the request. shouldHandleResult dismisses it
 * and stops further UI work if the screen has gone, and the error hooks show their messages
 * through the view.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ApiRequest;
import com.xiaomi.xmsf.payment.data.PaymentTask;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherTask extends PaymentTask
{
  private String chargeOrderId;
  private long denomination;
  /**
   * Server text from errDesc, shown as-is for error code 1994; optString gives an empty string
   * when the key is absent.
   */
  private String errorDesc;
  private String marketType;
  private ProgressDialog progressDialog;
  final VoucherView view;
  private String voucherCode;
  private String verify;

  public VoucherTask(VoucherView paramVoucherView, String paramString) {
      super(paramVoucherView.activity, paramVoucherView.activity.getSession());
      this.view = paramVoucherView;
      this.voucherCode = paramString;
      this.marketType = this.view.activity.getMarketType();
      this.verify = this.view.activity.getMarketVerify();
  }

  @Override
  protected NetworkError onErrorResponse(JSONObject paramJSONObject)
  {
      this.errorDesc = paramJSONObject.optString("errDesc");
      return NetworkError.OK;
  }

  @Override
  protected NetworkError onSuccessResponse(JSONObject paramJSONObject)
  {
      String str;
      long amount;
      try {
          // Both chargeOrderId and denomination must be present, and a missing one gives
          // SERVER_ERROR. An empty id also gives SERVER_ERROR and leaves both fields unset.
          str = paramJSONObject.getString("chargeOrderId");
          amount = paramJSONObject.getLong("denomination");
      }
      catch (JSONException e) {
          return NetworkError.SERVER_ERROR;
      }
      NetworkError localNetworkError;
      if (TextUtils.isEmpty(str)) {
          localNetworkError = NetworkError.SERVER_ERROR;
      } else {
          this.chargeOrderId = str;
          this.denomination = amount;
          localNetworkError = NetworkError.OK;
      }
      return localNetworkError;
  }

  @Override
  protected void onBeforeRequest()
  {
      // Disables recharge while the request runs; shouldHandleResult enables it again.
      this.view.rechargeButton.setEnabled(false);
      this.progressDialog = new ProgressDialog(this.view.activity);
      this.progressDialog.setMessage(this.view.activity.getString(R.string.progress_voucher_creating));
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
  }

  @Override
  protected boolean shouldHandleResult()
  {
      // Skips all other UI work when the activity is finishing or the view is no longer attached
      // to a window; the dialog is dismissed first.
      if ((this.view.activity.isFinishing()) || (this.view.getWindowToken() == null)) {
          try {
              this.progressDialog.dismiss();
          } catch (IllegalArgumentException e) {
              // the dialog window is already gone with the activity
          }
          return false;
      }
      // Recharge is re-enabled and the dialog dismissed only when the screen is still live.
      this.view.rechargeButton.setEnabled(true);
      this.progressDialog.dismiss();
      return true;
  }

  @Override
  protected boolean onNetworkError()
  {
      this.view.showErrorRes(R.string.progress_error_network);
      return true;
  }

  @Override
  protected boolean onServerError()
  {
      this.view.showErrorRes(R.string.progress_error_server);
      return true;
  }

  @Override
  protected boolean onFailure()
  {
      this.view.showErrorRes(R.string.progress_error_common);
      return true;
  }

  @Override
  protected boolean onSuccess()
  {
      if (!TextUtils.isEmpty(this.chargeOrderId))
          this.view.startRecharge(this.chargeOrderId, this.denomination);
      return true;
  }

  @Override
  protected Connection createConnection()
  {
      // The voucher code and market type are always added; verify is added only when non-empty.
      ApiRequest localConnection2 = new ApiRequest(this.mSession, PaymentUtils.URL_VOUCHER_CODE_CHARGE);
      RequestParams localRequestParams = new RequestParams(localConnection2);
      localRequestParams.put("voucherCode", this.voucherCode);
      localRequestParams.put("marketType", this.marketType);
      if (!TextUtils.isEmpty(this.verify)) {
          localRequestParams.put("verify", this.verify);
      }
      return localConnection2;
  }

  @Override
  protected boolean onErrorCode(int paramInt)
  {
      // 1994 shows the server's own description, 1992 the verify error text, and every other code
      // the generic server message.
      if (this.mErrorCode == 1994) {
          this.view.showError(this.errorDesc);
      } else if (this.mErrorCode == 1992) {
          this.view.showErrorRes(R.string.error_verify_summary);
      } else {
          this.view.showErrorRes(R.string.progress_error_server);
      }
      return true;
  }
}
