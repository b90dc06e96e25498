/*
 * Polls the account server after SMS activation until the SIM maps to an account, then logs in.
 * onPreExecute shows progress and disables the button. doInBackground walks
 * SmsActivationFragment.RETRY_DELAYS; before each attempt it sleeps, checks the host and the
 * network, then calls fetchAccountBySim. fetchAccountBySim chains three AccountApi calls (SIM to
 * ticket, ticket to uid, uid to login) and writes the uid and pass token into LoginManager.
 * onPostExecute maps the final code to a status text and, on 105, gives the button an
 * ActivatedClickListener.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.LoginManager;
import com.xiaomi.xmsf.account.model.AccountInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.utils.AccountApi;

import java.io.IOException;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

class SmsActivationTask extends AsyncTask<Void, Void, Integer> {
    final SmsActivationFragment host;

    SmsActivationTask(SmsActivationFragment host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        host.statusView.setVisibility(View.VISIBLE);
        host.mProgressBar.setVisibility(View.VISIBLE);
        host.statusView.setText(R.string.micloud_active_sms_status_wait);
        host.actionButton.setEnabled(false);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return checkActivation(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    // 100: no network, 101: failed, 104: bound without login, 105: bound and logged in
    protected void showResult(Integer result) {
        host.mProgressBar.setVisibility(View.GONE);
        // checkActivation returns only 100, 101, 104 or 105, so each result sets some text.
        if (result == 104 || result == 105) {
            host.statusView.setText(R.string.micloud_active_sms_status_success);
        } else if (result == 100) {
            host.statusView.setText(R.string.micloud_active_sms_status_network);
        } else if (result == 101) {
            host.statusView.setText(R.string.micloud_active_sms_status_fail);
        }

        // The button is re-enabled for every result, but only 105 replaces its click listener.
        host.actionButton.setEnabled(true);

        if (result == 105) {
            host.actionButton.setOnClickListener(new ActivatedClickListener(this));
        }
    }

    protected Integer checkActivation(Void... params) {
        int[] delays = SmsActivationFragment.RETRY_DELAYS;
        for (int num : delays) {
            try {
                // The first attempt also waits its full delay; an interrupt cuts that delay short
                // but still lets the attempt run.
                Thread.sleep(num);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Context context = host.getActivityContext();
            // A detached host counts as failure, so the task stops before touching a null context.
            if (context == null) {
                return 101;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 100;
            }

            // 102 and 103 mean the server has not activated or bound the SIM yet, so retry
            int result = fetchAccountBySim();
            // Any other code ends the loop at once; for example, 104 on the second attempt skips
            // the remaining delays.
            if (result != 102 && result != 103) {
                return result;
            }
        }

        // Reached when every delay ran and each attempt gave 102 or 103; for example, three
        // entries in RETRY_DELAYS means three tries, then 101.
        return 101;
    }

    private int fetchAccountBySim() {
        TelephonyManager telephonyManager = (TelephonyManager) host.getActivityContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        String subscriberId = telephonyManager.getSubscriberId();
        String ticket = null;

        try {
            // Each exception is only logged and leaves ticket null, which becomes 102 and a retry.
            ticket = AccountApi.getTicketBySim(deviceId, subscriberId);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(ticket)) {
            return 102;
        }

        String uid = null;
        try {
            // Failures leave uid null here, which becomes 103 and a retry.
            uid = AccountApi.getUserIdByTicket(ticket);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(uid)) {
            return 103;
        } else {
            AccountInfo info = null;
            try {
                // Login failures are only logged and leave info null.
                info = AccountApi.loginByUserId(uid, host.serviceId, host.serviceUrl);
            } catch (InvalidCredentialException e) {
                e.printStackTrace();
            } catch (InvalidResponseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccessDeniedException e) {
                e.printStackTrace();
            } catch (AuthenticationFailureException e) {
                e.printStackTrace();
            }

            // The uid is stored even when login failed, so 104 leaves a uid with no pass token,
            // and isLoggedIn reports that as logged out.
            LoginManager.getInstance().setUid(uid);
            if (info == null) {
                return 104;
            } else {
                // With the uid already set, LoginManager.isLoggedIn turns true if this pass token
                // is non-empty.
                LoginManager.getInstance().setPassToken(info.getPassToken());
                return 105;
            }
        }
    }
}
