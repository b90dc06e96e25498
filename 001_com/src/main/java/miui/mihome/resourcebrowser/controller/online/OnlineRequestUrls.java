/*
 * Builds RequestUrl objects for the store endpoints by filling the OnlineApiUrls templates and
 * adding parameters, request flags and the HTTP method. Instance methods read the category stamp
 * and resource type from the ResourceContext given to the constructor. Static helpers collect
 * device, locale and account data. That data is cached once in a shared map, and the signed-in
 * account is also turned into a cookie string. getBoughtStatus goes further and fetches and parses
 * the check-bought response itself.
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

import miui.mihome.net.NamePair;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import com.miui.mihome.common.net.ActiveTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRequestUrls implements OnlineApiUrls {
    /**
     * Filled lazily on the first getCommonParams call and kept for the life of the process.
     * volatile lets other threads see the finished map. Two threads racing on the first call may
     * each build one, and the later assignment wins.
     */
    private static volatile Map commonParams;
    /**
     * Sent only when needsCapability holds.
     */
    private String capabilityParam;
    private ResourceContext resourceContext;

    public OnlineRequestUrls(ResourceContext resourceContext) {
        this.capabilityParam = "purchase:false,v:5";
        this.resourceContext = resourceContext;
    }

    /**
     * Produces "userId=<account name>; serviceToken=<first of the NamePair>" for a signed-in
     * account. Without an account it returns an empty string.
     */
    public static String getUserCookie() {
        StringBuilder userCookie = new StringBuilder();
        Pair accountInfo = AccountUtils.getAccountInfo();
        if (accountInfo != null) {
            userCookie = userCookie.append("userId").append("=").append(((Account) accountInfo.first).name).append("; ").append("serviceToken").append("=").append(((NamePair) accountInfo.second).first);
        }
        return userCookie.toString();
    }

    /**
     * Every caller gets the same HashMap instance, so it should be treated as read-only. Values
     * such as language are fixed at first build, so a later locale change is not reflected.
     */
    public static Map getCommonParams() {
        if (commonParams == null) {
            Map params = new HashMap();
            params.put("device", getDeviceName());
            params.put("system", getSystemName());
            params.put("version", getVersionName());
            params.put("apk", "100");
            params.put("imei", getImei());
            params.put("language", getLanguage());
            params.put("channel", getChannelName());
            commonParams = params;
        }
        return commonParams;
    }

    private static String getLanguage() {
        // For example "en_US"; a locale with no country gives "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    private static String getDeviceName() {
        String device = SystemProperties.get("ro.product.mod_device", null);
        // Prefers the ro.product.mod_device property and falls back to Build.DEVICE when it is
        // unset or empty.
        return TextUtils.isEmpty(device) ? Build.DEVICE : device;
    }

    private static String getSystemName() {
        return "mihome";
    }

    private static String getVersionName() {
        // For example release "4.1" with incremental "abc" gives "4.1_abc".
        return Build.VERSION.RELEASE + "_" + Build.VERSION.INCREMENTAL;
    }

    public static String getImei() {
        String originImei = getDeviceId();
        // The raw id is never sent as is: it is passed through ResourceHelper.encodeDeviceId, and
        // an empty id stays "".
        return TextUtils.isEmpty(originImei) ? "" : ResourceHelper.encodeDeviceId(originImei);
    }

    public static String getDeviceId() {
        String deviceId = TelephonyManager.getDefault().getDeviceId();
        // Maps both null and empty ids to "", so callers never see null.
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * category is always sent, clazz only when non-empty, and capability only when needsCapability
     * is true.
     */
    public RequestUrl getSubjectIndexUrl(String clazz) {
        String baseUrl = subjectIndexUrl;
        Map params = new HashMap();
        params.put("category", resourceContext.getResourceStamp());
        if (!TextUtils.isEmpty(clazz)) {
            params.put("clazz", clazz);
        }
        if (needsCapability()) {
            params.put("capability", capabilityParam);
        }
        return new RequestUrl(baseUrl, params);
    }

    public RequestUrl getSortFreeUrl() {
        return newRequestUrl(String.format(sortFreeUrl, new Object[]{resourceContext.getResourceStamp()}));
    }

    public RequestUrl getFineUrl() {
        return newRequestUrl(String.format(fineUrl, new Object[]{resourceContext.getResourceStamp()}));
    }

    /**
     * Adds only the common-parameters flag, with no extra query parameters.
     */
    public static RequestUrl newRequestUrl(String url) {
        return new RequestUrl(url, RequestUrl.FLAG_COMMON_PARAMS);
    }

    /**
     * Unlike the subject calls, search never adds the capability parameter.
     */
    public RequestUrl getSearchUrl(String query) {
        String baseUrl = searchUrl;
        Map params = new HashMap();
        params.put("apiversion", "1");
        params.put("keywords", query);
        params.put("category", resourceContext.getResourceStamp());
        return new RequestUrl(baseUrl, params);
    }

    public RequestUrl getSubjectUrl(String subjectId, String clazz) {
        String baseUrl = String.format(subjectUrl, new Object[]{subjectId});
        Map params = new HashMap();
        params.put("category", resourceContext.getResourceStamp());
        if (!TextUtils.isEmpty(clazz)) {
            params.put("clazz", clazz);
        }
        if (needsCapability()) {
            params.put("capability", capabilityParam);
        }
        return new RequestUrl(baseUrl, params);
    }

    public RequestUrl getMetadataUrl(String metadataParam) {
        return new RequestUrl(String.format(subjectMetadataUrl, new Object[]{metadataParam}));
    }

    /**
     * A signed-in user gets the native details endpoint with cookie and encryption flags.
     * Otherwise the plain details endpoint is used with flag 0.
     */
    public RequestUrl getDetailsUrl(String productId) {
        String url;
        int flag = 0;
        Pair accountInfo = AccountUtils.getAccountInfo();
        if (accountInfo != null) {
            url = String.format(nativeDetailsUrl, new Object[]{productId});
            flag = RequestUrl.FLAG_COOKIE | RequestUrl.FLAG_ENCRYPT;
        } else {
            url = String.format(detailsUrl, new Object[]{productId});
        }
        return new RequestUrl(url, flag);
    }

    public RequestUrl getClazzConfigUrl() {
        return new RequestUrl(String.format(clazzConfigUrl, new Object[]{resourceContext.getResourceStamp()}));
    }

    public RequestUrl getRecommendationUrl() {
        String url = String.format(recommendationUrl, new Object[]{resourceContext.getResourceStamp()});
        Map params = new HashMap();
        if (needsCapability()) {
            params.put("capability", capabilityParam);
        }
        return new RequestUrl(url, params);
    }

    public RequestUrl getCheckUpdateUrl(List resources) {
        RequestUrl url = new RequestUrl(checkUpdateUrl);
        // toArray into String[] throws ArrayStoreException if any element is not a String. An
        // empty list sends an empty fileshash.
        url.addParameter("fileshash", TextUtils.join(",", resources.toArray(new String[0])));
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public RequestUrl getRelateModuleUrl(List resources) {
        RequestUrl url = new RequestUrl(relateModuleUrl);
        url.addParameter("fileshash", TextUtils.join(",", resources.toArray(new String[0])));
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public RequestUrl getDownUrl(String productId, String hash, String subhash) {
        String url = nativeDownUrl;
        Map params = new HashMap();
        // Empty arguments are left out instead of being sent as blank parameters.
        if (!TextUtils.isEmpty(productId)) {
            params.put("productId", productId);
        }
        if (!TextUtils.isEmpty(hash)) {
            params.put("hash", hash);
        }
        if (!TextUtils.isEmpty(subhash)) {
            params.put("subhash", subhash);
        }
        RequestUrl u = new RequestUrl(url, params);
        u.setRequestFlag(15);
        return u;
    }

    public RequestUrl getIssueUrl(String resource) {
        RequestUrl url = new RequestUrl(issueUrl);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        url.setUserPostBody(resource);
        return url;
    }

    public RequestUrl getDownloadUrl(String productId, boolean needUpdateDownloadCount) {
        RequestUrl url = new RequestUrl(String.format(downloadUrl, new Object[]{productId}), RequestUrl.FLAG_COMMON_PARAMS);
        // String.valueOf sends the literal text "true" or "false".
        url.addParameter("downloadupdate", String.valueOf(needUpdateDownloadCount));
        return url;
    }

    public static RequestUrl getDownloadNotifyUrl(String[] datas, boolean needUpdateDownloadCount) {
        RequestUrl url = new RequestUrl(downloadNotifyUrl, RequestUrl.FLAG_COMMON_PARAMS);
        // An empty array sends an empty ids value.
        url.addParameter("ids", TextUtils.join(",", datas));
        url.addParameter("downloadupdate", String.valueOf(needUpdateDownloadCount));
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public static RequestUrl getCommentListUrl(String moduleId) {
        return new RequestUrl(String.format(commentListUrl, new Object[]{moduleId}), RequestUrl.FLAG_COMMON_PARAMS);
    }

    public static RequestUrl getCommentAddUrl(String moduleId) {
        // Combines common parameters, signing, the user cookie and encryption with POST, unlike
        // getCommentListUrl, which only sets common parameters.
        RequestUrl url = new RequestUrl(String.format(commentAddUrl, new Object[]{moduleId}), RequestUrl.FLAG_COMMON_PARAMS | RequestUrl.FLAG_SIGN | RequestUrl.FLAG_COOKIE | RequestUrl.FLAG_ENCRYPT);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public static RequestUrl getCheckBoughtUrl(String[] productIds) {
        RequestUrl url = new RequestUrl(checkBoughtUrl, 15);
        url.addParameter("productIds", TextUtils.join(",", productIds));
        return url;
    }

    public static RequestUrl getCreateOrderUrl(String userId, String productId) {
        RequestUrl url = new RequestUrl(createOrderUrl, 15);
        url.addParameter("productId", productId);
        url.addParameter("userId", userId);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public static RequestUrl getRedeemInfoUrl(String redeemCode) {
        RequestUrl url = new RequestUrl(redeemInfoUrl, 15);
        url.addParameter("code", redeemCode);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public static RequestUrl getUseRedeemUrl(String redeemCode, String moduleId) {
        RequestUrl url = new RequestUrl(useRedeemUrl, 15);
        url.addParameter("code", redeemCode);
        // moduleId is optional and omitted when empty.
        if (!TextUtils.isEmpty(moduleId)) {
            url.addParameter("moduleId", moduleId);
        }
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    private boolean needsCapability() {
        // The EXTRA_CTX_RESOURCE_TYPE extra must be present: a null Long would throw
        // NullPointerException when unboxed. The result is true only for type 16 without font
        // purchase.
        return ((Long) resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE")).longValue() == 16L && !resourceContext.isFontPurchase();
    }

    /**
     * Reads the whole check-bought response as a JSON object mapping ids to booleans. For example
     * {"a":true,"b":false} gives {a=true, b=false}. Keys come from the response, not from
     * productIds. A non-boolean value throws JSONException, and network failures surface as
     * IOException.
     */
    public static HashMap getBoughtStatus(String... productIds) throws IOException, JSONException {
        HashMap boughtStatus = new HashMap();
        JSONObject json = new JSONObject(RequestUtils.readStreamToString(ResourceDownloader.fetchStream(getCheckBoughtUrl(productIds))));
        Iterator iter = json.keys();
        while (iter.hasNext()) {
            String id = (String) iter.next();
            boughtStatus.put(id, Boolean.valueOf(json.getBoolean(id)));
        }
        return boughtStatus;
    }

    private static String getChannelName() {
        // Needs ResourceManager to already have its application context, since the channel id is
        // looked up from it.
        return "mihome_" + ActiveTracker.getChannelId(ResourceManager.getInstance().getApplicationContext());
    }
}
