/*
 * Parses the server's JSON answer to a migration request, recording whether it was granted and
 * which download URL it names.
 */
package com.miui.mihome.migrate;

import com.miui.log.Logger;
import com.miui.mihome.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityResponse {
    final MigrateUtil owner;
    boolean success;

    String url;

    public AuthorityResponse(MigrateUtil util) {
        this.owner = util;
        success = false;
        url = null;
    }

    /**
     * Empty input, malformed JSON or a missing errcode leave both fields unchanged, apart from
     * logging the JSON error; a nonzero errcode clears success.
     */
    final void parseResponse(String data) {
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json != null) {
                    if (json.getInt("errcode") == 0) {
                        success = true;
                        // optString gives an empty string, not null, when url is absent.
                        url = json.optString("url");
                    } else {
                        success = false;
                    }
                }
            } catch (JSONException e) {
                Logger.error("the json format is not expected ", e);
            }
        }
    }
}
