/*
 * Builds RequestUrl objects for the endpoints in MarketUrls and gathers device details for
 * requests. Static builders need no context. Instance builders read the resource stamp from the
 * ResourceContext given to the constructor and send it as the category parameter. checkBought also
 * performs the request: it fetches through OnlineFileDownloader, reads the body with
 * CloudRequestHelper and turns the JSON reply into a map. Device details are computed once and
 * held in a static map shared by all callers.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.accounts.Account;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.miui.mihome.common.network.NetworkUtils;

import miui.mihome.net.StringPair;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.online.RequestUrl.HttpMethod;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRequestFactory implements MarketUrls {
    /**
     * Filled lazily by getDeviceInfo under the class lock. Once built, the same map instance goes
     * to every caller, so a change made by one caller is seen by all.
     */
    private static Map deviceInfoCache;
    private ResourceContext resourceContext;

    public OnlineRequestFactory(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public static RequestUrl createOrder(String userId, String productId) {
        RequestUrl url = new RequestUrl(createOrderUrl, 15);
        url.addParameter("productId", productId);
        url.addParameter("userId", userId);
        url.setHttpMethod(HttpMethod.POST);
        return url;
    }

    /**
     * Product ids are joined with commas, so {"a","b"} sends ids=a,b and an empty array sends an
     * empty value.
     */
    public static RequestUrl getDownloadNotifyUrl(String[] productIds, boolean downloadUpdate) {
        RequestUrl url = new RequestUrl(downloadNotifyUrl, 1);
        url.addParameter("ids", TextUtils.join(",", productIds));
        url.addParameter("downloadupdate", String.valueOf(downloadUpdate));
        url.setHttpMethod(HttpMethod.POST);
        return url;
    }

    public static RequestUrl getCommentListUrl(String onlineId) {
        String url = String.format(commentListUrl, new Object[]{onlineId});
        return new RequestUrl(url, 1);
    }

    public static RequestUrl getCommentAddUrl(String onlineId) {
        String url = String.format(commentAddUrl, new Object[]{onlineId});
        RequestUrl requestUrl = new RequestUrl(url, 15);
        requestUrl.setHttpMethod(HttpMethod.POST);
        return requestUrl;
    }

    public static RequestUrl getCheckBoughtUrl(String[] productIds) {
        RequestUrl url = new RequestUrl(checkBoughtUrl, 15);
        url.addParameter("productIds", TextUtils.join(",", productIds));
        return url;
    }

    /**
     * Joins language and country with an underscore, for example "zh_CN". A locale with no country
     * gives a trailing underscore, as in "en_".
     */
    private static String getLanguage() {
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    /**
     * Each key in the reply becomes a map key holding its boolean value. A value that is not
     * boolean makes getBoolean throw JSONException, and network or read failures surface as
     * IOException.
     */
    public static HashMap checkBought(String... productIds) throws IOException, JSONException {
        HashMap map = new HashMap();
        String response = CloudRequestHelper.readAll(OnlineFileDownloader.fetch(getCheckBoughtUrl(productIds)));
        JSONObject object = new JSONObject(response);
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, object.getBoolean(key));
        }
        return map;
    }

    /**
     * Returns an empty string when no account info is available. Otherwise it returns
     * "userId=<account name>; serviceToken=<first of token pair>".
     */
    public static String getCookie() {
        StringBuilder builder = new StringBuilder();
        Pair pair = AccountUtils.getAccountInfo();
        if (pair != null) {
            builder.append("userId");
            builder.append("=");
            builder.append(((Account) pair.first).name);
            builder.append("; ");
            builder.append("serviceToken");
            builder.append("=");
            builder.append(((StringPair) pair.second).first);
        }
        return builder.toString();
    }

    /**
     * Synchronized so two threads cannot both see the null cache and build it twice. Values are
     * captured on the first call and never refreshed.
     */
    public static synchronized Map getDeviceInfo() {
        if (deviceInfoCache == null) {
            deviceInfoCache = new HashMap();
            deviceInfoCache.put("device", getDeviceName());
            deviceInfoCache.put("system", getSystemName());
            deviceInfoCache.put("version", getVersionName());
            deviceInfoCache.put("apk", "100");
            deviceInfoCache.put("imei", getImei());
            deviceInfoCache.put("language", getLanguage());
            deviceInfoCache.put("channel", getChannel());
        }
        return deviceInfoCache;
    }

    /**
     * Uses the mod_device system property when it is non-empty and falls back to Build.DEVICE
     * otherwise.
     */
    private static String getDeviceName() {
        String deviceName = SystemProperties.get("ro.product.mod_device", null);
        return TextUtils.isEmpty(deviceName) ? Build.DEVICE : deviceName;
    }

    private static String getSystemName() {
        return "mihome";
    }

    /**
     * Release and incremental build joined by an underscore, for example "4.4" and "eng.1" give
     * "4.4_eng.1".
     */
    private static String getVersionName() {
        return Build.VERSION.RELEASE + "_" + Build.VERSION.INCREMENTAL;
    }

    /**
     * Empty when no device id is reported. Otherwise the id is passed through
     * ResourceHelper.encodeDeviceId rather than sent raw.
     */
    public static String getImei() {
        String deviceId2 = getDeviceId2();
        return TextUtils.isEmpty(deviceId2) ? "" : ResourceHelper.encodeDeviceId(deviceId2);
    }

    /**
     * Turns a null or empty device id into an empty string, so callers get a non-null result.
     */
    public static String getDeviceId2() {
        String deviceId = TelephonyManager.getDefault().getDeviceId();
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * The channel id comes from NetworkUtils for the application context held by the
     * ResourceManager singleton, then gets the fixed prefix.
     */
    private static String getChannel() {
        return "mihome_" + NetworkUtils.getChannelId(ResourceManager.getInstance().getApplicationContext());
    }

    /**
     * onlineId fills the %s of subjectUrl. clazz is added only when non-empty, so a null or ""
     * clazz leaves the parameter out entirely. getSubjectIndexUrl applies the same rule.
     */
    public RequestUrl getSubjectUrl(String onlineId, String clazz) {
        String url = String.format(subjectUrl, new Object[]{onlineId});
        Map map = new HashMap();
        map.put("category", this.resourceContext.getResourceStamp());
        if (!TextUtils.isEmpty(clazz)) {
            map.put("clazz", clazz);
        }
        return new RequestUrl(url, map);
    }

    public RequestUrl getSubjectIndexUrl(String clazz) {
        String subjectIndexUrl = OnlineRequestFactory.subjectIndexUrl;
        Map map = new HashMap();
        map.put("category", this.resourceContext.getResourceStamp());
        if (!TextUtils.isEmpty(clazz)) {
            map.put("clazz", clazz);
        }
        return new RequestUrl(subjectIndexUrl, map);
    }

    /**
     * apiversion is always "1". The keyword goes in as given, and how it is encoded is left to
     * RequestUrl.
     */
    public RequestUrl getSearchUrl(String keyword) {
        String searchUrl = OnlineRequestFactory.searchUrl;
        Map map = new HashMap();
        map.put("apiversion", "1");
        map.put("keywords", keyword);
        map.put("category", this.resourceContext.getResourceStamp());
        return new RequestUrl(searchUrl, map);
    }

    public RequestUrl getMetadataUrl(String onlineId) {
        String url = String.format(metadataUrl, new Object[]{onlineId});
        return new RequestUrl(url);
    }

    /**
     * With account info present, the native details endpoint is used with flag 12. Without it, the
     * plain details endpoint is used with flag 0.
     */
    public RequestUrl getDetailsUrl(String productId) {
        int requestFlag = 0;
        String url;
        if (AccountUtils.getAccountInfo() != null) {
            url = String.format(nativeDetailsUrl, new Object[]{productId});
            requestFlag = 12;
        } else {
            url = String.format(detailsUrl, new Object[]{productId});
        }
        return new RequestUrl(url, requestFlag);
    }

    /**
     * A fixed endpoint outside baseUrl, so thm.store.url does not redirect it. The caller's entity
     * string becomes the POST body as given.
     */
    public RequestUrl getDrmIssueUrl(String entity) {
        RequestUrl url = new RequestUrl("http://drm.market.store.example/issue");
        url.setHttpMethod(HttpMethod.POST);
        url.setUserPostBody(entity);
        return url;
    }

    /**
     * needInfo is sent as the downloadupdate parameter, either "true" or "false".
     */
    public RequestUrl getDownloadUrl(String onlineId, boolean needInfo) {
        String url = String.format(downloadUrl, new Object[]{onlineId});
        RequestUrl requestUrl = new RequestUrl(url, 1);
        requestUrl.addParameter("downloadupdate", String.valueOf(needInfo));
        return requestUrl;
    }

    /**
     * Each argument is added only when non-empty: resolution goes under hash and imeiHead under
     * subhash. The flag is set after construction because the map constructor used here takes
     * none.
     */
    public RequestUrl getNativeDownUrl(String productId, String resolution, String imeiHead) {
        String nativeDownUrl = OnlineRequestFactory.nativeDownUrl;
        Map map = new HashMap();
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }
        if (!TextUtils.isEmpty(resolution)) {
            map.put("hash", resolution);
        }
        if (!TextUtils.isEmpty(imeiHead)) {
            map.put("subhash", imeiHead);
        }
        RequestUrl url = new RequestUrl(nativeDownUrl, map);
        url.setRequestFlag(15);
        return url;
    }

    /**
     * The resource stamp fills the single %s of the config template. getRecommendationUrl follows
     * the same pattern.
     */
    public RequestUrl getConfigUrl() {
        String resourceStamp = this.resourceContext.getResourceStamp();
        String url = String.format(configUrl, new Object[]{resourceStamp});
        return new RequestUrl(url);
    }

    public RequestUrl getRecommendationUrl() {
        String resourceStamp = this.resourceContext.getResourceStamp();
        String url = String.format(recommendationUrl, new Object[]{resourceStamp});
        return new RequestUrl(url);
    }

    /**
     * toArray(new String[0]) needs every list element to be a String; any other type throws
     * ArrayStoreException. An empty list sends an empty fileshash value.
     */
    public RequestUrl getCheckUpdateUrl(List fileshashList) {
        RequestUrl url = new RequestUrl(checkUpdateUrl);
        url.addParameter("fileshash", TextUtils.join(",", fileshashList.toArray(new String[0])));
        url.setHttpMethod(HttpMethod.POST);
        return url;
    }

    /**
     * Same request shape as getCheckUpdateUrl, aimed at the relate-module endpoint.
     */
    public RequestUrl getRelateModuleUrl(List fileshashList) {
        RequestUrl url = new RequestUrl(relateModuleUrl);
        url.addParameter("fileshash", TextUtils.join(",", fileshashList.toArray(new String[0])));
        url.setHttpMethod(HttpMethod.POST);
        return url;
    }
}
