/*
 * Builds a parameter set whose values are the AES-encrypted values of another set under the given
 * key, keeping the same keys. Empty values, and values whose encryption comes back empty, are left
 * out, and the set is not attached to the request as its parameters.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;

import java.util.TreeMap;

class EncryptedParams extends RequestParams {
    final ApiRequest apiRequest;

    public EncryptedParams(ApiRequest apiRequest, RequestParams params, String skey) {
        super(apiRequest, false);
        this.apiRequest = apiRequest;
        if (!params.isEmpty()) {
            TreeMap<String, String> all = params.getParams();
            for (String key : all.keySet()) {
                String value = all.get(key);
                if (!TextUtils.isEmpty(value)) {
                    value = CryptoUtils.aesEncrypt(value, skey);
                    if (!TextUtils.isEmpty(value)) {
                        put(key, value);
                    }
                }
            }
        }
    }
}
