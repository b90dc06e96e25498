/*
 * Runs a sign-in on a background thread and reports to a LoginActivity on the main thread.
 * doInBackground calls CloudApi.login and maps each exception kind to a string resource id. It
 * stores the account only on success. onPostExecute reads that field when the result is 0 and
 * gives the host either a LoginResult or the failure id with the entered credentials.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.info.LoginResult;
import com.xiaomi.xmsf.account.info.ServiceAccount;
import com.xiaomi.xmsf.account.utils.CloudApi;

import java.io.IOException;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

/**
 * Signs in through CloudApi off the main thread; the result is the string of the failure reason,
 * or 0 on success.
 */
class LoginTask extends AsyncTask<Void, Void, Integer> {
    private final LoginActivity host;
    private final String username;
    private final String password;
    private final String serviceUrl;
    /**
     * Assigned only when CloudApi.login returns, so it stays null on every failure path;
     * onPostExecute reads it only for result 0.
     */
    private ServiceAccount account;

    LoginTask(LoginActivity host, String username, String password, String serviceUrl) {
        this.host = host;
        this.username = username;
        this.password = password;
        this.serviceUrl = serviceUrl;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            this.account = CloudApi.login(this.username, this.password, this.serviceUrl);
            return 0;
        } catch (InvalidCredentialException e) {
            // A rejected credential is an expected user error, so unlike the other branches it is
            // not logged.
            return R.string.micloud_error_bad_credential;
        } catch (IOException e) {
            Log.w("LoginTask", "login failed", e);
            return R.string.micloud_error_network;
        } catch (InvalidResponseException | AccessDeniedException | AuthenticationFailureException e) {
            Log.w("LoginTask", "login failed", e);
            return R.string.micloud_error_server;
        }
    }

    @Override
    protected void onPostExecute(Integer reason) {
        // Generated Android resource ids are nonzero, so 0 cannot be mistaken for a failure string
        // id.
        if (reason == 0) {
            this.host.onLoginSucceeded(new LoginResult(this.account, 0, this.serviceUrl, this.serviceUrl, this.password));
        } else {
            this.host.onLoginFailed(reason, this.username, this.password);
        }
    }
}
