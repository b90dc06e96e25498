/*
 * Static predicates that identify the running device from android.os.Build fields (MODEL,
 * MANUFACTURER, DISPLAY, DEVICE, ID, VERSION), from system properties read through getprop, from
 * the package manager, and from key-map and navigation-bar features. Most checks are a single
 * string or SDK comparison, while several compose others: isPhoneWithoutMenuKey combines
 * lacksMenuKeyOnMiui with isHuaweiDevice and isHuaweiP6OrD2, and isLegacyNavDevice adds a
 * DeviceFeatures flag on top of that. No state is kept, so every call rereads Build or the system,
 * and getSystemProperty starts a new process each time.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.miui.log.Logger;
import com.miui.home.util.DeviceFeatures;

public class DeviceModelUtils
{
  public static boolean hasEmotionUi()
  {
    boolean result = false;
    // getprop runs only when isHuaweiDevice matches, and the property must be non-empty and must
    // not contain the EmotionUI_1. marker for the result to become true.
    if (isHuaweiDevice())
    {
      String version = getSystemProperty("ro.build.version.emui");
      if ((!version.equals("")) && (!version.contains("EmotionUI_1.")))
        result = true;
    }
    return result;
  }

  public static boolean hasMiuiOrGingerbreadId()
  {
    // Exact, case-sensitive comparison of Build.ID against either of two literal strings.
    return (Build.ID.equals("MIUI")) || (Build.ID.equals("GINGERBREAD"));
  }

  /**
   * A package counts as present if the package manager knows it; an unknown name gives false.
   */
  private static boolean hasPackage(PackageManager packageManager, String packageName)
  {
    boolean found = false;
    try
    {
      // Flags 0 requests no extra package data; the returned info is discarded because only the
      // absence of an exception matters.
      packageManager.getPackageInfo(packageName, 0);
      found = true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    return found;
  }

  public static boolean isC6602()
  {
    // equalsIgnoreCase on the literal, so a model string in any letter case matches.
    return "C6602".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isC6802()
  {
    return "C6802".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isChangHongZme()
  {
    // The exact model and the exact release string must both match, so any other release of the
    // same model gives false.
    return ("ChangHong-Z-ME".equals(Build.MODEL)) && ("2.3.7".equals(Build.VERSION.RELEASE));
  }

  public static boolean isCoolpadOrYuLong()
  {
    // Substring tests, so the text may appear anywhere in the model or the manufacturer string.
    return (Build.MODEL.contains("Coolpad")) || (Build.MANUFACTURER.contains("YuLong"));
  }

  public static boolean isDesireHdFroyo()
  {
    return ("Desire HD".equals(Build.MODEL)) && ("2.3.3".equals(Build.VERSION.RELEASE));
  }

  public static boolean isFlymeAtLeastTwo()
  {
    // Combines isFlymeOs3, a DISPLAY substring and the model-based isMeizuPhone, so a listed model
    // counts even when DISPLAY carries none of the markers.
    return (isFlymeOs3()) || (Build.DISPLAY.contains("Flyme 2.")) || (isMeizuPhone());
  }

  public static boolean isFlymeOs()
  {
    // Three DISPLAY spellings are accepted and isFlymeOs3's text is one of them, so isFlymeOs3
    // being true implies this is true.
    return (Build.DISPLAY.contains("Flyme 2.")) || (Build.DISPLAY.contains("Flyme OS 3.")) || (Build.DISPLAY.contains("Flyme OS 2."));
  }

  public static boolean isFlymeOs3()
  {
    return Build.DISPLAY.contains("Flyme OS 3.");
  }

  public static boolean isGn9000()
  {
    return "GN9000".equals(Build.MODEL);
  }

  public static boolean isGtI9000Gingerbread()
  {
    return (Build.MODEL.equals("GT-I9000")) && (Build.VERSION.RELEASE.equals("2.3.5"));
  }

  public static boolean isGtI9300IceCreamSandwich()
  {
    return (Build.MODEL.equals("GT-I9300")) && (Build.VERSION.RELEASE.equals("4.0.4"));
  }

  public static boolean isGtI9500JellyBean()
  {
    return (Build.MODEL.equals("GT-I9500")) && (Build.VERSION.RELEASE.equals("4.2.2"));
  }

  public static boolean isGtI9500Model()
  {
    return "GT-I9500".equals(Build.MODEL);
  }

  public static boolean isGtN7000Gingerbread()
  {
    return (Build.MODEL.equals("GT-N7000")) && (Build.VERSION.RELEASE.equals("2.3.5"));
  }

  public static boolean isGtN7100()
  {
    return "GT-N7100".equals(Build.MODEL);
  }

  public static boolean isGtModelOldSdk()
  {
    // Combines a model prefix with SDK_INT at most 10, so API 11 and later never match.
    return (Build.MODEL.startsWith("GT-")) && (Build.VERSION.SDK_INT <= 10);
  }

  public static boolean isGtN900Series()
  {
    // Either of the two model prefixes matches, which also covers any suffixed variants.
    return (Build.MODEL.startsWith("GT-N900")) || (Build.MODEL.startsWith("SM-N900"));
  }

  public static boolean isHtcModel()
  {
    return Build.MODEL.contains("HTC");
  }

  public static boolean isHtcSensationZ710eFroyo()
  {
    return (Build.MODEL.equals("HTC Sensation Z710e")) && (Build.VERSION.RELEASE.equals("2.3.4"));
  }

  public static boolean isHuaweiC8650()
  {
    return ("HUAWEI C8650".equals(Build.MODEL)) && ("2.3.6".equals(Build.VERSION.RELEASE));
  }

  public static boolean isHuaweiDevice()
  {
    // Matches on a manufacturer substring, on any of a fixed list of model substrings, or through
    // isHuaweiH30 and isHuaweiG750; substring tests also match longer model names that contain
    // these codes.
    return (Build.MANUFACTURER.contains("HUAWEI")) || (Build.MODEL.contains("HUAWEI")) || (Build.MODEL.contains("U8860")) || (Build.MODEL.contains("U8818")) || (Build.MODEL.contains("U9200")) || (Build.MODEL.contains("U9500")) || (Build.MODEL.contains("U8836D")) || (Build.MODEL.contains("T9200")) || (Build.MODEL.contains("T8830")) || (Build.MODEL.contains("S8830")) || (Build.MODEL.contains("C8812")) || (Build.MODEL.contains("U8812")) || (isHuaweiH30()) || (isHuaweiG750());
  }

  public static boolean isHuaweiG750()
  {
    // Matches the text anywhere in MODEL, whereas isHuaweiH30 requires its text at the start.
    return Build.MODEL.contains("G750-");
  }

  public static boolean isHuaweiH30()
  {
    return Build.MODEL.startsWith("H30-");
  }

  public static boolean isHuaweiP6()
  {
    return Build.MODEL.startsWith("HUAWEI P6");
  }

  public static boolean isHuaweiP6OrD2()
  {
    // Uses isHuaweiP6's prefix plus a substring found anywhere in MODEL, so isHuaweiP6 being true
    // implies this is true.
    return (Build.MODEL.startsWith("HUAWEI P6")) || (Build.MODEL.contains("HUAWEI D2-2010"));
  }

  public static boolean isHuaweiU8825d()
  {
    return ("HUAWEI U8825D".equals(Build.MODEL)) && ("4.0.4".equals(Build.VERSION.RELEASE));
  }

  public static boolean isLegacyNavDevice()
  {
    // Both the DeviceFeatures flag and isPhoneWithoutMenuKey must hold; if either is false, the
    // result is false.
    return (DeviceFeatures.isLegacyNavigationEnabled()) && (isPhoneWithoutMenuKey());
  }

  public static boolean isLenovoA750()
  {
    return ("Lenovo A750".equals(Build.MODEL)) && ("2.3.6".equals(Build.VERSION.RELEASE));
  }

  public static boolean isLenovoA800()
  {
    return "Lenovo A800".equals(Build.MODEL);
  }

  public static boolean isLenovoK910()
  {
    return "Lenovo K910".equals(Build.MODEL);
  }

  public static boolean isLenovoModel()
  {
    return Build.MODEL.contains("Lenovo");
  }

  public static boolean isLenovoOrA820t()
  {
    return (isLenovoModel()) || (Build.MODEL.contains("A820t"));
  }

  public static boolean isLt18i()
  {
    return "LT18i".equals(Build.MODEL);
  }

  public static boolean isM030Series()
  {
    // Exact matches against three model codes only; any code outside the list gives false.
    return (Build.MODEL.equals("M030")) || (Build.MODEL.equals("M031")) || (Build.MODEL.equals("M032"));
  }

  public static boolean isM040()
  {
    return Build.MODEL.equals("M040");
  }

  public static boolean isM35xSeries()
  {
    return (Build.MODEL.equals("M351")) || (Build.MODEL.equals("M353")) || (Build.MODEL.equals("M356"));
  }

  public static boolean isMb525()
  {
    return "MB525".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isMeizuLegacyDevice()
  {
    // A subset of isMeizuPhone, which additionally accepts isM040 and isM35xSeries.
    return (isMeizuMx()) || (isM030Series());
  }

  public static boolean isMeizuMx()
  {
    return "MEIZU MX".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isMeizuPhone()
  {
    return (isMeizuMx()) || (isM030Series()) || (isM040()) || (isM35xSeries());
  }

  public static boolean isMediaPadX1()
  {
    return Build.MODEL.startsWith("MediaPad X1");
  }

  public static boolean isMiOnePlusLegacy()
  {
    // SDK_INT below 14 excludes API 14 and later for this exact model.
    return (Build.MODEL.equals("MI-ONE Plus")) && (Build.VERSION.SDK_INT < 14);
  }

  public static boolean isMotorola()
  {
    return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isMotorolaMiuiDevice()
  {
    return (isMotorola()) && (DeviceFeatures.isMiuiDevice());
  }

  public static boolean isMotorolaXt681()
  {
    return ("Motorola MOT-XT681".equals(Build.MODEL)) && ("2.3.6".equals(Build.VERSION.RELEASE));
  }

  public static boolean isNexus5()
  {
    return Build.MODEL.equals("Nexus 5");
  }

  public static boolean isPadFone()
  {
    return ("PadFone".equals(Build.MODEL)) || ("PadFone 2".equals(Build.MODEL));
  }

  public static boolean isPhoneWithoutMenuKey()
  {
    // Operator precedence makes this (lacksMenuKeyOnMiui && !isHuaweiDevice) || isHuaweiP6OrD2, so
    // the second model family counts even when a menu key exists; a device where isHuaweiDevice is
    // true and isHuaweiP6OrD2 is false always gives false.
    return (lacksMenuKeyOnMiui()) && (!isHuaweiDevice()) || (isHuaweiP6OrD2());
  }

  public static boolean isThemeManagerInstalled(Context context)
  {
    // The answer reflects only whether this fixed package name is known to the context's package
    // manager.
    return hasPackage(context.getPackageManager(), "com.android.thememanager");
  }

  public static boolean isU880E()
  {
    // Compares Build.DEVICE rather than Build.MODEL, unlike the neighbouring checks.
    return "U880E".equals(Build.DEVICE);
  }

  public static boolean isVivoModel()
  {
    return Build.MODEL.contains("vivo");
  }

  public static boolean isVivoXplay()
  {
    return ("vivo Xplay".equals(Build.MODEL)) && ("4.2.2".equals(Build.VERSION.RELEASE));
  }

  public static boolean isVivoXplay3s()
  {
    return "vivo Xplay3S".equals(Build.MODEL);
  }

  public static boolean isXt883()
  {
    return ("XT883".equals(Build.MODEL)) && ("2.3.6".equals(Build.VERSION.RELEASE));
  }

  public static boolean isYuLongLegacy()
  {
    // Requires an exact manufacturer match together with SDK_INT below 11.
    return (Build.MANUFACTURER.equals("YuLong")) && (Build.VERSION.SDK_INT < 11);
  }

  public static boolean isZteU985Jelly()
  {
    return ("ZTE U985".equals(Build.MODEL)) && ("4.0.4".equals(Build.VERSION.RELEASE));
  }

  /**
   * True when a navigation bar is supported and the device has no hardware menu key.
   */
  public static boolean lacksMenuKeyOnMiui()
  {
    return (DeviceFeatures.isNavigationBarSupported()) && (!KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_MENU));
  }

  // Reads a system property by running getprop; returns "" when it cannot be read.
  public static String getSystemProperty(String key)
  {
    String value = "";
    BufferedReader reader = null;
    try
    {
      // Starts a new getprop process on every call, with the key appended after a space; only the
      // first line of its output is read.
      Process process = Runtime.getRuntime().exec("getprop " + key);
      reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
      value = reader.readLine();
      // The reader is closed here on success and again in finally, and closing an already closed
      // BufferedReader has no effect.
      reader.close();
    }
    catch (IOException e)
    {
      Logger.error("BuildModelUtil", "Unable to read sysprop " + key, e);
    }
    finally
    {
      // reader stays null when exec itself threw, so there is nothing to close.
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException closeException)
        {
          Logger.error("BuildModelUtil", "Exception while closing InputStream", closeException);
        }
      }
    }
    return value;
  }
}
