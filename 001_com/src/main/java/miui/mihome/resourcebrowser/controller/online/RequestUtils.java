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
    public static void encryptValues(Map map, String str) {
        Cipher cipher = CloudCoder.getCipher(str, 1);
        try {
            Map encrypted = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                encrypted.put(entry.getKey(), Base64.encodeToString(cipher.doFinal(((String) entry.getValue()).getBytes("UTF-8")), 2));
            }
            map.putAll(encrypted);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to encrypt request values", e);
        }
    }

    public static String signRequest(String str, Map map, String str2, String str3) {
        String str4 = null;
        try {
            str4 = CloudCoder.generateSignature(str2, str, new TreeMap(map), str3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str4;
    }

    public static String appendQuery(String str, Map map) {
        StringBuffer stringBuffer = new StringBuffer(str == null ? "" : str);
        if (map != null && !map.isEmpty()) {
            stringBuffer.append(getQuerySeparator(str));
            List arrayList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                arrayList.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
            stringBuffer.append(URLEncodedUtils.format(arrayList, "UTF-8"));
        }
        return stringBuffer.toString();
    }

    public static String getQuerySeparator(String str) {
        String str2 = "";
        try {
            if (TextUtils.isEmpty(str) || str.endsWith("?")) {
                return str2;
            }
            if (TextUtils.isEmpty(new URL(str).getQuery())) {
                return "?";
            }
            return "&";
        } catch (Exception e) {
            return str2;
        }
    }

    public static InputStream decryptStream(InputStream inputStream, String str) {
        InputStream inputStream2 = inputStream;
        if (!TextUtils.isEmpty(str) && inputStream != null) {
            try {
                inputStream2 = new ByteArrayInputStream(CloudCoder.getCipher(str, 2).doFinal(Base64.decode(readStreamToString(inputStream), 2)));
            } catch (Exception e) {
                e.printStackTrace();
                return inputStream;
            }
        }
        return inputStream2;
    }

    public static String readStreamToString(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        char[] cArr = new char[1024];
        while (true) {
            int read = bufferedReader.read(cArr);
            if (read == -1) {
                return stringBuilder.toString();
            }
            stringBuilder.append(cArr, 0, read);
        }
    }
}
