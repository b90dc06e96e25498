/*
 * Sends one form POST per call and returns the reply's header fields wrapped in an a. Status 403
 * and 401 become checked exceptions, and every other status returns the headers. The connection is
 * closed in a finally block whether the call returns or throws.
 */
package miui.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

/**
 * Posts a form to a server and hands back the answer's headers.
 */
public class d {
    /**
     * Posts params (and the cookies, when given) to url; followRedirects tells whether a redirect
     * is followed or its headers returned. 403 is refused access, 401 a failed authentication.
     */
    public static a c(String url, Map<String, String> params, Map<String, String> cookies, boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each pair is written as key=value with the value URL-encoded in UTF-8, and pairs are
            // joined by '&'. A null value is sent empty and keys are not encoded. For example, {q:
            // "a b", n: null} gives "q=a+b&n=" in the map's iteration order.
            body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setInstanceFollowRedirects(followRedirects);
            // Both limits are 10 seconds, so a silent server ends in an IOException rather than a
            // wait without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            if (cookies != null) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
                }
                // The Cookie header is set before getOutputStream, which connects, because
                // HttpURLConnection refuses new request properties once connected. Pairs are
                // joined by "; ", for example "k1=v1; k2=v2".
                connection.setRequestProperty("Cookie", cookie.toString());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode waits for the reply to the body written and closed above. 403 is
            // checked before 401.
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AccessDeniedException("access denied by " + url);
            }
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthenticationFailureException("authentication failed at " + url);
            }
            // The header map is taken here, before the finally block disconnects.
            return new a(connection.getHeaderFields());
        } finally {
            connection.disconnect();
        }
    }
}
