/*
 * Resource subtype holding fixed ids for the local wallpaper banners.
 */
package miui.mihome.resourcebrowser.model;

public class BannerResource extends Resource {
    public static final String LOCAL_LIVE_WALLPAPER_ID = "local_live_wallpaper_id";
    /**
     * Equals the length of WALLPAPER_BANNER_ID below.
     */
    public static final int LOCAL_WALLPAPER_BANNER_COUNT = 2;
    public static final String LOCAL_PHOTO_ID = "local_photo_id";
    public static final String[] WALLPAPER_BANNER_ID = {LOCAL_PHOTO_ID, LOCAL_LIVE_WALLPAPER_ID};
}
