/*
 * Static helpers for vibration settings read from the system settings table, plus content URIs for
 * the two SMS sound keys that callers can observe.
 */
package miui.mihome.sound;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

public final class SoundSettings {
   /**
    * Holds the integers 0 to 3, filled once by the static block below.
    */
   public static ArrayList vibrateModes = new ArrayList();
   public static final Uri smsDeliveredSoundUri = Settings.System.getUriFor("sms_delivered_sound");
   public static final Uri smsReceivedSoundUri = Settings.System.getUriFor("sms_received_sound");

   static {
      vibrateModes.add(Integer.valueOf(0));
      vibrateModes.add(Integer.valueOf(1));
      vibrateModes.add(Integer.valueOf(2));
      vibrateModes.add(Integer.valueOf(3));
   }

   /**
    * Only the three listed keys have a default, 1; any other key throws, and so does
    * isVibrateEnabled for it.
    */
   private static int getVibrateDefault(String key) {
      if(!"vibrate_mms".equals(key) && !"vibrate_ringer".equals(key) && !"vibrate_notification".equals(key)) {
         throw new IllegalArgumentException("non-support default value for " + key);
      } else {
         return 1;
      }
   }

   /**
    * Reads the key as an int; only the value 1 means enabled, so 0, 2 or any other stored number
    * returns false.
    */
   public static boolean isVibrateEnabled(Context context, String key) {
      int value = Settings.System.getInt(context.getContentResolver(), key, getVibrateDefault(key));
      boolean enabled;
      if(value == 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }
}
