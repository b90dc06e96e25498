/*
 * Sends one bug report as a URL-encoded form POST (pid, miid, message) to a fixed forum endpoint,
 * off the main thread. The service starts it with a three-element String array, and doInBackground
 * hands that array to sendFeedback. The result is always null, and network failures are only
 * logged.
 */
package com.miui.bugreport.service;

import android.os.AsyncTask;

import com.miui.log.Logger;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class FeedbackTask extends AsyncTask {
    final MiHomeFeedbackBackgroundService mService;

    FeedbackTask(MiHomeFeedbackBackgroundService service) {
        mService = service;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds because the service passes its String[] as the varargs array itself,
        // so the runtime array type is String[].
        return sendFeedback((String[]) params);
    }

    /**
     * Expects at least three elements, in the order pid, miid, message.
     */
    protected Void sendFeedback(String... params) {
        try {
            URI url = URI.create("http://www.forum.example/api.php?mod=bugreport");
            HttpPost request = new HttpPost(url);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("pid", params[0]));
            nvps.add(new BasicNameValuePair("miid", params[1]));
            nvps.add(new BasicNameValuePair("message", params[2]));
            request.addHeader("Cache-Control", "no-cache");
            request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            BasicHttpParams httpParams = new BasicHttpParams();
            // The connect timeout is 3000 ms and the socket read timeout is 5000 ms, so a stalled
            // server ties up the worker for a bounded time.
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            try {
                // The response status and body are not read, so any reply that doesn't throw is
                // logged as sent.
                httpClient.execute(request);
            } finally {
                // Shutting down the connection manager in finally releases the connection even
                // when execute throws.
                httpClient.getConnectionManager().shutdown();
            }
            Logger.info(MiHomeFeedbackBackgroundService.TAG, "send http request for feedback");
        } catch (IOException e) {
            Logger.warn(MiHomeFeedbackBackgroundService.TAG, "Failed to send the feedback");
        }
        return null;
    }

}
