/*
 * Sends the registration SMS through CloudApi and blocks the worker thread until the sent
 * broadcast arrives or 10 seconds pass, returning the code SmsResultReceiver holds. RESULT_OK runs
 * successAction on the UI thread; any other code, including the fallback 4 on timeout, goes to
 * host.onSmsSendFailed.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.SmsResultReceiver;
import com.xiaomi.xmsf.account.utils.CloudApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class SendSmsTask extends
        AsyncTask<String, Void, Integer> {
    private ProgressDialog progressDialog;
    private Runnable successAction;
    final ActivationHost host;

    SendSmsTask(ActivationHost host, Runnable action) {
        this.host = host;
        successAction = action;
    }

    protected void onResult(Integer result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == Activity.RESULT_OK) {
            successAction.run();
        } else {
            host.onSmsSendFailed(result);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(host.getHostContext());
        progressDialog.setMessage(host.getResources()
                .getString(R.string.micloud_active_sms_status_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * params[0] is the destination and must be present. The receiver is prepared and registered
     * before sending so the sent broadcast cannot go unheard, and unregistered only after its
     * result is read.
     */
    protected Integer sendSmsAndWait(String... params) {
        Context context = host.getHostContext();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String to = params[0];
        String imei = tm.getDeviceId();
        String imsi = tm.getSubscriberId();
        String action = "com.xiaomi.xmsf.action.REG_SMS_SENT";
        Intent sentIntent = new Intent(action);
        // Limiting the intent to this package keeps the broadcast inside the app; FLAG_ONE_SHOT
        // lets the PendingIntent fire once.
        sentIntent.setPackage(context.getPackageName());
        android.app.PendingIntent sentPI = PendingIntent.getBroadcast(context,
                0, sentIntent, PendingIntent.FLAG_ONE_SHOT);

        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        SmsResultReceiver smsResultReceiver = new SmsResultReceiver();
        // The receiver counts the latch down when the sent broadcast arrives
        CountDownLatch latch = new CountDownLatch(1);
        smsResultReceiver.setLatch(latch);
        smsResultReceiver.reset();
        context.registerReceiver(smsResultReceiver, filter);

        CloudApi.sendRegisterSms(context, sentPI, imei, imsi, to);

        try {
            // The false return on timeout is ignored, since reset already left 4 as the result; an
            // interrupt likewise falls back to whatever the receiver holds.
            latch.await(10, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int smsresult = smsResultReceiver.getResult();

        context.unregisterReceiver(smsResultReceiver);

        return Integer.valueOf(smsresult);
    }

    @Override
    protected Integer doInBackground(String... params) {
        return sendSmsAndWait(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        onResult(integer);
    }
}
