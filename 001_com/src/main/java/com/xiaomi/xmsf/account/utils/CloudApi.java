package com.xiaomi.xmsf.account.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.info.ServiceAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

/**
 * Calls of the account server. Its address is the setting "xmsf.account.url" (a system property),
 * by default the account host that the sign-in screens name.
 */
public class CloudApi {
    /** Code of an answer that refuses the user id, password or pass token. */
    private static final int CODE_INVALID_CREDENTIAL = 70016;

    /** The account server's address, ending in a slash. */
    public static String baseUrl() {
        return System.getProperty("xmsf.account.url", "https://account.example/pass/");
    }

    /**
     * Posts the pairs (name, value, name, value...) to path and returns the JSON answer, whose
     * "code" is 0 on success.
     */
    private static JSONObject post(String path, String... pairs)
            throws IOException, InvalidResponseException, AuthenticationFailureException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AuthenticationFailureException("authentication failed at " + path);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new InvalidResponseException("status " + status + " from " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(text.toString("UTF-8"));
        } catch (JSONException e) {
            throw new InvalidResponseException("no JSON from " + path);
        } finally {
            connection.disconnect();
        }
    }

    private static ServiceAccount toAccount(JSONObject answer) throws InvalidCredentialException, InvalidResponseException {
        int code = answer.optInt("code", -1);
        if (code == CODE_INVALID_CREDENTIAL) {
            throw new InvalidCredentialException(answer.optString("description", "invalid credential"));
        }
        if (code != 0) {
            throw new InvalidResponseException("code " + code);
        }
        return new ServiceAccount(answer.optString("userId"), answer.optString("passToken"),
                answer.optString("nonce"), answer.optString("security"));
    }

    /** Signs in with a password for the service sid. */
    public static ServiceAccount login(String userId, String password, String sid) throws IOException,
            InvalidCredentialException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException {
        return toAccount(post("serviceLogin", "user", userId, "pwd", password, "sid", sid));
    }

    /** Exchanges the pass token of a signed-in user for the service sid's token. */
    public static ServiceAccount loginByPassToken(String userId, String passToken, String sid) throws IOException,
            InvalidCredentialException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException {
        return toAccount(post("serviceLogin", "user", userId, "passToken", passToken, "sid", sid));
    }

    /** The phone token that the server holds for this device, empty when none. */
    public static String checkDevice(String imei, String imsi)
            throws IOException, InvalidResponseException, AuthenticationFailureException {
        return field(post("checkDevice", "imei", imei, "imsi", imsi), "phoneToken");
    }

    /** The user id registered to the phone token, empty when none. */
    public static String checkPhone(String phoneToken)
            throws IOException, InvalidResponseException, AuthenticationFailureException {
        return field(post("checkPhone", "phoneToken", phoneToken), "userId");
    }

    public static void activate(String extra, String authInfo)
            throws IOException, InvalidResponseException, AuthenticationFailureException {
        field(post("activate", "extra", extra, "authInfo", authInfo), "code");
    }

    private static String field(JSONObject answer, String name) throws InvalidResponseException {
        if (answer.optInt("code", -1) != 0) {
            throw new InvalidResponseException("code " + answer.optInt("code", -1));
        }
        return answer.optString(name);
    }

    /**
     * Sends the registration SMS, which carries the device's ids, to the number to; sentIntent
     * reports whether it went out.
     */
    public static void sendRegisterSms(Context context, PendingIntent sentIntent, String imei, String imsi, String to) {
        SmsManager.getDefault().sendTextMessage(to, null, "reg:" + imei + ":" + imsi, sentIntent, null);
    }
}
