/*
 * Copies bundled .mtz and .apk assets from the "built_in_theme" asset folder onto external
 * storage, deleting any existing copy first with a shell command through run. It also reads those
 * asset names to answer queries such as getThemeApkFileName. SharedPreferences flags hold
 * first-run and first-dot state and a cached channel id, which getChannelId fills from an asset
 * file on first use. recordOperationOnthemeApk builds a JSON log on a background thread,
 * Base64-encodes it and sends it through doHttpPost, which appends a signature from
 * getKeyFromParams. The remaining helpers cover package lookups, network checks, saving the newest
 * theme name and moving a temporary download into place.
 */
package com.miui.themeapk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.miui.mihome.common.Base64Codec;
import com.miui.mihome.common.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Utils {

    /**
     * Ends with a separator so that bare file names can be appended directly, as the copy and
     * lookup methods below do.
     */
    public static final String THEME_PATH = ResourceConstants.MIUI_PATH + "theme/";
    public static final String GUIDUUID_CACHE_FILENAME = ResourceConstants.MIUI_PATH + ".cache" + File.separator + "mihome2_guid_uuid";

    public static final String sOptionalDefaultThemeFilePath = THEME_PATH + ".DefaultTheme.txt";
    public static String THEME_NAME = "theme_name";
    /**
     * Not final, but the two final paths below are built from its value at class initialisation,
     * so reassigning it later does not change them.
     */
    public static String DOWNLOAD_MIHOME_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mihome" + File.separator + "app" + File.separator;
    public static final String MIHOME_APK_PATH = DOWNLOAD_MIHOME_PATH + "MiHome2_themeapk_v5.apk";
    public static final String TMP_MIHOME_APK_PATH = DOWNLOAD_MIHOME_PATH + ".tmp" + File.separator + "tmp_" + "MiHome2_themeapk_v5.apk";

    /**
     * Returns false on the first exception, which ends the loop, so .mtz files copied before the
     * failure stay on disk. A null asset listing copies nothing and still returns true.
     */
    public static boolean copyBuiltInThemeFiles(Context context) {
        boolean copySuccess = true;
        try {
            final String THEME_DIR = "built_in_theme";
            AssetManager am = context.getAssets();
            String fileNames[] = am.list(THEME_DIR);
            if (fileNames != null) {
                for (String filename : fileNames) {
                    if (!filename.endsWith(".mtz"))
                        continue;
                    File file = new File(THEME_PATH + filename);

                    // remove the existing copy before writing the bundled one
                    if (file.exists()) {
                        // The exit status of the delete is ignored, so the copy below is attempted
                        // even if removal failed.
                        Utils.run("rm -r '%s'", THEME_PATH + filename);
                    }
                    InputStream istr = am.open(THEME_DIR + File.separator + filename);
                    if (istr != null) {
                        // Throws IllegalStateException when the target directory cannot be
                        // created; the catch below turns that into a false result.
                        copyStreamToFile(istr, file);
                        istr.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Utils", "copyBuiltInThemeFiles failed", e);
            copySuccess = false;
        }

        return copySuccess;
    }
    /**
     * Follows the same flow as copyBuiltInThemeFiles, but for .apk assets into
     * DOWNLOAD_MIHOME_PATH, and it logs failures with the same message text.
     */
    public static boolean copyMihomeApk(Context context) {
        boolean copySuccess = true;
        try {
            final String THEME_DIR = "built_in_theme";
            AssetManager am = context.getAssets();
            String fileNames[] = am.list(THEME_DIR);
            if (fileNames != null) {
                for (String filename : fileNames) {
                    if (!filename.endsWith(".apk"))
                        continue;
                    File file = new File(DOWNLOAD_MIHOME_PATH + filename);

                    // remove the existing copy before writing the bundled one
                    if (file.exists()) {
                        Utils.run("rm -r '%s'", DOWNLOAD_MIHOME_PATH + filename);
                    }
                    InputStream istr = am.open(THEME_DIR + File.separator + filename);
                    if (istr != null) {
                        copyStreamToFile(istr, file);
                        istr.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Utils", "copyBuiltInThemeFiles failed", e);
            copySuccess = false;
        }

        return copySuccess;
    }


    /**
     * Returns true when at least one .apk is listed in the asset folder. Listing errors are logged
     * and give false.
     */
    public static boolean isMihomeApkExist(Context context) {
        boolean isExist = false;
        try {
            final String THEME_DIR = "built_in_theme";
            AssetManager am = context.getAssets();
            String fileNames[] = am.list(THEME_DIR);
            if (fileNames != null) {
                for (String filename : fileNames) {
                    if (filename.endsWith(".apk"))
                        isExist = true;
                }
            }
        } catch (Exception e) {
            Log.e("Utils", "get fileNames in built_in_theme failed", e);
        }
        return isExist;
    }

    /**
     * Checks only for the existence of the path under THEME_PATH; it does not check whether it is
     * a file or a directory, or whether it can be read.
     */
    public static boolean isThemeExist(String filename) {
        boolean isExist = false;
        File file = new File(THEME_PATH + filename);
        if(file.exists()) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Null arguments return silently, so the caller still counts the file as copied. Directory
     * creation is followed by an existence check rather than trusting the mkdirs result.
     */
    private static void copyStreamToFile(InputStream sourceInputStream, File targetFile) {
        if (sourceInputStream == null || targetFile == null) {
            return;
        }

        // Only copies when the parent directory exists after mkdirs; otherwise an exception is
        // thrown so the caller reports failure.
        MiuiFileUtils.mkdirs(targetFile.getParentFile(), 0774, -1, -1);
        if (targetFile.getParentFile().exists()) {
            MiuiFileUtils.copyToFile(sourceInputStream, targetFile);
            MiuiFileUtils.setPermissions(targetFile.getAbsolutePath(), 0774, -1, -1);
        } else {
            throw new IllegalStateException("cannot create " + targetFile.getParentFile());
        }
    }
    /**
     * Runs the command through "sh -c", so quoting and globbing in cmd are applied by the shell.
     * With async true the flag is never cleared, so the method returns false even when the process
     * started. Only a synchronous run with exit code 0 returns true.
     */
    public static boolean run(boolean async, String cmd) {
        boolean errorhappen = true;

        try {
            Process process = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd });

            if (!async) {
                if (process.waitFor() != 0)
                    errorhappen = true;
                else {
                    errorhappen = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            errorhappen = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            errorhappen = true;
        }

        return !errorhappen;
    }

    /**
     * Formats only when arguments are given, so a command with a literal % and no arguments passes
     * through unchanged. For example, run("rm -r '%s'", "/x") runs "rm -r '/x'" synchronously.
     */
    public static boolean run(String cmdFmt, Object... args) {
        return run(false, args.length > 0 ? String.format(cmdFmt, args) : cmdFmt);
    }


    private static SharedPreferences getApkFlagPref(Context context) {
        return context.getSharedPreferences("themeapk_pref_flag", Context.MODE_PRIVATE);
    }

    /**
     * Appends the bundled .mtz name, so each bundled theme gets its own first-run flag. With no
     * .mtz asset the key is just the prefix.
     */
    private static String getPreferencesKey(Context context){
        String preKey = "themeapk_pref_first_run_";
        return preKey += getThemeApkFileName(context);
    }

    /**
     * commit writes synchronously, so the flag is on disk before this returns.
     */
    public static void setApkFirstRun(Context context){
        SharedPreferences.Editor editor = getApkFlagPref(context).edit();
        editor.putBoolean(getPreferencesKey(context), false);
        editor.commit();
    }

    /**
     * Returns null until setApkChannelId has stored a value.
     */
    public static String getApkChannelId(Context context){
        return context.getSharedPreferences("channel_id_file", Context.MODE_PRIVATE).getString("channel_id", null);
    }

    public static void setApkChannelId(Context context, String channelId){
        SharedPreferences settings = context.getSharedPreferences("channel_id_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("channel_id", channelId);
        editor.commit();
    }

    /**
     * Defaults to true, and reads false only after setThemeFirstDot has run.
     */
    public static boolean isThemeFirstDot(Context context){
        SharedPreferences settings = context.getSharedPreferences("themeapk_first_dot", Context.MODE_PRIVATE);
        return settings.getBoolean("themeapk_first_dot_flag", true);
    }

    public static void setThemeFirstDot(Context context){
        SharedPreferences settings = context.getSharedPreferences("themeapk_first_dot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("themeapk_first_dot_flag", false);
        editor.commit();
    }

    /**
     * A missing package is caught, leaves packageInfo null and gives false; its stack trace is
     * printed.
     */
    public static boolean isInstalled(Context context , String packageName){
        PackageInfo packageInfo = null;
        boolean result = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo == null){
            return result;
        }
        return true;
    }

    /**
     * Returns 0 when the package is not installed, which isSupportV5Theme then treats as
     * unsupported.
     */
    public static int getMihomeVersionCode(Context context, String packageName){
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return versionCode;
        }
        versionCode = packageInfo.versionCode;
        return versionCode;
    }

    /**
     * Compares the installed versionCode with 251. For example, 250 gives false, 251 gives true,
     * and a missing package gives 0 and so false.
     */
    public static boolean isSupportV5Theme(Context context , String packageName){
        boolean isSupport = false;
        if (getMihomeVersionCode(context, packageName)>=251)
            isSupport = true;

        return isSupport;
    }

    /**
     * When several .mtz assets exist, the last one in listing order wins. An empty string is
     * returned when none exists or when listing fails, including on a null listing, which throws
     * inside the try.
     */
    public static String getThemeApkFileName(Context context){
        String name = "";
        try {
            String fileNames[] = context.getAssets().list("built_in_theme");
            for (String filename : fileNames) {
                if (filename.endsWith(".mtz"))
                    name = filename;
            }
        } catch (Exception e) {
            Log.e("Utils", "getThemeApkFileName failed", e);
        }
        return name;
    }

    /**
     * Same scan as getThemeApkFileName, but for .apk assets, and it logs with that method's
     * message text.
     */
    public static String getMihomeName(Context context){
        String name = "";
        try {
            String fileNames[] = context.getAssets().list("built_in_theme");
            for (String filename : fileNames) {
                if (filename.endsWith(".apk"))
                    name = filename;
            }
        } catch (Exception e) {
            Log.e("Utils", "getThemeApkFileName failed", e);
        }
        return name;
    }


    /**
     * Returns false when there is no active network or it reports not available.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if(info==null ||!info.isAvailable()){
            return false;
        }
        return true;
    }

    /**
     * Fire-and-forget: the caller gets no result, and any failure is only printed inside
     * doRecordOperationOnThemeApkActivate.
     */
    public static void recordOperationOnthemeApk(final Context context, final String packageName, final String operationType) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                doRecordOperationOnThemeApkActivate(context, packageName, operationType);
                return null;
            }
        }.execute();
    }
    public static void doRecordOperationOnThemeApkActivate(Context context, String packageName, String operationType) {
        try {
            // The same network type check drives hasNetwork, so a negative value here means
            // doHttpPost will skip the request.
            final int activeNetworkType = Network.getActiveNetworkType(context);
            List<NameValuePair> nameValuePairsToMIUI = new ArrayList<NameValuePair>();

            int containsMiHome = 0;
            // Set to 1 only when the bundled .apk asset has exactly this name.
            if("MiHome2_themeapk_v5.apk".equals(getMihomeName(context))) {
                containsMiHome = 1;
            }

            // Assembled by string concatenation; the value field joins the fixed id, channel id
            // and version name with dashes.
            String valueToMIUI = "{"
                    + "\"log_type\":\"new_themeapk_activate\","
                    + "\"imei\":\"" + getIMEI(context) + "\","
                    + "\"device\":\"" + android.os.Build.MODEL + "\","
                    + "\"platform\":\"" + android.os.Build.VERSION.RELEASE + "\","
                    + "\"activeNetworkType\":\"" + activeNetworkType + "\","
                    +"\"uuid\":\"" + getUUID(context) + "\","
                    + "\"value\":\"" + "a_miapp_1000256" + "-" + getChannelId(context) + "-" + VersionManager.getVersionName(context) + "-x2" + "\","
                    + "\"package_name\":\"" + packageName + "\","
                    + "\"operation_type\":\"" + operationType + "\","
                    + "\"contains_mihome\":\"" + containsMiHome + "\""
                    + "}";

            // Parameter names "t" and "value" already sort in this order, and getKeyFromParams
            // signs them in that order.
            nameValuePairsToMIUI.add((new BasicNameValuePair("t", "miui_themeapk")));
            nameValuePairsToMIUI.add(new BasicNameValuePair("value", new String(Base64Codec
                    .encode(getBytes(valueToMIUI)))));
            // Returns an empty string when there is no network. Any IOException is caught below,
            // so recording never throws.
            String retOfMIUI = doHttpPost(context, "https://tracking.example/tracks", nameValuePairsToMIUI);
            Log.i("utils", "themeApk opertion " + "\"" + operationType + "\" record result is: " + retOfMIUI);
        } catch (Exception e) {
            // DO NOT THROW ANY EXCEPTION
            e.printStackTrace();
        }
    }

    // 获取手机IMEI
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null or empty; either is normalised to an empty string for the
        // JSON.
        String imei = tm.getDeviceId();
        if (StringUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    /**
     * Falls back to the platform default charset only if UTF-8 is rejected.
     */
    public static byte[] getBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return text.getBytes();
    }

    public static String getUUID(Context context) {
        return "";
    }
    /**
     * The cached value is used only when non-empty; otherwise the asset is read again on every
     * call.
     */
    public static String getChannelId(Context context){
        String channelId = getApkChannelId(context);
        if (!StringUtils.isEmpty(channelId)) {
            return channelId;
        }

        AssetManager assetManager = context.getAssets();
        StringBuffer output = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("built_in_theme" + File.separator
                    + "channelId");
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inputStream), 1024);
                // Lines are concatenated without separators, so an asset of "abc" and "12" on two
                // lines yields "abc12".
                String line = bufferedReader.readLine();
                while (line != null) {
                    output.append(line);
                    line = bufferedReader.readLine();
                }
            }
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Cached even when empty, but the isEmpty check above means an empty cache does not stop
        // the asset from being reread on the next call.
        channelId = output.toString();
        setApkChannelId(context, channelId);
        return channelId;
    }

    /**
     * Returns "" with no network and null for an empty url. It logs an IOException from the
     * request and then rethrows it to the caller.
     */
    public static String doHttpPost(Context context, String url, List<NameValuePair> params) throws IOException {
        if (!hasNetwork(context)) {
            Log.e("utils", "没有网络，不进行http连接");
            return "";
        }

        String s = getKeyFromParams(params);
        String res = null;
        IOException exception = null;

        String tmpUrl = url;
        if (!TextUtils.isEmpty(tmpUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append(tmpUrl);
            // The signature is computed over the body parameters and sent in the query string as
            // "s", not in the body.
            sb.append("?s=").append(s);
            final String finalUrl = sb.toString();
            try {
                res = Network.doHttpPost(context, finalUrl, params, null, "mihome_android", null);
                if (res != null) {
                    exception = null;
                }
            } catch (IOException e) {
                exception = e;
                Log.e("utils", "error to call url:" + tmpUrl + " error:" + e.getMessage(), e);
            }
        }
        if (exception != null) {
            throw exception;
        }
        return res;
    }
    public static boolean hasNetwork(Context context) {
        return Network.getActiveNetworkType(context) >= 0;
    }

    /**
     * Sorts the caller's list in place by name, which reorders the list that is later posted. For
     * pairs t=miui_themeapk and value=X, the signed string is "t=miui_themeapk&value=X&" followed
     * by the three constant suffixes. That string is Base64-encoded and then hashed with MD5.
     * Values are used raw, without URL encoding.
     */
    public static String getKeyFromParams(List<NameValuePair> params) {
        Collections.sort(params, (new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair param1, NameValuePair param2) {
                return param1.getName().compareTo(param2.getName());
            }
        }));
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        Iterator iterator = params.iterator();

        while (iterator.hasNext()) {
            NameValuePair nameValuePair = (NameValuePair) iterator.next();
            if (!first) {
                stringBuilder.append("&");
            }

            stringBuilder.append(nameValuePair.getName()).append("=").append(nameValuePair.getValue());
            first = false;
        }

        stringBuilder.append("&").append("SALT_PART_1-");

        stringBuilder.append("SALT_PART_2-");

        stringBuilder.append("SALT_PART_3");

        String source = stringBuilder.toString();
        byte sourceBytes[] = getBytes(source);
        source = new String(Base64Codec.encode(sourceBytes));
        return getMd5Digest(source);
    }

    /**
     * Produces 32 uppercase hex digits. The zero padding in the format keeps leading zeros, so a
     * digest whose first byte is 0x0A starts with "0A".
     */
    public static String getMd5Digest(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(getBytes(input));
            BigInteger hash = new BigInteger(1, digest.digest());
            // The signum 1 makes the BigInteger non-negative, so digests with a high first bit do
            // not format with a minus sign.
            return String.format("%1$032X", hash);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Overwrites the file with just the name and no newline. It does nothing without external
     * storage, does not check the mkdirs result, and only logs write errors.
     */
    public static void saveNewestThemeName(String newestThemeName) {
        if(ThemeUtils.isSDcardExist()) {
            File defaulThemeFile = new File(sOptionalDefaultThemeFilePath);
            MiuiFileUtils.mkdirs(defaulThemeFile.getParentFile(), 0774, -1, -1);

            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(defaulThemeFile), 1024);
                bw.write(newestThemeName);
            } catch (IOException e) {
                Log.e("saveNewestThemeName", "write to " + newestThemeName + " exception : " + e);
            } finally {
                if(bw!=null) {
                    // Flushing before closing pushes buffered text to the file; an error here is
                    // logged, not thrown.
                    try {
                        bw.flush();
                        bw.close();
                    } catch (IOException e) {
                        Log.e("saveNewestThemeName", "there is someting wrong in closing BufferedWriter :" + e);
                    }
                }
            }
        }
    }

    /**
     * Returns the path where the file actually is. A null finalPath returns tmpPath. A missing
     * temp file returns finalPath unchanged, even though nothing is there.
     */
    public static String convertToFinalFileFromTmpDowloadFile(String tmpPath, String finalPath) {
        if (finalPath != null) {
            File tmpDowloadFile = new File(tmpPath);
            File saveDowloadFile = new File(finalPath);

            if (tmpDowloadFile.exists()) {
                // Any existing final file is deleted first, because renameTo may fail when the
                // target exists.
                if (saveDowloadFile.exists()) {
                    saveDowloadFile.delete();
                }
                // If the rename fails the temp file is kept and its path is returned instead.
                if (tmpDowloadFile.renameTo(saveDowloadFile)) {
                    tmpDowloadFile.delete();
                } else {
                    // For example, if moving "/a/.tmp/x" to "/a/x" fails, the method returns
                    // "/a/.tmp/x" and the temp file is kept.
                    finalPath = tmpPath;
                }
            }
        } else {
            finalPath = tmpPath;
        }
        return finalPath;
    }
}
