/*
 * Static helpers for SMS alert settings. They hold the system settings URIs for the received and
 * delivered sounds, the vibrate types 0 to 3, and a check for whether a given vibrate setting is
 * on.
 */
package miui.mihome.sms;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

import miui.mihome.async.DeviceInfo;

public final class SmsSoundUtils {
    public static final Uri smsReceivedSoundUri = Settings.System.getUriFor("sms_received_sound");
    public static final Uri smsDeliveredSoundUri = Settings.System.getUriFor("sms_delivered_sound");
    public static ArrayList vibrateTypes = new ArrayList();
    public static final int defaultVibrate;

    static {
        vibrateTypes.add(Integer.valueOf(0));
        vibrateTypes.add(Integer.valueOf(1));
        vibrateTypes.add(Integer.valueOf(2));
        vibrateTypes.add(Integer.valueOf(3));
        // The default is 1 only when the device flag for vibrating by default is set, and 0
        // otherwise.
        defaultVibrate = !DeviceInfo.VIBRATE_BY_DEFAULT ? 0 : 1;
    }

    public static boolean isVibrateEnabled(Context context, String str) {
        // Only a stored value of 1 counts as enabled. The default applies when the setting is
        // absent.
        if (1 == Settings.System.getInt(context.getContentResolver(), str, getDefaultVibrate(str))) {
            return true;
        }
        return false;
    }

    private static int getDefaultVibrate(String str) {
        // Only these three keys have a default, and it is 1. Any other key throws before the
        // lookup runs, even if that setting is stored.
        if ("vibrate_mms".equals(str) || "vibrate_ringer".equals(str) || "vibrate_notification".equals(str)) {
            return 1;
        }
        throw new IllegalArgumentException("non-support default value for " + str);
    }
}
