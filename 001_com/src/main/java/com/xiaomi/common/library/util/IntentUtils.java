/*
 * Turns a URI string into an Intent, returning null for empty input or a syntax error.
 */
package com.xiaomi.common.library.util;

import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class IntentUtils {
    public static Intent parseIntentUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                // Flag 0 parses the string as-is. Only a null result triggers the retry with flag
                // 1, Intent.URI_INTENT_SCHEME. A thrown URISyntaxException skips the retry.
                Intent intent = Intent.parseUri(uri, 0);
                if (intent == null) {
                    return Intent.parseUri(uri, 1);
                }
                return intent;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
