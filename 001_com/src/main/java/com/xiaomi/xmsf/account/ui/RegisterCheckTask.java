/*
 * Checks, before registration, whether this device's phone is already tied to an account: CloudApi
 * maps IMEI and IMSI to a phone token, then the token to a user id. RESULT_OK, returned also when
 * either answer is empty, lets the caller go on through successAction; any other code goes to
 * host.showError. A non-cancelable progress dialog covers the wait.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.utils.CloudApi;

import java.io.IOException;

import miui.net.exception.AuthenticationFailureException;

class RegisterCheckTask extends AsyncTask<Void, Void, Integer> {
    private ProgressDialog progressDialog;
    private Runnable successAction;
    final RegisterTypeFragment host;

    public RegisterCheckTask(RegisterTypeFragment fragment,
                             Runnable successAction) {
        this.host = fragment;
        this.successAction = successAction;
    }

    /**
     * Runs on the UI thread; the dialog is dismissed only if still showing, then success or error
     * is dispatched.
     */
    protected void onResult(Integer result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == Activity.RESULT_OK) {
            successAction.run();
        } else {
            host.showError(result);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(host.getHostContext());
        progressDialog.setMessage(host.getResources().getString(R.string.micloud_active_sms_status_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Codes: RESULT_OK (-1) when no user is found, RESULT_FIRST_USER (1) when the phone already
     * has a user id, RESULT_FIRST_USER + 3 (4) on an IO error and RESULT_FIRST_USER + 4 (5) on an
     * invalid response or authentication failure from either call.
     */
    protected Integer checkDevice(Void... args) {
        TelephonyManager telephonyManager = (TelephonyManager) host.getHostContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        String imsi = telephonyManager.getSubscriberId();
        String phoneToken = null;
        try {
            phoneToken = CloudApi.checkDevice(imei, imsi);

        } catch (IOException e) {
            Log.e("RegisterSelectAccountTypeFragment", "failed to check device due to IO error");
            return Activity.RESULT_FIRST_USER + 3;
        } catch (InvalidResponseException e) {
            Log.e("RegisterSelectAccountTypeFragment", "failed to check device due to server error");
            return Activity.RESULT_FIRST_USER + 4;
        } catch (AuthenticationFailureException e) {
            Log.e("RegisterSelectAccountTypeFragment", "failed to check device due to server error");
            return Activity.RESULT_FIRST_USER + 4;
        }
        // An empty phone token skips the user lookup and falls through to RESULT_OK, the same as a
        // phone with no user.
        if (!TextUtils.isEmpty(phoneToken)) {
            String userId = null;

            try {
                userId = CloudApi.checkPhone(phoneToken);
            } catch (IOException e) {
                Log.e("RegisterSelectAccountTypeFragment", "failed to check phone due to IO error");
                return Activity.RESULT_FIRST_USER + 3;
            } catch (InvalidResponseException e) {
                Log.e("RegisterSelectAccountTypeFragment", "failed to check device due to server error");
                return Activity.RESULT_FIRST_USER + 4;
            } catch (AuthenticationFailureException e) {
                Log.e("RegisterSelectAccountTypeFragment", "failed to check email due to server error");
                return Activity.RESULT_FIRST_USER + 4;
            }

            if (!TextUtils.isEmpty(userId)) {
                return Activity.RESULT_FIRST_USER;
            }
        }
        return Activity.RESULT_OK;
    }

    @Override
    protected Integer doInBackground(Void... args) {
        return checkDevice(args);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onResult(integer);
    }
}
