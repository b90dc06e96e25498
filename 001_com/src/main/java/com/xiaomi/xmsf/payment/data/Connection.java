/*
 * Performs one HTTP request to a fixed URL and keeps the response body either as a JSON object or
 * as a string. requestJson and requestString both call execute, which builds the parameters, runs
 * three overridable hooks and passes a final URL to doRequest. Every outcome is reported as a
 * NetworkError value instead of an exception. The parameter object is created on first use and
 * kept in the field across calls. Flags set before a request choose between GET with parameters in
 * the query string and POST with them in the body, and decide whether device parameters are added.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;
import android.util.Log;

import com.miui.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class Connection {

    /**
     * Carries the NetworkError that a hook wants returned; execute and doRequest catch it and
     * return that error unchanged.
     */
    public static class ConnectionException extends Exception
    {
        NetworkError mError;
        public ConnectionException(NetworkError error) {
            mError = error;
        };
    }

    public enum NetworkError {
        OK,
        URL_ERROR, /* malformed URL, no network communication */
        NETWORK_ERROR, /* network problem */
        AUTH_ERROR, /* authentication problem */
        CLIENT_ERROR,
        SERVER_ERROR, /* server answered with a non-200 status */
        RESULT_ERROR, /* result could not be parsed as json */
        UNKNOWN_ERROR
    }

    protected JSONObject jsonResult;
    protected String mString;
    protected URL url;
    protected RequestParams params;
    protected boolean appendParams;
    protected boolean prepareEnabled;

    /**
     * A malformed URL is only logged. url then stays null, and every later request returns
     * URL_ERROR without touching the network.
     */
    public Connection(String urlString) {
        URL parsed = null;
        try {
            parsed = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e("Connection", "URL error: " + e);
        }
        setUrl(parsed);
    }

    /**
     * Resets appendParams to false (POST) and prepareEnabled to true, so the setters must be
     * called after construction. A URL rejected by isValidUrl leaves url null.
     */
    private void setUrl(URL url) {
        appendParams = false;
        prepareEnabled = true;
        if (isValidUrl(url)) {
            this.url = url;
        }
    }

    public JSONObject getJsonResult() {
        return jsonResult;
    }

    public String getStringResult() {
        return mString;
    }

    public void setAppendParams(boolean append) {
        appendParams = append;
    }

    public void setPrepareEnabled(boolean enabled) {
        prepareEnabled = enabled;
    }

    /**
     * The body is parsed only when the result is OK, and a body that cannot be parsed turns the
     * result into RESULT_ERROR. On any failure, jsonResult keeps whatever an earlier call stored.
     */
    public NetworkError requestJson() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NetworkError result = execute(out);
        try {
            if (result == NetworkError.OK){
                jsonResult = new JSONObject(out.toString());
            }
            else {
                Log.e("Connection", "Connection failed : " + result);
            }
        } catch (Exception e) {
            Log.e("Connection", "result error: " + e);
            result = NetworkError.RESULT_ERROR;
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * No parsing is done here, so the only errors come from execute; on failure mString keeps its
     * earlier value.
     */
    public NetworkError requestString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NetworkError result = execute(out);
        if (result == NetworkError.OK) {
            mString = out.toString();
        } else {
            Log.e("Connection", "Connection failed : " + result);
        }

        try {
            out.close();
        } catch (IOException ignored) {
        }

        return result;
    }

    protected NetworkError execute(OutputStream out) {
        NetworkError result;
        if (url == null) {
            result = NetworkError.URL_ERROR;
        } else {
            if (params == null) {
                params = new RequestParams(this);
            }
            // Runs on every call, against the same params object that persists between calls.
            if (prepareEnabled) {
                params.addDeviceParams();
            }

            RequestParams preparedParams = null;
            try {
                preparedParams = onPrepareParams(params);
            } catch (ConnectionException e) {
                return e.mError;
            }

            String urlString = url.toString();
            if (appendParams && !preparedParams.isEmpty()) {
                String query = url.getQuery();
                urlString = url.toString();
                if (TextUtils.isEmpty(query)) {
                    urlString = urlString + "?" + preparedParams.toString();
                } else {
                    urlString = urlString + "&" + preparedParams.toString();
                }
            }

            String finalUrlString = null;
            try {
                finalUrlString = onBuildUrl(urlString, preparedParams);
            } catch (ConnectionException e) {
                return e.mError;
            }

            // appendParams also selects GET, which sends an empty body; otherwise the parameters
            // are sent as the POST body.
            result = doRequest(finalUrlString, appendParams ? "" : preparedParams.toString(),
                    appendParams, out);
        }

        return result;
    }

    /**
     * Opens the connection, sets the method and timeouts, and lets onOpenConnection adjust or
     * replace it. It then sends the body for POST and copies the response into out only when the
     * status is 200. Every exception becomes NETWORK_ERROR, and once a connection is open it is
     * disconnected on every return path.
     */
    private NetworkError doRequest(String urlString, String httpParams, boolean isGetMethod
            , OutputStream out) {
        URL url;
        HttpURLConnection connection = null;
        NetworkError errorResult = NetworkError.UNKNOWN_ERROR;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e("Connection"," URL error :" + e);
            return NetworkError.URL_ERROR;
        }

        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.e("Connection","Connection I/O Exception for " + url.getHost() + " :" + e);
            return NetworkError.NETWORK_ERROR;
        } catch (Exception e) {
            Log.e("Connection","Connection Exception for " + url.getHost() + " :" + e);
            return NetworkError.NETWORK_ERROR;
        }

        try {
            // Both limits are 10 seconds, given in milliseconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (isGetMethod) {
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
            }

            try {
                // Runs before connect(), so a hook can still change request settings. The
                // connection it returns is the one used and later disconnected.
                connection = onOpenConnection(connection);
            } catch (ConnectionException e) {
                return e.mError;
            }

            connection.connect();
            Logger.log("Connection","connect http request " + connection.getURL());

            // The body is written as the default-charset bytes of httpParams; an empty string
            // writes nothing.
            if (!isGetMethod && !TextUtils.isEmpty(httpParams)) {
                OutputStream outStream = connection.getOutputStream();
                outStream.write(httpParams.getBytes());
                outStream.close();
            }

            // Only 200 counts as success. Any other code, including other 2xx codes, gives
            // SERVER_ERROR and no body is read.
            errorResult = toNetworkError(connection.getResponseCode());
            if (errorResult == NetworkError.OK && out != null) {
                BufferedInputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                    byte[] buffer = new byte[1024];
                    int readCount;
                    // read returns -1 at end of stream, which ends the loop. A failed read turns
                    // an OK status into NETWORK_ERROR, and out may then hold a partial body.
                    while ((readCount = inputStream.read(buffer, 0, 1024)) > 0) {
                        out.write(buffer, 0, readCount);
                    }
                    out.flush();
                } catch (Exception e) {
                    Log.e("Connection", "Connection Exception for "
                            + url.getHost() + " : read file stream error " + e);
                    errorResult = NetworkError.NETWORK_ERROR;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Connection","Connection I/O Exception for " + url.getHost() + " :" + e);
            errorResult = NetworkError.NETWORK_ERROR;
        } catch (Exception e) {
            Log.e("Connection","Connection Exception for " + url.getHost() + " :" + e);
            errorResult = NetworkError.NETWORK_ERROR;
        } finally {
            if (connection != null) {
                    connection.disconnect();
            }
        }
        return errorResult;
    }

    // Hooks for subclasses; throwing a ConnectionException aborts the request with its error.
    protected RequestParams onPrepareParams(RequestParams requestParams) throws ConnectionException {
        return requestParams;
    }

    /**
     * Receives the URL after any query appending. doRequest parses the returned string again, so a
     * malformed result gives URL_ERROR.
     */
    protected String onBuildUrl(String urlString, RequestParams requestParams) throws ConnectionException {
        return urlString;
    }

    protected HttpURLConnection onOpenConnection(HttpURLConnection connection) throws ConnectionException {
        return connection;
    }

    /**
     * Subclasses can reject URLs here; a rejected URL behaves like a malformed one.
     */
    protected boolean isValidUrl(URL url) {
        return url != null;
    }

    private NetworkError toNetworkError(int code) {
        NetworkError result;
        if (code == 200) {
            result = NetworkError.OK;
        } else {
            Log.e("Connection", "Network Error : " + code);
            result = NetworkError.SERVER_ERROR;
        }
        return result;
    }
}
