/*
 * Sends one error report in the background as a signed form POST. The JSON report goes into an
 * "error" field, CrashReporter.buildSignature signs the parameter list, and the signature is added
 * as "s" before the body is encoded as UTF-8. The outcome is only logged, and doInBackground
 * always returns null.
 */
package com.miui.home.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import com.miui.log.Logger;
import com.miui.mihome.common.HttpUtils;

class FeedbackReportTask extends AsyncTask<Void, Void, Void> {
    private JSONObject reportJson;

    public FeedbackReportTask(JSONObject json) {
        this.reportJson = json;
    }

    protected Void doInBackground(Void... params) {
        try {
            HttpPost httpPost = new HttpPost(HttpUtils.resolve(CrashReporter.mContext, "http://api.feedback.example/v2/miui/feedback"));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            List<NameValuePair> postParameters = new LinkedList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("error", this.reportJson.toString()));
            // The signature is computed over the list as it stands, so it covers only the error
            // field. Adding fields before this line changes what is signed.
            postParameters.add(new BasicNameValuePair("s", CrashReporter.buildSignature(postParameters)));
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
            HttpParams httpParameters = new BasicHttpParams();
            // Waits up to 3 s to connect and up to 5 s for data.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            int statusCode;
            try {
                statusCode = httpClient.execute(httpPost).getStatusLine().getStatusCode();
            } finally {
                // Shutting down in finally releases the client's connections even when execute
                // throws.
                httpClient.getConnectionManager().shutdown();
            }
            if (statusCode != 200) {
                Logger.warn("XMExceptionHandler", "send http post, failed to report errors to miui. status code:" + statusCode);
            } else {
                Logger.info("XMExceptionHandler", "send http post, successed to report errors to miui.");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return null;
    }
}
