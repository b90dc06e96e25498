/*
 * Sets the given package on an intent and returns that same intent; a null intent is passed
 * straight back and the context goes unused.
 */
package miui.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static Intent withPackage(Context context, Intent intent, String pkg) {
        if (intent == null) {
            return intent;
        }

        intent.setPackage(pkg);

        return intent;
    }
}
