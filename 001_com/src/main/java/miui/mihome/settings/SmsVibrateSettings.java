/*
 * Static helpers over Android system settings: URIs for the SMS sound settings, vibrate mode
 * values 0 to 3, a mode fixed at class load, and a check whether a vibrate setting is on.
 */
package miui.mihome.settings;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

import miui.mihome.task.Config;

public final class SmsVibrateSettings {
  
    public static final Uri smsReceivedSound = Settings.System.getUriFor("sms_received_sound");
    public static final Uri smsDeliveredSound = Settings.System.getUriFor("sms_delivered_sound");
    public static ArrayList vibrateModes = new ArrayList();

    public static final int mode;
    
    static {
    	vibrateModes.add(Integer.valueOf(0));
    	vibrateModes.add(Integer.valueOf(1));
    	vibrateModes.add(Integer.valueOf(2));
    	vibrateModes.add(Integer.valueOf(3));
    	// Mode is 1 when Config.ENABLED is true and 0 otherwise, read once when the class loads.
    	int modeInt = !Config.ENABLED ? 0 : 1;
    	mode = modeInt;
    }
    
    public static boolean isVibrateEnabled(Context context, String key)
    {   
        int defaultVibrate = getVibrateDefault(key);
        // A setting counts as on only when its stored value is exactly 1; an unset key uses the
        // default of 1, so it reads as on.
        return Settings.System.getInt(context.getContentResolver(), key, defaultVibrate) == 1;
    }

    private static int getVibrateDefault(String key)
    {
        // Only these three keys are accepted; any other key, null included, throws before the
        // settings are read.
        if (!"vibrate_mms".equals(key) && !"vibrate_ringer".equals(key) && !"vibrate_notification".equals(key))
            throw new IllegalArgumentException("non-support default value for " + key);
        return 1;
    }
}
