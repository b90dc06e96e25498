package com.xiaomi.xmsf.payment.data;

import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.net.HttpURLConnection;

/**
 * A request of the payment server on behalf of the session's user: the user id goes with the
 * parameters, the user id and service token with the cookie, and a secure request sends its
 * parameters AES-encrypted with the session's secret.
 */
public class ApiRequest extends Connection {
    private final PaymentSession session;
    private boolean secure;

    public ApiRequest(PaymentSession session, String url) {
        super(url);
        this.session = session;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    @Override
    protected RequestParams onPrepareParams(RequestParams requestParams) {
        requestParams.put("userId", session.getUserId());
        return secure ? new EncryptedParams(this, requestParams, session.getSecret()) : requestParams;
    }

    @Override
    protected HttpURLConnection onOpenConnection(HttpURLConnection connection) {
        connection.setRequestProperty("Cookie", "userId=" + session.getUserId() + "; serviceToken=" + session.getSecurity());
        return connection;
    }
}
