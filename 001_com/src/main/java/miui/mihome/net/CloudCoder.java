package miui.mihome.net;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The coding of requests to the online services: AES ciphers from a user's security token, request
 * signatures and file hashes.
 */
public class CloudCoder {
    private CloudCoder() {
    }

    /**
     * An AES cipher for the mode (Cipher.ENCRYPT_MODE 1 or DECRYPT_MODE 2) whose key is the
     * Base64 security token, or null when the token is no key.
     */
    public static Cipher getCipher(String security, int mode) {
        try {
            byte[] key = Base64.decode(security, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Base64 SHA-1 of the method, the url, each parameter as name=value in the map's order
     * (callers pass a sorted map) and the security token, joined by '&'.
     */
    public static String generateSignature(String method, String url, Map params, String security) throws Exception {
        List<String> parts = new ArrayList<String>();
        parts.add(method.toUpperCase());
        parts.add(url);
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            parts.add(e.getKey() + "=" + e.getValue());
        }
        parts.add(security);
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(android.text.TextUtils.join("&", parts).getBytes("UTF-8"));
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    /** The SHA-1 of the file's content in hex, or null when it can't be read. */
    public static String hashFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
