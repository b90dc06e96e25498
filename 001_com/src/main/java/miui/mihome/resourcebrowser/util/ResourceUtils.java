/*
 * Declares the static showHint(Context, String) helper, whose body does nothing.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;

public class ResourceUtils {
    public static void showHint(Context context, String message) {
    }
}
