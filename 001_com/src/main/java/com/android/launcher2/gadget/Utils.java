/*
 * Static helpers for launcher gadgets. They open the one-key locker screen or explain it in a
 * dialog, scale a bitmap to a span of grid cells, and read the default display's size. They also
 * pull an entry or a manifest out of zip archives and copy files, with fallback paths for both.
 * The helpers hold no shared state. The only chain of calls runs from copyFileOrFallback through
 * copyFile to copyStream.
 */
package com.android.launcher2.gadget;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.launcher2.CellLayout;
import com.android.launcher2.DeviceUtils;
import com.android.launcher2.ScreenLayoutConfig;
import com.miui.home.lockdevice.OneKeyLockerUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Utils {
     /**
      * Locker info present means the activity is started by explicit component, and any exception
      * from the start (for example, no such activity installed) turns into a not-supported dialog.
      * Without the info, an explanation dialog is shown instead, and its OK button is handled by
      * InstallDialogListener.
      */
     public static void showOneKeyLocker(Context context) {
         if (OneKeyLockerUtils.getOneKeyLockerInfo(context) != null) {//display one key locker entrance
             try {
                 ComponentName cn = new ComponentName("com.miui.onekeylocker", "com.miui.onekeylocker.OneKeyLockerActivity");
                 Intent intent = new Intent();
                 intent.setComponent(cn);
                 context.startActivity(intent);
             } catch (Exception e) {
                 new AlertDialog.Builder(context)
                     .setTitle(R.string.one_key_locker_title)
                     .setMessage(R.string.one_key_locker_not_support_tip)
                     .setPositiveButton(android.R.string.ok, null)
                     .show();
             }
         } else {
             AlertDialog.Builder builder = new AlertDialog.Builder(context);
             builder.setTitle(R.string.start_one_key_locker_title);
             builder.setMessage(R.string.one_key_locker_explanation);
             builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener());
             builder.setPositiveButton(android.R.string.ok, new InstallDialogListener(context));
             builder.create().show();
         }
     }

     /**
      * A span of n cells measures n cell sizes plus n-1 gaps. With a cell width of 100 and a gap
      * of 10, two cells give 210 and four give 430. Id 7 gets 2x2, id 8 gets 4 wide by 2 high, and
      * id 9 gets 4x4. Any other id leaves both targets at 0. The context argument is not read.
      */
     static public Bitmap scaleBitmapToCell(Bitmap srcBmp, Context context, int gadgetId) {
         int targetWidth = 0, targetHeight = 0;
         int cellWidth2 = ScreenLayoutConfig.getCellWidth() * 2;
         int cellWidth4 = ScreenLayoutConfig.getCellWidth() * 4;
         int cellWidth2AndGap = cellWidth2 + CellLayout.sWidthGap;
         int cellWidth4AndGap = cellWidth4 + CellLayout.sWidthGap * 3;

         int cellHeight2 = ScreenLayoutConfig.getCellHeight() * 2;
         int cellHeight4 = ScreenLayoutConfig.getCellHeight() * 4;
         int cellHeight2AndGap = cellHeight2 + CellLayout.sHeightGap;
         int cellHeight4AndGap = cellHeight4 + CellLayout.sHeightGap * 3;

         switch (gadgetId) {
             case 7:
                 targetWidth = cellWidth2AndGap;
                 targetHeight = cellHeight2AndGap;
                 break;
             case 8:
                 targetWidth = cellWidth4AndGap;
                 targetHeight = cellHeight2AndGap;
                 break;
             case 9:
                 targetWidth = cellWidth4AndGap;
                 targetHeight = cellHeight4AndGap;
                 break;
         }
         return Bitmap.createScaledBitmap(srcBmp, targetWidth, targetHeight, true);
     }

     /**
      * Does not close either stream; the caller owns both. Read or write errors are thrown, so the
      * caller can tell a partial copy from a full one.
      */
     public static void copyStream(OutputStream out, InputStream inputStream) throws IOException {
         // Reads 16 KB at a time until read reports -1. A read of zero bytes writes nothing, and
         // the loop goes on.
         byte[] buffer = new byte[16384];
         int read;
         while ((read = inputStream.read(buffer)) !=  -1)
             out.write(buffer, 0, read);
     }

     /**
      * Multiplies the default display's height by its width, so a 720x1280 display gives 921600.
      */
     static public int getScreenArea(Context context) {
         WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         int screenArea = 0;
         Display display = wm.getDefaultDisplay();
         int screenHeight = display.getHeight();
         int screenWidth = display.getWidth();

         screenArea = screenHeight * screenWidth;
         return screenArea;
     }

     public static int getScreenWidth(Context context) {
         WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         return display.getWidth();
     }

     public static int getScreenHeight(Context context) {
         WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         return display.getHeight();
     }

     public static boolean isLargeScreen(Context context) {
         // Returns false on any device matched by DeviceUtils.isC6602, whatever its height.
         // Otherwise it needs a display height of at least 1280 pixels.
         return !DeviceUtils.isC6602() && getScreenHeight(context) >= 1280;
     }

     /**
      * The fallback archive is opened only when the first archive opens but lacks the entry. If
      * the first archive itself cannot be opened, the constructor throws an IOException, the
      * method returns false, and the fallback is never tried.
      */
     public static boolean extractZipEntry(String destination, String zipFilePath, String zipEntryName, String fallbackZipFilePath) {
         boolean result = true;
         FileOutputStream out = null;
         InputStream is = null;
         ZipFile zf = null;
         try {
             zf = new ZipFile(zipFilePath);
             ZipEntry ze = zf.getEntry(zipEntryName);
             // entry missing in the first archive: look it up in the fallback archive
             if (ze == null) {
                 // Closes the first archive before zf is reassigned, because the finally block
                 // only sees the last archive held in zf.
                 zf.close();
                 zf = new ZipFile(fallbackZipFilePath);
                 ze = zf.getEntry(zipEntryName);
             }
             if (ze != null) {
                 File dstFile = new File(destination);
                 is = zf.getInputStream(ze);
                 if (is != null) {
                     // The destination file is created or truncated only once an entry and its
                     // stream exist. When the entry is missing, an existing destination is left
                     // untouched.
                     out = new FileOutputStream(dstFile);
                     byte[] buf = new byte[4096];
                     int c;
                     while ((c = is.read(buf)) != -1) {
                         out.write(buf, 0, c);
                     }
                 }
             } else {
                 // The entry is missing from both archives, so nothing is written.
                 result = false;
             }
         } catch (IOException e) {
             e.printStackTrace();
             // A failure in the middle of copying still leaves a partly written destination file,
             // but the method reports false.
             result = false;
         } finally {
             // The output stream, the entry stream and then the archive are closed in turn. Errors
             // on close are swallowed, so they never change the result.
             if (out != null) {
                 try {
                     out.close();
                 } catch (IOException e) {
                 }
             }
             if (is != null) {
                 try {
                     is.close();
                 } catch (IOException e) {
                 }
             }
             if (zf != null) {
                 try {
                     zf.close();
                 } catch (IOException e) {
                 }
             }
         }
         return result;
     }

     /**
      * Returns the root element of manifest.xml inside the archive, or null. Every failure,
      * including any exception outside the three listed types, is logged with the class name as
      * tag, so callers must check for null. The DOM is fully built by parse, so the element stays
      * usable after the streams are closed.
      */
     static public Element readManifest(String filepath) {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         Element manifest = null;
         ZipFile zFile = null;
         InputStream inputStream = null;
         try {
             zFile = new ZipFile(filepath);
             inputStream = zFile.getInputStream(zFile.getEntry("manifest.xml"));
             manifest = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
         } catch (IOException e) {
             Log.e("com.android.launcher2.gadget.Utils", e.toString());
         } catch (ParserConfigurationException e) {
             Log.e("com.android.launcher2.gadget.Utils", e.toString());
         } catch (SAXException e) {
             Log.e("com.android.launcher2.gadget.Utils", e.toString());
         } catch (Exception e) {
             Log.e("com.android.launcher2.gadget.Utils", e.toString());
         } finally {
             if (inputStream != null) {
                 try {
                     inputStream.close();
                 } catch (IOException e) {
                 }
             }
             if (zFile != null) {
                 try {
                     zFile.close();
                 } catch (IOException e) {
                 }
             }
         }
         return manifest;
     }

     /**
      * Returns a settings component in package/.Class form for certain device model and release
      * pairs, or null for all other pairs and ids. && binds tighter than ||, so the first model in
      * the id 7 test matches on any release, while the other two models also need the exact
      * release shown.
      */
     static public  String getSettingsComponent(int gadgetId) {
         String component = null;
         if (gadgetId == 7) {
             if (
                 Build.MODEL.equals("HTC Desire") || 
                 Build.MODEL.equals("HTC Vision") && Build.VERSION.RELEASE.equals("2.3.3") ||
                 Build.MODEL.equals("HTC EVO 3D X515m") && Build.VERSION.RELEASE.equals("2.3.4")) {
                 component = "com.android.settings/.framework.activity.location.HtcLocationSettingsProxy";
             }
         } else if (gadgetId == 8) {
             if (Build.MODEL.equals("MI-ONE Plus") && Build.VERSION.RELEASE.equals("4.0.4"))
                 component = "com.android.settings/.MiuiSettings";
         }
         return component;
     }

     /**
      * Ids 6 and 4 are unsupported only on one exact Build.MODEL string. Every other id, and those
      * ids on any other model, count as supported.
      */
     static public boolean isModelSupported(int gadgetId) {
         if (gadgetId == 6)
             return !Build.MODEL.equals("Lenovo P700");
         if (gadgetId == 4)
             return !Build.MODEL.equals("Lenovo P700");
         return true;
     }

     /**
      * Only src is checked for existence and readability. The backup path is passed on without a
      * check, so copyFile returns false if the backup does not exist either.
      */
     public static boolean copyFileOrFallback(String dest, String src, String backup) {
         File file = new File(src);
         if (!file.exists() || !file.canRead()) {
             file = new File(backup);
         }
         return copyFile(dest, file.getAbsolutePath());
     }
     
     public static boolean copyFile(String dest, String src) {
         boolean result = false;
         // Identical path strings skip the copy and return false. Opening dest with
         // FileOutputStream would truncate the same file before it is read.
         if (!src.equals(dest)) {
             InputStream in = null;
             OutputStream out = null;
             try {
                 File file = new File(src);
                 if (file.exists()) {
                     in = new FileInputStream(src);
                     // Creates or truncates dest. Any exception from here on is swallowed and
                     // gives false, which may leave dest partly written.
                     out = new FileOutputStream(dest);
                     copyStream(out, in);
                     result = true;
                 }
             } catch (Exception e) {
             } finally {
                 // Both streams are closed here whether or not the copy succeeded. A close error
                 // is only printed, and result keeps its value.
                 try {
                     if (in != null) {
                         in.close();
                     }
                     if (out != null) {
                         out.close();
                     }
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
         }
         return result;
     }
}
