/*
 * Sends one HTTP request described by a RequestUrl and returns its body as a stream. fetch calls
 * executeRequest, which builds a GET or POST, adds the headers, and runs it on a fresh client with
 * 20-second connect and socket timeouts; a 401 reply triggers one repeat. The body then passes
 * through the RequestUrl's own stream conversion. After that, checkResponse turns any status of
 * 400 or above into an HttpStatusException.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.miui.log.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkHelper {
    private static HttpResponse executeRequest(RequestUrl requestUrl) throws IOException {
        HttpUriRequest httpGet;
        if (requestUrl.usingHttpGetMethod()) {
            httpGet = new HttpGet(requestUrl.getFinalGetUrl());
        } else {
            // For POST, the pair holds the URL in first and the request entity in second.
            Pair finalPostUrl = requestUrl.getFinalPostUrl();
            HttpPost httpPost = new HttpPost((String) finalPostUrl.first);
            httpGet = httpPost;
            httpPost.setEntity((HttpEntity) finalPostUrl.second);
        }
        for (Header addHeader : (List<Header>) requestUrl.getFinalHeaders()) {
            httpGet.addHeader(addHeader);
        }
        HttpParams basicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
        Logger.log("NetworkHelper", "send http request " + httpGet.getURI());
        DefaultHttpClient client = new DefaultHttpClient(basicHttpParams);
        try {
            HttpResponse response = client.execute(httpGet);
            // Buffering reads the body into memory before the finally block shuts the connection
            // manager down, so the returned response can still be read.
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static InputStream checkResponse(int statusCode, InputStream inputStream) throws IOException, HttpStatusException {
        if (statusCode >= 400) {
            String body = RequestUtils.readStreamToString(inputStream);
            // Only the first 50 characters go into the log and the exception; a 120-character body
            // is cut to 50, while a 30-character one is kept whole.
            String excerpt = body.length() > 50 ? body.substring(0, 50) : body;
            Log.i("NetworkHelper", "Http resposne: code=" + statusCode + " content=" + excerpt);
            throw new HttpStatusException(statusCode, excerpt);
        }
        return inputStream;
    }

    public static InputStream fetch(RequestUrl requestUrl) throws IOException, HttpStatusException {
        HttpResponse response = executeRequest(requestUrl);
        int statusCode = response.getStatusLine().getStatusCode();
        // An unauthorized response is retried once.
        if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            // A second 401 is not retried again; it reaches checkResponse and is thrown as an
            // HttpStatusException.
            response = executeRequest(requestUrl);
            statusCode = response.getStatusLine().getStatusCode();
        }
        return checkResponse(statusCode, requestUrl.getRequestResultInputStream(new BufferedHttpEntity(response.getEntity()).getContent()));
    }
}
