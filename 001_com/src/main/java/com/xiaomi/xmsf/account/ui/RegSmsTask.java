/*
 * Sends a registration SMS off the UI thread and waits up to 10 seconds for its sent-status
 * broadcast. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * registers a fresh SmsReceiver, calls AccountApi.sendRegSms with the device and subscriber ids,
 * and blocks on the latch. onPostExecute dismisses the dialog, then either runs the callback or
 * passes the code to the host's failure display.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.SmsReceiver;
import com.xiaomi.xmsf.account.utils.AccountApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class RegSmsTask extends AsyncTask<String, Void, Integer> {
    final HostActivity host;
    private ProgressDialog progressDialog;
    private Runnable callback;


    RegSmsTask(HostActivity host, Runnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(host.getHostContext());
        progressDialog.setMessage(host.getResources().getString(R.string.micloud_active_sms_status_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        return sendSmsAndWait(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    protected void showResult(Integer result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Only -1 counts as sent; any other code, including the 4 left by reset when no broadcast
        // arrives in time, goes to showSMSFailed.
        if (result == -1) {
            callback.run();
        } else {
            host.showSMSFailed(result);
        }
    }

    protected Integer sendSmsAndWait(String... param) {
        Context context = host.getHostContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // The first parameter is the SMS body, so execute must be given at least one string.
        String content = param[0];
        String deviceId = telephonyManager.getDeviceId();
        String subscriberId = telephonyManager.getSubscriberId();

        String action = "com.xiaomi.xmsf.action.REG_SMS_SENT";

        Intent itSent = new Intent(action);
        // Limits the broadcast to this app's package, where the receiver registered below picks it
        // up.
        itSent.setPackage(context.getPackageName());
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, itSent, PendingIntent.FLAG_ONE_SHOT);

        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        SmsReceiver receiver = new SmsReceiver();
        CountDownLatch latch = new CountDownLatch(1);
        receiver.setLatch(latch);
        // Reset before registering, so a missed broadcast leaves the preset code rather than 0.
        receiver.reset();
        context.registerReceiver(receiver, filter);

        AccountApi.sendRegSms(context, sentIntent, deviceId, subscriberId, content);
        try {
            // The timeout result is ignored: expiry, release and interrupt all fall through to
            // reading whatever result holds.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int code = receiver.getResult();

        context.unregisterReceiver(receiver);
        return code;
    }
}
