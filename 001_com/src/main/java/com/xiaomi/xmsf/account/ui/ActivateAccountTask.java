/*
 * Runs the account activation call off the UI thread while a non-cancelable progress dialog blocks
 * the screen, then reports back on the UI thread. onPreExecute shows the dialog, and
 * doInBackground turns the outcome of CloudApi.activate into an integer code. onPostExecute hands
 * that code to onResult, which dismisses the dialog and then either runs the success callback or
 * passes the code to the host's onError.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.utils.CloudApi;

import java.io.IOException;

import miui.net.exception.AuthenticationFailureException;

class ActivateAccountTask extends AsyncTask<String, Void, Integer> {
    private ProgressDialog progressDialog;
    final ActivationHost host;
    private Runnable callback;

    ActivateAccountTask(ActivationHost host, Runnable callback) {
        this.host = host;
        this.callback = callback;
    }

    /**
     * Code -1 runs the callback, so a null callback fails only on success; codes 1 and 2 reach the
     * host unchanged.
     */
    protected void onResult(Integer resultError) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // -1 means success
        if (resultError.intValue() == -1) {
            this.callback.run();
        } else {
            this.host.onError(resultError.intValue());
        }
    }

    @Override
    protected Integer doInBackground(String... authData) {
        // Callers must pass at least two strings, the extra first and the auth info second; fewer
        // throws before any network call is made.
        String extra = authData[0];
        String authInfo = authData[1];
        try {
            CloudApi.activate(extra, authInfo);
            return Integer.valueOf(-1);
        } catch (IOException e) {
            e.printStackTrace();
            return Integer.valueOf(1);
        } catch (InvalidResponseException e) {
            e.printStackTrace();
            return Integer.valueOf(2);
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
            return Integer.valueOf(2);
        }
    }

    @Override
    protected void onPostExecute(Integer resultError) {
        onResult(resultError);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.host.getActivity());
        this.progressDialog.setMessage(this.host.getResources().getString(R.string.micloud_active_sms_status_wait));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
