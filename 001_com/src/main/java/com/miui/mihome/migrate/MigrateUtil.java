/*
 * Checks that the com.miui.selterix package is absent and, with a network up, asks a server for
 * permission to migrate, then downloads the APK it names and posts a notification that opens the
 * installer. migrateIfNeeded drives the sequence: fetchAuthority sends a Base64-encoded JSON
 * device report with a timestamp and MD5 key, AuthorityResponse parses the reply, and
 * downloadApkSilent reads the URL from the stored authority field, so it must run after a
 * successful parse. A successful download also fires a statistics event on a new thread through
 * StatRunnable.
 */
package com.miui.mihome.migrate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.android.providers.downloads.util.NetworkUtils;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.miui.mihome.common.Base64Codec;
import com.miui.mihome.common.HttpFileUploader;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;
import com.xiaomi.common.library.device.UuidHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class MigrateUtil {
    /**
     * One fixed path, so each download overwrites the previous file.
     */
    private static final String DOWNLOAD_PATH = ThemeUtils.appDir + File.separator + "SelteRix_migrate.apk";
    private AuthorityResponse authority;
    boolean migrating;

    public MigrateUtil() {
        migrating = false;
    }

    /**
     * The request and download run on the calling thread and block it; nothing happens when the
     * package is already present or no unrestricted connection exists.
     */
    public void migrateIfNeeded(Context context) {
        if (!isSelteRixInstalled(context) && isNetworkAvailable(context)) {
            String data = fetchAuthority(context);
            // A fresh response object per call replaces any earlier one, so downloadApkSilent sees
            // this attempt's URL.
            authority = new AuthorityResponse(this);
            authority.parseResponse(data);
            if (authority.success) {
                downloadApkSilent(context);
            }
        }
    }

    /**
     * Returns the empty string when the request throws, which parseResponse treats as no answer.
     */
    public String fetchAuthority(Context context) {
        List params;
        params = new ArrayList<>(10);
        // Every value, including the numeric SDK level and version code, is sent as a JSON string.
        String valueToJson = "{" +
                "\"imei\":\"" + ActiveTracker.getImei(context) +
                "\",\"device\":\"" + Build.MODEL +
                "\",\"platform\":\"" + Build.VERSION.RELEASE +
                "\",\"androidSDK\":\"" + Build.VERSION.SDK_INT +
                "\",\"language\":\"" + Locale.getDefault().toString() +
                "\",\"uuid\":\"" + UuidHelper.getGuid(context) +
                "\",\"channel\":\"" + ActiveTracker.getChannelId(context) +
                "\",\"packageName\":\"" + context.getPackageName() +
                "\",\"versionName\":\"" + DeviceFeatures.getVersionName(context) +
                "\",\"versionCode\":\"" + DeviceFeatures.getVersionCode(context) +
                "\"}";
        Logger.debug("SelteRixMigrateUtil", "valueToJson = " + valueToJson);
        // The JSON text becomes bytes and is then Base64-encoded into the value parameter.
        byte[] bytes = ActiveTracker.getBytes(valueToJson);
        params.add(new BasicNameValuePair("value", new String(Base64Codec.encode(bytes))));
        // The same timestamp feeds both the time parameter and the key hash, so the two must stay
        // in step.
        long time = System.currentTimeMillis();
        params.add(new BasicNameValuePair("time", String.valueOf(time)));
        // The request is signed with an MD5 of the timestamp and a shared salt
        String key = ActiveTracker.md5(time + "#API_KEY_SALT");
        params.add(new BasicNameValuePair("key", key));
        String response = "";
        try {
            response = ActiveTracker.httpGetQuiet(Uri.parse("http://api.launcher.example/migrate/authority"), params, context);
        } catch (MalformedURLException e) {
            Logger.error("error in url... ", e);
        } catch (IOException iOException) {
            Logger.error("error in downloading... ", iOException);
        }
        return response;
    }

    /**
     * Requires authority to hold a parsed response; its URL is used as is.
     */
    public void downloadApkSilent(Context context) {
        String url = authority.url;
        String destination = DOWNLOAD_PATH;
        File localFile = new File(destination);
        android.os.FileUtils.setPermissions(localFile, 508, -1, -1);
        // A leftover file that cannot be deleted skips the download, as does a lost connection.
        if ((!localFile.exists() || localFile.delete()) && isNetworkAvailable(context)) {
            Logger.debug("SelteRixMigrateUtil", "downloadApkSilent");
            try {
                // The notification and statistics event follow only a download that reports
                // success; failing to open the output file is logged.
                if (HttpFileUploader.download(url, new FileOutputStream(localFile), context)) {
                    showInstallNotification(context, destination);
                    sendMigrateStat(context, "com.miui.selterix", "migrate_notification_send");
                }
            } catch (FileNotFoundException e) {
                Logger.error("SelteRixMigrateUtil", "download " + url + " to " + destination + " failed : ", e);
            }
        }
    }

    /**
     * Returns at once, starting a new thread for each record.
     */
    public static void sendMigrateStat(Context context, String packageName, String eventName) {
        new Thread(new StatRunnable(context, packageName, eventName)).start();
    }

    /**
     * The pending intent opens an APK view of the downloaded file; FLAG_UPDATE_CURRENT refreshes
     * an earlier intent with the same request code.
     */
    private void showInstallNotification(Context context, String destination) {
        Uri data = Uri.fromFile(new File(destination));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon_launcher, null, System.currentTimeMillis());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Notification.Builder builder = new Notification.Builder(context);
        // Channels exist only from Android O; creating an existing channel id again updates it
        // rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("migrate",
                    context.getResources().getText(R.string.migrate_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("migrate");
        }
        // The built notification replaces the one constructed above, keeping only its icon.
        notification = builder.setSmallIcon(notification.icon).setAutoCancel(true)
                .setContentTitle(context.getResources().getText(R.string.migrate_title))
                .setContentText(context.getResources().getText(R.string.migrate_notification)).setContentIntent(contentIntent).build();
        // The string resource id doubles as the notification id, so a repeat notification replaces
        // the earlier one.
        manager.notify(R.string.migrate_notification, notification);
    }

    private static boolean isSelteRixInstalled(Context context) {
        return isPackageInstalled(context.getPackageManager(), "com.miui.selterix");
    }

    // A package counts as installed when the package manager knows it, with or without gids
    private static boolean isPackageInstalled(PackageManager pm, String pkg) {
        boolean installed = false;
        try {
            // NameNotFoundException is the only signal that the package is not installed.
            pm.getPackageInfo(pkg, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Needs a connected active network that NetworkUtils does not report as restricted; no
        // active network gives false.
        return (info != null && info.isConnected())
                && !NetworkUtils.isRestricted(cm);
    }
}
