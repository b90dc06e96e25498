/*
 * Helpers for building and reading online requests. They encrypt and sign parameter maps through
 * CloudCoder, append form-encoded query strings, and decode responses that arrive as Base64 cipher
 * text. Each method works only on its arguments and keeps no state.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;

import miui.mihome.net.CloudCoder;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestUtils {
    public static void encryptValues(Map params, String security) {
        Cipher cipher = CloudCoder.getCipher(security, Cipher.ENCRYPT_MODE);
        try {
            Map encrypted = new HashMap();
            // Each String value is encrypted on its own with the same cipher, Base64-encoded
            // without line breaks, and written back under its key. The results go to a separate
            // map first, so the loop never writes into the map it is iterating.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                encrypted.put(entry.getKey(), Base64.encodeToString(cipher.doFinal(((String) entry.getValue()).getBytes("UTF-8")), Base64.NO_WRAP));
            }
            params.putAll(encrypted);
        } catch (Exception e) {
            // Any failure, including a value that isn't a String, surfaces as
            // IllegalStateException, and params stays unchanged because putAll runs only after the
            // loop.
            throw new IllegalStateException("Failed to encrypt request values", e);
        }
    }

    public static String signRequest(String url, Map params, String method, String security) {
        String signature = null;
        try {
            // The TreeMap copy hands the parameters to the signer sorted by key; any failure is
            // printed and null is returned.
            signature = CloudCoder.generateSignature(method, url, new TreeMap(params), security);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    public static String appendQuery(String url, Map params) {
        StringBuffer result = new StringBuffer(url == null ? "" : url);
        if (params != null && !params.isEmpty()) {
            // A URL without a query gets ?a=1 appended for the map {a=1}, while one that already
            // ends in ?x=2 gets &a=1.
            result.append(getQuerySeparator(url));
            List pairs = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
            result.append(URLEncodedUtils.format(pairs, "UTF-8"));
        }
        return result.toString();
    }

    public static String getQuerySeparator(String url) {
        String empty = "";
        try {
            // A null, empty or ?-terminated URL needs no separator, and an unparsable one also
            // gets none.
            if (TextUtils.isEmpty(url) || url.endsWith("?")) {
                return empty;
            }
            if (TextUtils.isEmpty(new URL(url).getQuery())) {
                return "?";
            }
            return "&";
        } catch (Exception e) {
            return empty;
        }
    }

    public static InputStream decryptStream(InputStream inputStream, String security) {
        InputStream result = inputStream;
        if (!TextUtils.isEmpty(security) && inputStream != null) {
            try {
                // The whole stream is read as text, Base64-decoded and then decrypted into memory.
                result = new ByteArrayInputStream(CloudCoder.getCipher(security, Cipher.DECRYPT_MODE).doFinal(Base64.decode(readStreamToString(inputStream), Base64.NO_WRAP)));
            } catch (Exception e) {
                e.printStackTrace();
                return inputStream;
            }
        }
        return result;
    }

    public static String readStreamToString(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // Uses the platform default charset, reads 1024 chars at a time and leaves the stream
        // open.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        char[] buffer = new char[1024];
        while (true) {
            int read = bufferedReader.read(buffer);
            if (read == -1) {
                return stringBuilder.toString();
            }
            stringBuilder.append(buffer, 0, read);
        }
    }
}
