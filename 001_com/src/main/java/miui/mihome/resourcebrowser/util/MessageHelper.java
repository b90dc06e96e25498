/*
 * Declares a static showToast entry point that performs no action.
 */
package miui.mihome.resourcebrowser.util;

import android.content.Context;

public class MessageHelper {
    public static void showToast(Context context, String msg) {
    }
}
