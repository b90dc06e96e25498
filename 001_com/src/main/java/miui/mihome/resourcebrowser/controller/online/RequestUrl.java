/*
 * Parameters and flags are only stored until a final method is called. getFinalGetUrl and
 * getFinalPostUrl each rebuild the outgoing set through getFinalParameters, so the token and the
 * common parameters are read at that moment. getFinalHeaders adds the cookie, and
 * getRequestResultInputStream reads the answer with the same token choice as the parameters.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;
import android.util.Pair;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * One request to the theme store: its address, its parameters and how they go out. The request
 * flags add the common device parameters (1), sign the parameters (2), send the user's cookie (4)
 * and encrypt the parameters and decrypt the answer with the user's security token (8).
 */
public class RequestUrl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final int FLAG_COMMON_PARAMS = 1;
    public static final int FLAG_SIGN = 2;
    public static final int FLAG_COOKIE = 4;
    public static final int FLAG_ENCRYPT = 8;

    public enum HttpMethod {
        GET, POST
    }

    private String baseUrl;
    /**
     * Holds only the parameters added to this request; common parameters and the signature are
     * never stored here, so repeated final calls don't pile them up.
     */
    private HashMap<String, String> parameters = new HashMap<String, String>();
    private int requestFlag;
    private HttpMethod httpMethod = HttpMethod.GET;
    private String userPostBody;

    public RequestUrl(String url) {
        this(url, 0);
    }

    public RequestUrl(String url, int requestFlag) {
        this.baseUrl = url;
        this.requestFlag = requestFlag;
    }

    public RequestUrl(String url, Map params) {
        this(url, 0);
        if (params != null) {
            // Copies the entries, so later changes to the caller's map don't reach the request; a
            // null map adds none.
            parameters.putAll(params);
        }
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public boolean usingHttpGetMethod() {
        return httpMethod == HttpMethod.GET;
    }

    public void setUserPostBody(String body) {
        this.userPostBody = body;
    }

    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    public void addRequestFlag(int flag) {
        // Flags combine by OR: FLAG_SIGN and then FLAG_COOKIE give 6, and adding the same flag
        // twice changes nothing.
        this.requestFlag |= flag;
    }

    /** Names the request by its address and own parameters, e.g. as a cache file name. */
    public String getUrlId() {
        // The sorted copy makes the id the same whatever order the parameters were added in;
        // flags, method, common parameters and signature don't enter it.
        return RequestUtils.appendQuery(baseUrl, new java.util.TreeMap<String, String>(parameters));
    }

    private String getSecurityToken() {
        // The token is used for the values and the answer only with FLAG_ENCRYPT; otherwise this
        // gives null.
        return (requestFlag & FLAG_ENCRYPT) != 0 ? AccountUtils.getSecurityToken() : null;
    }

    private Map<String, String> getFinalParameters() {
        Map<String, String> params = new HashMap<String, String>();
        if ((requestFlag & FLAG_COMMON_PARAMS) != 0) {
            params.putAll(OnlineRequestUrls.getCommonParams());
        }
        // Own parameters go in after the common ones, so when two share a name the request's own
        // value wins.
        params.putAll(parameters);
        String security = getSecurityToken();
        if (!TextUtils.isEmpty(security)) {
            // Encrypting before signing means the signature covers the encrypted values.
            RequestUtils.encryptValues(params, security);
        }
        // With flag 2 alone the token is fetched here just for signing; with flags 10 the
        // encryption token is reused. An empty token means no signature at all, with no error.
        String signKey = (requestFlag & FLAG_SIGN) != 0 && TextUtils.isEmpty(security) ? AccountUtils.getSecurityToken() : security;
        if ((requestFlag & FLAG_SIGN) != 0 && !TextUtils.isEmpty(signKey)) {
            String signature = RequestUtils.signRequest(baseUrl, params, httpMethod.name(), signKey);
            if (signature != null) {
                params.put("signature", signature);
            }
        }
        return params;
    }

    public String getFinalGetUrl() {
        return RequestUtils.appendQuery(baseUrl, getFinalParameters());
    }

    public Pair getFinalPostUrl() {
        try {
            // With a body of its own, the parameters travel in the query and the body goes out as
            // UTF-8 text; otherwise the bare address is used and the parameters are form-encoded
            // into the body.
            if (userPostBody != null) {
                return new Pair(RequestUtils.appendQuery(baseUrl, getFinalParameters()), new StringEntity(userPostBody, "UTF-8"));
            }
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : getFinalParameters().entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            return new Pair(baseUrl, new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public List getFinalHeaders() {
        List<Header> headers = new ArrayList<Header>();
        if ((requestFlag & FLAG_COOKIE) != 0) {
            String cookie = OnlineRequestUrls.getUserCookie();
            if (!TextUtils.isEmpty(cookie)) {
                // An empty or null cookie adds no header, so the list can be empty even with
                // FLAG_COOKIE.
                headers.add(new BasicHeader("Cookie", cookie));
            }
        }
        return headers;
    }

    public InputStream getRequestResultInputStream(InputStream in) {
        return RequestUtils.decryptStream(in, getSecurityToken());
    }

    @Override
    public Object clone() {
        try {
            RequestUrl url = (RequestUrl) super.clone();
            // The other fields are strings, an int and an enum, so copying them as they are is
            // enough. Only the map needs its own copy, so that parameters added to the clone stay
            // out of the original.
            url.parameters = new HashMap<String, String>(parameters);
            return url;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
