/*
 * Builds request addresses for a remote resource store and downloads responses from them. Every
 * builder fills a format template and appends a shared suffix of device, system and OS version
 * parameters. That suffix is computed once and kept in a static field. fetchStream performs an
 * HTTP GET with 20-second timeouts and returns the response body fully buffered in memory, or null
 * on a non-2xx status. One lazily created instance is shared through getInstance.
 */
package miui.mihome.app.resourcebrowser.service.remote;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MarketApi {
    private static final String DEVICE_KEY = "device";
    private static final String SYSTEM_KEY = "system";
    private static final String VERSION_KEY = "version";
    
    private static final String SUBJECT_INDEX_URL_FORMAT = "http://store.example/thm/subject/index?category=%s";
    private static final String LIST_URL_FORMAT = "http://store.example/thm/subject/%s?category=%s";
    private static final String LIST_URL_PAGED_PARAMETER_FORMAT = "&clazz=%s";
    private static final String MARKET_DETAIL_URL_FORMAT = "http://store.example/thm/details/%s?";
    private static final String MARKET_DOWNLOAD_URL_FORMAT = "http://store.example/thm/download/%s?";
    private static final String CHECK_UPDATE_URL_FORMAT = "http://store.example/thm/checkupdate?fileshash=%s";
    private static final String SEARCH_URL_FORMAT = "http://store.example/thm/search?apiversion=1&keywords=%s&category=%s";
    private static final String REMOTE_CONFIG_URL_FORMAT = "http://store.example/thm/config/clazz/%s/zh-cn?";
    private static final String REMOTE_RESOURCE_SET_URL_FORMAT = "http://store.example/thm/subject/metadata/%s?";
    private static final String REMOTE_RECOMMENDATION_URL_FORMAT = "http://store.example/thm/recommendation/list/%s?";
    
    /**
     * Static and lazily built. Two threads racing here would each compute the same string, so
     * either result is fine.
     */
    private static String sCommonParams;
    
    private static MarketApi sInstance;
    
    private MarketApi() {
        
    }
    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static MarketApi getInstance() {
        if (sInstance == null) {
            synchronized (MarketApi.class) {
                if (sInstance == null) {
                    sInstance = new MarketApi();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Each parameter begins with '&' because every template already ends in '?' or an existing
     * query. If building fails, the field stays null and the next call tries again.
     */
    private String getCommonParams() {
        if (sCommonParams == null) {
            try {
                StringBuilder sb = new StringBuilder();
                // device
                sb.append(String.format("&%s=%s", DEVICE_KEY, getDevice()));
                // system
                sb.append(String.format("&%s=%s", SYSTEM_KEY, getType()));
                // version
                sb.append(String.format("&%s=%s", VERSION_KEY, getVersion()));
                sCommonParams = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sCommonParams;
    }

    private String getDevice() {
        return Build.DEVICE;
    }

    private String getType() {
        return "miui";
    }

    private String getVersion() {
        // Release "4.1" with incremental "ABC" yields "4.1_ABC".
        return Build.VERSION.RELEASE + "_" + Build.VERSION.INCREMENTAL;
    }
    
    public String getSubjectUrl(Bundle params, String subject, String offset) {
        String resourceType = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_TYPE_PARAMETER");
        // The subject fills the path and the bundle's resource type fills the category; a
        // non-empty offset is then added as the clazz paging parameter.
        String resultUrl = String.format(LIST_URL_FORMAT, subject, resourceType);
        if (!TextUtils.isEmpty(offset)) {
            resultUrl +=  String.format(LIST_URL_PAGED_PARAMETER_FORMAT, offset);
        }
        return resultUrl + getCommonParams();
    }
    
    public String getDetailsUrl(String productId) {
        return String.format(MARKET_DETAIL_URL_FORMAT, productId) + getCommonParams();
    }
    
    public String getDownloadUrl(String productId) {
        return String.format(MARKET_DOWNLOAD_URL_FORMAT, productId) + getCommonParams();
    }
    
    public InputStream fetchStream(String target) throws IOException {
        HttpGet httpRequest = new HttpGet(URI.create(target));
        HttpParams httpParams = new BasicHttpParams();
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        // Set timeout for socket connection.
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
        HttpResponse httpResponse = httpClient.execute(httpRequest);

        // A missing response or status line is treated as 400, so no body is returned.
        int responseCode = 400;
        if (httpResponse != null && httpResponse.getStatusLine() != null) {
            responseCode = httpResponse.getStatusLine().getStatusCode();
        }

        InputStream in = null;
        if (responseCode >= 200 && responseCode < 300) {
            // The body is copied into memory here because the finally block shuts down the
            // connection manager before the caller reads the stream.
            final HttpEntity bufHttpEntity = new BufferedHttpEntity(httpResponse.getEntity());
            in = bufHttpEntity.getContent();
        }
        
        return in;
        } finally {
            // Runs on every exit, including exceptions from execute, which propagate to the
            // caller.
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    public String getCheckUpdateUrl(String... hashCodes) {
        String resultUrl = null;
        StringBuilder sb = new StringBuilder();
        // Each hash is followed by a comma, and the last one is dropped below. For example, ("a",
        // "b") gives "a,b".
        for (int i = 0; i < hashCodes.length; i++) {
            sb.append(hashCodes[i]);
            sb.append(",");
        }
        // With no hashes the builder stays empty and null is returned instead of an address.
        if (sb.length() != 0) {
            resultUrl = String.format(CHECK_UPDATE_URL_FORMAT, sb.substring(0, sb.length() - 1));
            resultUrl += getCommonParams();
        }
        return resultUrl;
    }
    
    public String getSubjectIndexUrl(Bundle params, String offset) {
        String resourceType = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_TYPE_PARAMETER");
        String resultUrl = String.format(SUBJECT_INDEX_URL_FORMAT, resourceType);
        if (!TextUtils.isEmpty(offset)) {
            resultUrl +=  String.format(LIST_URL_PAGED_PARAMETER_FORMAT, offset);
        }
        return resultUrl + getCommonParams();
    }
    
    public String getSearchUrl(Bundle params, String keyword) {
        String resourceType = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_TYPE_PARAMETER");
        String resultUrl = null;
        try {
            // The keyword is form-encoded as UTF-8, so a space becomes '+'. UTF-8 is always
            // available in Java, so the catch is not reached in practice.
            resultUrl = String.format(SEARCH_URL_FORMAT, URLEncoder.encode(keyword, "UTF-8") , resourceType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultUrl + getCommonParams();
    }
    
    public String getConfigUrl(Bundle params) {
        String clazz = null;
        int category = params.getInt("miui.mihome.app.resourcebrowser.RESOURCE_SET_CATEGORY");
        // Categories 0, 1 and 2 map to compound, wallpaper and ringtone. Any other value leaves
        // clazz null, which String.format writes as "null".
        switch (category) {
            case 0:
                clazz = "compound";
                break;
            case 1:
                clazz = "wallpaper";
                break;
            case 2:
                clazz = "ringtone";
                break;
        }
        return String.format(REMOTE_CONFIG_URL_FORMAT, clazz)
                  + getCommonParams();
    }
    
    public String getMetadataUrl(Bundle params, String resourceCode) {
        // Only the resource code goes into the path; the bundle is not read.
        return String.format(REMOTE_RESOURCE_SET_URL_FORMAT, resourceCode)
                  + getCommonParams();
    }
    
    public String getRecommendationUrl(Bundle params) {
        // The bundle's resource type fills the path segment, followed by the shared parameters.
        String resourceType = params.getString("miui.mihome.app.resourcebrowser.RESOURCE_TYPE_PARAMETER");
        return String.format(REMOTE_RECOMMENDATION_URL_FORMAT, resourceType)
                  + getCommonParams();
    }
}
