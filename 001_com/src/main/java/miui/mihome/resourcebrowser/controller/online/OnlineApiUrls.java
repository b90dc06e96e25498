/*
 * Holds the store endpoint addresses as constants. Most are a path joined to baseUrl, and several
 * carry a %s that OnlineRequestUrls fills in with String.format. ResourceDebug.SERVER_STAGING
 * picks between two hosts for baseUrl, zhutiHost and themeMarketId. Interface fields are static
 * final, so each value is computed once when the interface is first initialised. A later change to
 * the system property or the staging flag is not picked up.
 */
package miui.mihome.resourcebrowser.controller.online;

import miui.mihome.resourcebrowser.util.ResourceDebug;

public interface OnlineApiUrls {
    // The system property thm.store.url points the browser at another store, e.g. the stand-in.
    public static final String baseUrl = System.getProperty("thm.store.url", ResourceDebug.SERVER_STAGING ? "http://staging.store.example/thm/" : "http://store.example/thm/");
    /**
     * Each path is added straight after baseUrl, so both default base values end in a slash and
     * the paths start without one.
     */
    public static final String checkUpdateUrl = (baseUrl + "checkupdate");
    public static final String clazzConfigUrl = (baseUrl + "config/clazz/%s/zh-cn");
    public static final String commentAddUrl = (baseUrl + "comment/add/%s");
    public static final String commentListUrl = (baseUrl + "comment/listall/%s");
    public static final String createOrderUrl = (baseUrl + "native/createOrder");
    public static final String detailsUrl = (baseUrl + "details/%s");
    public static final String downloadNotifyUrl = (baseUrl + "download/notify");
    public static final String downloadUrl = (baseUrl + "download/%s");
    /**
     * The %s sits right before the suffix, so formatting with "abc" yields "subject/key/abcFine";
     * sortFreeUrl works the same way with "SortFree".
     */
    public static final String fineUrl = (baseUrl + "subject/key/%sFine");
    public static final String issueUrl = (baseUrl + "issue");
    public static final String nativeDetailsUrl = (baseUrl + "native/details/%s");
    public static final String nativeDownUrl = (baseUrl + "native/down");
    public static final String recommendationUrl = (baseUrl + "recommendation/list/%s");
    public static final String relateModuleUrl = (baseUrl + "relatemodule");
    public static final String searchUrl = (baseUrl + "search");
    public static final String sortFreeUrl = (baseUrl + "subject/key/%sSortFree");
    public static final String subjectIndexUrl = (baseUrl + "subject/index");
    public static final String subjectMetadataUrl = (baseUrl + "subject/metadata/%s");
    public static final String subjectUrl = (baseUrl + "subject/%s");
    /**
     * themeMarketId and zhutiHost follow the same staging flag as baseUrl but do not depend on the
     * system property.
     */
    public static final String themeMarketId = (ResourceDebug.SERVER_STAGING ? "sthememarket" : "thememarket");
    public static final String zhutiHost = (ResourceDebug.SERVER_STAGING ? "http://staging.theme.example" : "http://theme.example");
    public static final String redeemInfoUrl = (baseUrl + "native/redeemInfo");
    public static final String useRedeemUrl = (baseUrl + "native/useRedeem");
    public static final String checkBoughtUrl = (baseUrl + "native/checkbought");
    /**
     * Built on zhutiHost, not baseUrl. Its %s becomes the value of the key query parameter.
     */
    public static final String redeemUrl = (zhutiHost + "/redeem?key=%s");
}
