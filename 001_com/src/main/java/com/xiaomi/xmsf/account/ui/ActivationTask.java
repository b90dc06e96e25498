/*
 * Runs activation on a worker thread: after each sleep from SmsSentFragment.retryIntervals it
 * checks connectivity, then asks CloudApi for a phone token from the device IMEI and IMSI, a user
 * id from that token, and a login with host.account and host.serviceUrl. Codes 102 and 103 mean
 * try again after the next interval; any other code ends the task. The UI-thread callbacks show a
 * waiting state first, then a status message and the finish button.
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
import com.xiaomi.xmsf.account.AccountLoginManager;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.info.ServiceAccount;
import com.xiaomi.xmsf.account.utils.CloudApi;

import java.io.IOException;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

// Result codes: 100 no network, 101 not activated after all retries,
// 102 no phone for this device, 103 no user for the phone,
// 104 login failed, 105 logged in
class ActivationTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Fragment supplying the context, credentials and views; read from both the worker and the UI
     * thread.
     */
    final SmsSentFragment host;

    ActivationTask(SmsSentFragment smsSentFragment) {
        this.host = smsSentFragment;
    }

    /**
     * Each CloudApi exception is only printed, so a network or server error looks like an empty
     * answer and yields 102, 103 or 104. The user id is saved even when login fails, so after 104
     * prefs hold a uid but no pass token and isLoggedIn stays false.
     */
    private int activateAccount() {
        TelephonyManager telephonyManager = (TelephonyManager) host.getHostContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        String imsi = telephonyManager.getSubscriberId();

        String phoneToken = null;
        try {
            phoneToken = CloudApi.checkDevice(imei, imsi);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(phoneToken)) {
            return 102;
        }

        String userId = null;
        try {
            userId = CloudApi.checkPhone(phoneToken);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidResponseException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userId)) {
            return 103;
        }

        ServiceAccount serviceAccount = null;
        try {
            serviceAccount = CloudApi.login(userId, host.account, host.serviceUrl);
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
        AccountLoginManager.getInstance().saveUserId(userId);

        if (null == serviceAccount) {
            return 104;
        } else {
            AccountLoginManager.getInstance().savePassToken(serviceAccount.getPassToken());
            return 105;
        }
    }

    /**
     * Only 100, 101, 104 and 105 reach here, since pollNetwork retries 102 and 103 and ends with
     * 101. 104 shows the same success text as 105; the finish button is enabled for every code but
     * gets a click listener only on 105.
     */
    protected void onResult(Integer result) {
        host.mProgressBar.setVisibility(View.GONE);
        if (result == 104
                || result == 105) {
            host.statusText.setText(R.string.micloud_active_sms_status_success);
        } else if (result == 100) {
            host.statusText.setText(R.string.micloud_active_sms_status_network);
        } else if (result == 101) {
            host.statusText.setText(R.string.micloud_active_sms_status_fail);
        }
        host.finishButton.setEnabled(true);
        if (result == 105) {
            host.finishButton.setOnClickListener(new ActivationClickListener(this));
        }
    }

    @Override
    protected void onPreExecute() {
        host.statusText.setVisibility(View.VISIBLE);
        host.mProgressBar.setVisibility(View.VISIBLE);
        host.statusText.setText(R.string.micloud_active_sms_status_wait);
        host.finishButton.setEnabled(false);
    }

    /**
     * Sleeps before each check, so the first attempt waits one full interval. No network at any
     * check ends at once with 100 instead of retrying. Example: three intervals whose attempts
     * give 102, 103, 102 end with 101; an interrupted sleep is printed and the attempt still runs.
     */
    protected Integer pollNetwork(Void... args) {
        for (int milliseconds : SmsSentFragment.retryIntervals) {
            try {
                Thread.sleep(milliseconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ConnectivityManager connectorManager = (ConnectivityManager) host.getHostContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which counts as
            // offline.
            NetworkInfo activeNetwork = connectorManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                int result = activateAccount();
                // 102 and 103 mean the account is not active yet, so retry
                if (result != 102
                        && result != 103) {
                    return result;
                }
            } else {
                return 100;
            }
        }
        return 101;
    }

    @Override
    protected Integer doInBackground(Void... args) {
        return pollNetwork(args);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onResult(integer);
    }
}
