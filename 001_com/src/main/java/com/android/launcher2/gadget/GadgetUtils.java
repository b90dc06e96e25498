/*
 * Static helpers for gadgets: parse the manifest.xml inside a zip, copy files, read the default
 * display size, choose device-specific settings screens, scale icon bitmaps to cell spans, and
 * launch or install the one-key locker app. The methods keep no state. copyFileOrFallback goes
 * through copyFileIfPresent, which writes with copyStream, and isTallScreen uses getScreenHeight.
 * Most failures are logged or swallowed and come back as null or false.
 */
package com.android.launcher2.gadget;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.launcher2.CellLayout;
import com.android.launcher2.ScreenLayoutConfig;
import com.android.launcher2.DeviceUtils;
import com.miui.home.config.StorageUtils;
import com.miui.home.packageinfo.OneKeyLockerUtils;
import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class GadgetUtils {
   /**
    * Opens path as a zip and returns the root element of its manifest.xml entry; any exception
    * while opening or parsing is logged and null is returned.
    */
   public static Element readManifest(String path) {
      Element element = null;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keep external entities out of the parsed manifest where the parser supports it
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
         // not supported by this parser
      }
      ZipFile zipFile = null;
      InputStream is = null;

      try {
         zipFile = new ZipFile(path);
         is = zipFile.getInputStream(zipFile.getEntry("manifest.xml"));
         DocumentBuilder builder = factory.newDocumentBuilder();
         element = builder.parse(is).getDocumentElement();
      } catch (IOException e) {
         Log.e("MiHomeLog-com.android.launcher2.gadget.Utils", e.toString());
      } catch (ParserConfigurationException e) {
         Log.e("MiHomeLog-com.android.launcher2.gadget.Utils", e.toString());
      } catch (SAXException e) {
         Log.e("MiHomeLog-com.android.launcher2.gadget.Utils", e.toString());
      } catch (Exception e) {
         Log.e("MiHomeLog-com.android.launcher2.gadget.Utils", e.toString());
      } finally {
         // The entry stream is closed before its zip, and close errors are ignored, so they never
         // replace the returned element.
         if (is != null) {
            try {
               is.close();
            } catch (IOException e) {
            }
         }

         if (zipFile != null) {
            try {
               zipFile.close();
            } catch (IOException e) {
            }
         }

      }

      return element;
   }

   /**
    * Copies srcPath to destPath (destination comes first) and returns true only when the source
    * exists and the copy finished. Equal paths return false with nothing touched, since opening
    * the output would truncate the very file being read.
    */
   public static boolean copyFileIfPresent(String destPath, String srcPath) {
      boolean copied = false;
      FileOutputStream out = null;
      FileInputStream in = null;
      if(!srcPath.equals(destPath)) {
         try {
            File srcFile = new File(srcPath);
            if(srcFile.exists()) {
               in = new FileInputStream(srcPath);
               // The destination is created or truncated only once the source has opened.
               out = new FileOutputStream(destPath);
               copyStream(out, in);
               copied = true;
            }
         } catch (Exception e) {
            // copy failed, report false
         } finally {
            // A close error is printed but does not change the returned flag.
            try {
               if(in != null) {
                  in.close();
               }

               if(out != null) {
                  out.close();
               }
            } catch (IOException e) {
               e.printStackTrace();
            }

         }
      }

      return copied;
   }

   /**
    * Copies in to out in 16 KB chunks until end of stream. A read or write error is thrown to the
    * caller, so a partial copy is told from a full one. Neither stream is closed here.
    */
   public static void copyStream(OutputStream out, InputStream in) throws IOException {
      byte[] buffer = new byte[16384];

      while(true) {
         int read = in.read(buffer);
         if(read == -1) {
            return;
         }

         out.write(buffer, 0, read);
      }
   }

   /**
    * Pixel count of the default display; for example, 720 x 1280 gives 921600. "window" is the
    * window service name.
    */
   public static int getScreenArea(Context context) {
      Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
      return display.getHeight() * display.getWidth();
   }

   public static int getScreenWidth(Context context) {
      return ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getWidth();
   }

   public static int getScreenHeight(Context context) {
      return ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getHeight();
   }

   /**
    * Maps a toggle type to a "package/.Activity" component string for its settings screen, or
    * returns null when no override applies. Only types 0, 4, 5, 6 and 7 can yield one.
    */
   public static String getSettingsComponent(int type, Context context) {
      String component = null;
      if(type == 6) {
         // The listed HTC models get the HTC location proxy; two of them get it only with the
         // given release. Other models get the MIUI location page only when NetworkUtils reports
         // the theme manager installed.
         if(!Build.MODEL.equals("HTC Desire") && !Build.MODEL.equals("Desire HD") && (!Build.MODEL.equals("HTC Vision") || !Build.VERSION.RELEASE.equals("2.3.3")) && (!Build.MODEL.equals("HTC EVO 3D X515m") || !Build.VERSION.RELEASE.equals("2.3.4"))) {
            if(NetworkUtils.isThemeManagerInstalled(context)) {
               component = "com.android.settings/.Settings$LocationSettingsActivity";
            }
         } else {
            component = "com.android.settings/.framework.activity.location.HtcLocationSettingsProxy";
         }
      } else if(type == 7) {
         if(NetworkUtils.isThemeManagerInstalled(context)) {
            component = "com.android.settings/.MiuiSettings";
         }
      } else if(type == 0) {
         // The three listed models use the stock mobile network page. Others get the MIUI page
         // when the theme manager check passes; failing that, GT-N7100 gets the wireless settings
         // page and the rest get null.
         if(!Build.MODEL.equals("Nexus S") && !Build.MODEL.equals("A820t") && !Build.MODEL.equals("Galaxy Nexus")) {
            if(NetworkUtils.isThemeManagerInstalled(context)) {
               component = "com.android.phone/.MiuiMobileNetworkSettings";
            } else if(Build.MODEL.equals("GT-N7100")) {
               component = "com.android.settings/.Settings$WirelessSettingsActivity";
            }
         } else {
            component = "com.android.phone/.MobileNetworkSettings";
         }
      } else if((type == 4 || type == 5) && Build.MODEL.equals("vivo xplay")) {
         component = "com.android.settings/.audioprofile.SoundSettings";
      }

      return component;
   }

   /**
    * Returns false only for types 4 and 5 on a Lenovo P700; every other type and model is
    * supported.
    */
   public static boolean isSupportedForDevice(int type) {
      boolean supported = true;
      if(type == 5) {
         supported = !Build.MODEL.equals("Lenovo P700");
      } else if(type == 4) {
         supported = true;
         if(Build.MODEL.equals("Lenovo P700")) {
            supported = false;
         }
      }

      return supported;
   }

   public static Bitmap scaleIconBitmap(Bitmap bitmap, Context context, int type) {
      // Size the bitmap to the cell span of the given gadget type
      int width = 0;
      // A span of n cells is n cell sizes plus n - 1 gaps. With cells of 160 x 170 and gaps of 8,
      // width4 is 664, width2 is 328 and height is 348.
      int width4 = ScreenLayoutConfig.getCellWidth() * 4 + CellLayout.sWidthGap * 3;
      int width2 = ScreenLayoutConfig.getCellWidth() * 2 + CellLayout.sWidthGap;
      int cellsHeight4 = ScreenLayoutConfig.getCellHeight() * 4;
      int height4 = CellLayout.sHeightGap * 3 + cellsHeight4;
      int height = ScreenLayoutConfig.getCellHeight() * 2 + CellLayout.sHeightGap;
      // Type 7 becomes 2 x 2 cells, type 8 is 4 wide by 2 high, and type 9 is 4 x 4. Any other
      // type leaves width and height at 0.
      switch(type) {
      case 7:
         width = width2;
         break;
      case 8:
         width = width4;
         break;
      case 9:
         height = height4;
         width = width4;
         break;
      default:
         height = 0;
         break;
      }

      return Bitmap.createScaledBitmap(bitmap, width, height, true);
   }

   /**
    * Starts the one-key locker activity when OneKeyLockerUtils finds it, and shows a not-supported
    * dialog if the launch throws. When it is not found, a dialog explains it, with OK handled by
    * ClearOnClickListener and Cancel by CancelClickListener.
    */
   public static void openOneKeyLocker(Context context) {
      if(OneKeyLockerUtils.getOneKeyLockerInfo(context) != null) {
         try {
            ComponentName name = new ComponentName("com.miui.onekeylocker", "com.miui.onekeylocker.OneKeyLockerActivity");
            Intent intent = new Intent();
            intent.setComponent(name);
            context.startActivity(intent);
         } catch (Exception e) {
            (new AlertDialog.Builder(context)).setTitle(R.string.one_key_locker_title).setMessage(R.string.one_key_locker_not_support_tip).setPositiveButton(android.R.string.ok, null).show();
         }
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(R.string.start_one_key_locker_title);
         builder.setMessage(R.string.one_key_locker_explanation);
         builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
         builder.setPositiveButton(android.R.string.ok, new ClearOnClickListener(context));
         builder.create().show();
      }

   }

   /**
    * Writes the bundled locker apk from assets/apps to the storage path, then opens that file with
    * a VIEW intent.
    */
   public static void installOneKeyLocker(Context context) {
       boolean hasApkInSDCard = new File(StorageUtils.getOneKeyLockerApkPath()).exists();
       if (hasApkInSDCard) {
           // Any earlier apk is deleted first through a shell rm, so the exists check below
           // normally fails and the asset is copied afresh.
           com.miui.home.config.FileUtils2.runCommand("rm -r '%s'", new Object[] { StorageUtils.getOneKeyLockerApkPath() });
       }
       try {
           boolean apkPresent;
           AssetManager assetManager = context.getAssets();
           File apkFile = new File(StorageUtils.getOneKeyLockerApkPath());
           if (apkFile.exists()) {
               apkPresent = true;
           } else {
               apkPresent = false;
           }
           if (!apkPresent) {
               InputStream assetInputStream = assetManager.open("apps" + File.separator + StorageUtils.getOneKeyLockerAssetName());
               if (assetInputStream != null) {
                   if (apkFile != null) {
                       // Parent directories are made before the copy; the copy and the permission
                       // change run only if the parent then exists.
                       FileUtils2.mkdirs(apkFile.getParentFile(), 508, -1, -1);
                       if (apkFile.getParentFile().exists()) {
                           FileUtils2.copyToFile(assetInputStream, apkFile);
                           FileUtils2.setPermissions(apkFile.getAbsolutePath(), 508, -1, -1);
                       }
                   }
                   assetInputStream.close();
               }
           }
       } catch (Exception e) {
           // A failed copy is only logged; the install intent below is still started.
           Log.e("MiHomeLog-com.android.launcher2.gadget.Utils", "copyAppOneKeyLocker failed", e);
       }
       File apkFile = new File(StorageUtils.getOneKeyLockerApkPath());
       Intent installIntent = new Intent("android.intent.action.VIEW");
       // The package-archive MIME type lets this VIEW intent reach the system package installer.
       installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
       context.startActivity(installIntent);
   }
   
   public static boolean isTallScreen(Context context) {
     // A screen counts as tall when the default display is at least 1280 px high, unless
     // DeviceUtils.isC6602 is true.
     return !DeviceUtils.isC6602() && getScreenHeight(context) >= 1280;
   }

   /**
    * Copies testFile into tmpFile, or dftFile when testFile is missing or unreadable. An empty or
    * null testFile returns false without copying.
    */
   public static boolean copyFileOrFallback(String tmpFile, String testFile, String dftFile) {
     if (TextUtils.isEmpty(testFile))
       return false;

     File file = new File(testFile);
     if (!file.exists() || !file.canRead())
       file = new File(dftFile);

     return GadgetUtils.copyFileIfPresent(tmpFile, file.getAbsolutePath());
   }

   /**
    * 480 dpi gives 8, 320 dpi gives 6 and any other density gives 4; QuickSwitchBar adds the
    * result to its side padding in pixels.
    */
   public static int getDensityFactor(int dpi) {
     return dpi == 480 ? 8 : dpi == 320 ? 6: 4;
   }
}
