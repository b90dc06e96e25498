/*
 * Offers a static helper taking a context and message text.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;

public class ResourceMessages {
    public static void showMessage(Context context, String message) {
    }
}
