/*
 * Turns a ringtone URI into a display title. A settings URI is followed once to the actual default
 * ringtone, and getDisplayName wraps the result in a "default with actual" string. drm and media
 * URIs are looked up in their content provider, and any other URI uses its last path segment. A
 * null title becomes the silent string and an empty title the unknown string.
 */
package miui.mihome.resourcebrowser.controller.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import com.miui.mihome2.R;

public class RingtoneTitleResolver {
    /**
     * Both projections list _id, _data and title, but only column index 2, the title, is read.
     */
    private static final String[] DRM_PROJECTION;
    private static final String[] MEDIA_PROJECTION;

    static {
        MEDIA_PROJECTION = new String[]{"_id", "_data", "title"};
        DRM_PROJECTION = new String[]{"_id", "_data", "title"};
    }

    /**
     * Always resolves the settings default; resolveDefault only controls whether the result is
     * wrapped. Example: a settings URI whose actual default is a media item titled X gives the
     * resource string formatted with X. A null URI gives the silent string.
     */
    public static String getDisplayName(Context context, Uri uri, boolean resolveDefault) {
        String name = resolveTitle(context, uri, true);
        if (!(uri == null || !resolveDefault || !"settings".equals(uri.getAuthority()))) {
            name = context.getString(R.string.ringtone_default_with_actual, new Object[]{name});
        }
        return name;
    }

    /**
     * The recursive call passes false, so a settings URI reached from a settings URI is not
     * followed again; title stays null and the silent string is returned, as it is for a null URI.
     */
    private static String resolveTitle(Context context, Uri uri, boolean resolveDefault) {
        String title = null;
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        if (uri != null) {
            String authority = uri.getAuthority();
            if ("settings".equals(authority)) {
                if (resolveDefault) {
                    return resolveTitle(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.getDefaultType(uri)), false);
                }
            } else {
                boolean forceTitle = false;
                if ("drm".equals(authority)) {
                    forceTitle = true;
                    c = resolver.query(uri, DRM_PROJECTION, null, null, null);
                } else if ("media".equals(authority)) {
                    forceTitle = true;
                    c = resolver.query(uri, MEDIA_PROJECTION, null, null, null);
                }
                try {
                    // A drm or media query that fails or matches anything other than exactly one
                    // row yields an empty title, hence the unknown string. Other authorities never
                    // query, so they always take the path branch. Example: segment "Ring_&_1"
                    // gives "Ring"; a separator at index 0 is kept, since only index > 0 cuts.
                    if (c == null || c.getCount() != 1) {
                        if (!forceTitle) {
                            // Other URIs carry the title in the last path segment, before an optional "_&_" suffix
                            title = uri.getLastPathSegment();
                            int separatorIndex = title == null ? -1 : title.indexOf("_&_");
                            if (separatorIndex > 0) {
                                title = title.substring(0, separatorIndex);
                            }
                        } else {
                            title = "";
                        }
                    } else {
                        c.moveToFirst();
                        title = c.getString(2);
                        if (title == null) {
                            title = "";
                        }
                    }
                } finally {
                    // Closes the cursor even if reading it throws.
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        if (title == null) {
            return context.getString(R.string.ringtone_silent);
        }
        if (title.length() != 0) {
            return title;
        }
        return context.getString(R.string.ringtone_unknown);
    }
}
