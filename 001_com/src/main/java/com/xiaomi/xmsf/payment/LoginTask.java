/*
 * Signs the user in with a name and password on a background thread. On success it starts the
 * payment order with the auth token it got; on failure it shows an error that matches the kind of
 * failure. onPreExecute hides old errors, shows progress and disables the four buttons.
 * doInBackground runs login, which turns the request outcome and the response headers into a
 * NetworkError. onPostExecute hands that result to onLoginResult on the UI thread. The auth token
 * is written by login and read by onLoginResult, and it is set only on the OK path.
 */
package com.xiaomi.xmsf.payment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.account.utils.CloudApi;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.io.IOException;

import miui.net.a;
import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;
import miui.util.EasyMap;

class LoginTask extends AsyncTask<Void, Void, NetworkError>
{
  /**
   * Set only by login, and only when all four required headers are present; it stays null when the
   * Location value has no auth query parameter, even though login still reports OK.
   */
  private String authToken;
  private String password;
  private String userName;
  final PaymentView view;

  LoginTask(PaymentView view, String userName, String password) {
      this.view = view;
      this.userName = userName;
      this.password = password;
  }

  /**
   * Runs on the UI thread with the result of login. On OK the cancel button gets back the view's
   * normal listener and a PaymentOrderTask carries the token forward. Any other result shows an
   * error whose cancel listener reports a code (5 auth, 3 network, 6 server, 1 for anything else)
   * and re-enables every button.
   */
  protected void onLoginResult(NetworkError result) {
      if (result == NetworkError.OK) {
        this.view.cancelButton.setOnClickListener(this.view.cancelListener);
        PaymentOrderTask orderTask = new PaymentOrderTask(this.view, this.view.session, this.view.order, this.authToken);
        orderTask.execute(new Void[0]);
      } else {
        this.view.errorArea.setVisibility(View.VISIBLE);
        if (result == NetworkError.AUTH_ERROR) {
          this.view.errorTitle.setText(R.string.error_password_title);
          this.view.errorSummary.setText(R.string.error_password_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 5, "authentication error"));
        } else if (result == NetworkError.NETWORK_ERROR) {
          this.view.errorTitle.setText(R.string.error_network_title);
          this.view.errorSummary.setText(R.string.error_network_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 3, "network error"));
        } else if (result == NetworkError.SERVER_ERROR) {
          this.view.errorTitle.setText(R.string.error_server_title);
          this.view.errorSummary.setText(R.string.error_server_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 6, "server error"));
        } else {
          this.view.errorTitle.setText(R.string.error_common_title);
          this.view.errorSummary.setText(R.string.error_common_summary);
          this.view.cancelButton.setOnClickListener(new ResultClickListener(this.view, 1, "payment error"));
        }
        // Brings back the password entry that onPreExecute hid, leaving pay and cancel as the
        // visible actions and retry and recharge hidden.
        this.view.progressArea.setVisibility(View.GONE);
        this.view.passwordArea.setVisibility(View.VISIBLE);

        this.view.cancelButton.setEnabled(true);
        this.view.retryButton.setEnabled(true);
        this.view.payButton.setEnabled(true);
        this.view.rechargeButton.setEnabled(true);

        this.view.cancelButton.setVisibility(View.VISIBLE);
        this.view.payButton.setVisibility(View.VISIBLE);
        this.view.retryButton.setVisibility(View.GONE);
        this.view.rechargeButton.setVisibility(View.GONE);
      }
  }

  @Override
  protected NetworkError doInBackground(Void... params) {
      return login(params);
  }

  /**
   * Sends user, pwd and the payment service id to the serviceLoginAuth endpoint. Exceptions end
   * the method early: IOException becomes NETWORK_ERROR, while both the access-denied and the
   * authentication-failure exceptions become SERVER_ERROR.
   */
  protected NetworkError login(Void... args) {
      NetworkError result;
      a response = null;
      EasyMap params = new EasyMap().easyPut("user", this.userName).easyPut("pwd", this.password).easyPut("sid", PaymentUtils.SERVICE_ID);
      try {
          response = miui.net.d.c(CloudApi.baseUrl() + "serviceLoginAuth", params, null, false);
      } catch (IOException e) {
          result = NetworkError.NETWORK_ERROR;
          return result;
      } catch (AccessDeniedException e) {
          result = NetworkError.SERVER_ERROR;
          return result;
      } catch (AuthenticationFailureException e) {
          result = NetworkError.SERVER_ERROR;
          return result;
      }

      if (response == null) {
          result = NetworkError.SERVER_ERROR;
      } else {
          String locationHeader = response.getHeader("Location");
          String userIdHeader = response.getHeader("userId");
          String passTokenHeader = response.getHeader("passToken");
          String extensionHeader = response.getHeader("extension-pragma");
          // An empty Location is the only header case treated as a wrong password; the other three
          // missing headers count as server errors. The checks run in this order, so with all four
          // headers empty the result is AUTH_ERROR.
          if (TextUtils.isEmpty(locationHeader)) {
              result = NetworkError.AUTH_ERROR;
          } else if (TextUtils.isEmpty(userIdHeader)) {
              result = NetworkError.SERVER_ERROR;
          } else if (TextUtils.isEmpty(passTokenHeader)) {
              result = NetworkError.SERVER_ERROR;
          } else if (TextUtils.isEmpty(extensionHeader)) {
              result = NetworkError.SERVER_ERROR;
          } else {
              // the auth token is carried in the redirect location
              this.authToken = Uri.parse(locationHeader).getQueryParameter("auth");
              result = NetworkError.OK;
          }
      }
      return result;
  }

  @Override
  protected void onPostExecute(NetworkError result) {
      onLoginResult(result);
  }

  @Override
  protected void onPreExecute() {
      // Resets the screen before the background request starts: any earlier error is hidden, and
      // all buttons stay disabled until onLoginResult runs.
      this.view.errorArea.setVisibility(View.GONE);
      this.view.progressArea.setVisibility(View.VISIBLE);
      this.view.progressText.setText(R.string.progress_loading);
      this.view.passwordArea.setVisibility(View.GONE);
      this.view.cancelButton.setEnabled(false);
      this.view.retryButton.setEnabled(false);
      this.view.payButton.setEnabled(false);
      this.view.rechargeButton.setEnabled(false);
  }
}
