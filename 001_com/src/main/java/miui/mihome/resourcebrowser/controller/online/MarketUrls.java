/*
 * Holds the market endpoint strings, all built from one base URL that is fixed when the interface
 * is initialized. The base comes from the thm.store.url system property if it is set. Otherwise
 * ResourceDebug.SERVER_STAGING picks a staging or a production default, so the property only takes
 * effect if it is set before first use. Entries containing %s are templates that
 * OnlineRequestFactory fills with String.format.
 */
package miui.mihome.resourcebrowser.controller.online;

import miui.mihome.resourcebrowser.util.ResourceDebug;

public interface MarketUrls {
    public static final String baseUrl = System.getProperty("thm.store.url", ResourceDebug.SERVER_STAGING ? "http://staging.market.n.store.example/thm/"
            : "http://market.store.example/thm/");
    public static final String subjectIndexUrl = baseUrl + "subject/index";
    public static final String searchUrl = baseUrl + "search";
    public static final String subjectUrl = baseUrl + "subject/%s";
    public static final String metadataUrl = baseUrl + "subject/metadata/%s";
    public static final String detailsUrl = baseUrl + "details/%s";
    public static final String nativeDetailsUrl = baseUrl + "native/details/%s";
    public static final String downloadUrl = baseUrl + "download/%s";
    public static final String downloadNotifyUrl = baseUrl + "download/notify";
    public static final String nativeDownUrl = baseUrl + "native/down";
    public static final String createOrderUrl = baseUrl + "native/createOrder";
    public static final String configUrl = baseUrl + "config/clazz/%s/zh-cn";
    public static final String recommendationUrl = baseUrl + "recommendation/list/%s";
    public static final String checkUpdateUrl = baseUrl + "checkupdate";
    public static final String relateModuleUrl = baseUrl + "relatemodule";
    public static final String checkBoughtUrl = baseUrl + "native/checkbought";
    /**
     * Chosen by the same staging switch as the default base, but the thm.store.url property does
     * not change it.
     */
    public static final String marketName = ResourceDebug.SERVER_STAGING ? "sthememarket" : "thememarket";
    public static final String commentListUrl = baseUrl + "comment/listall/%s";
    public static final String commentAddUrl = baseUrl + "comment/add/%s";
}
