/*
 * Static helpers for a lottery feature. Four calls (draw count, token, draw, address submission)
 * each build name-value pairs holding the current time and an MD5 of that time plus
 * ApiConstants.KEY_SALT. They send the pairs through HttpUtils.sendSignedRequest to a test or
 * production host chosen by useTestServer and return the response string. If a
 * MalformedURLException or IOException is caught, they return their default instead. sharePrize
 * writes a prize image to the cache directory and opens a share chooser; executeTask runs an
 * AsyncTask; the date checks compare against a fixed start and end.
 */
package com.android.launcher2.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.thememanager.util.ThemeApplier;
import com.miui.home.util.FileHelper;
import com.miui.home.util.DeviceUtils;
import com.miui.mihome.common.ApiConstants;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.device.UuidHelper;
import com.xiaomi.common.library.digest.DigestUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LotteryApi {
    private static boolean useTestServer = false; // 是否使用测试服务器
    /**
     * The deprecated Date constructor takes years since 1900, a zero-based month and a day of
     * month, in the default time zone. endDate falls three days after startDate.
     */
    private static Date startDate = new Date(114, 0, 1);
    private static Date endDate = new Date(114, 0, 4);

    public static String fetchDrawCount(Context context) {
        // On failure this method returns a single space, unlike the other calls, which return an
        // empty string.
        String drawCount = " ";
        List values = new ArrayList();
        String time = Long.toString(System.currentTimeMillis());
        // The key and the time field come from the same millisecond string, so the two pairs
        // always match each other.
        String key = DigestUtils.md5(time + ApiConstants.KEY_SALT);
        values.add(new BasicNameValuePair("time", time));
        values.add(new BasicNameValuePair("key", key));
        try {
            if (useTestServer) {
                drawCount = HttpUtils.sendSignedRequest(context, "https://api.test.launcher.example/lottery/getnum", values, null, null, null);
            } else {
                drawCount = HttpUtils.sendSignedRequest(context, "https://api.launcher.example/lottery/getnum", values, null, null, null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawCount;
    }

    public static String fetchToken(Context context) {
        String token = "";
        List values = new ArrayList();
        // Unlike fetchDrawCount, this request also carries the device GUID from UuidHelper.
        String uuid = UuidHelper.getGuid(context);
        String time = Long.toString(System.currentTimeMillis());
        String key = DigestUtils.md5(time + ApiConstants.KEY_SALT);
        values.add(new BasicNameValuePair("uuid", uuid));
        values.add(new BasicNameValuePair("time", time));
        values.add(new BasicNameValuePair("key", key));
        try {
            if (useTestServer) {
                token = HttpUtils.sendSignedRequest(context, "https://api.test.launcher.example/lottery/token", values, null, null, null);
            } else {
                token = HttpUtils.sendSignedRequest(context, "https://api.launcher.example/lottery/token", values, null, null, null);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * The token argument is sent as its own pair alongside uuid, time and key. An empty string
     * comes back if the request fails.
     */
    public static String drawPrize(Context context, String token) {
        String drawResult = "";
        List values = new ArrayList();
        String uuid = UuidHelper.getGuid(context);
        String time = Long.toString(System.currentTimeMillis());
        String key = DigestUtils.md5(time + ApiConstants.KEY_SALT);
        values.add(new BasicNameValuePair("uuid", uuid));
        values.add(new BasicNameValuePair("time", time));
        values.add(new BasicNameValuePair("key", key));
        values.add(new BasicNameValuePair("token", token));
        try {
            if (useTestServer) {
                drawResult = HttpUtils.sendSignedRequest(context, "https://api.test.launcher.example/lottery/draw", values, null, null, null);
            } else {
                drawResult = HttpUtils.sendSignedRequest(context, "https://api.launcher.example/lottery/draw", values, null, null, null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawResult;
    }

    /**
     * Sends the winner's name, phone number and address with prize_key. No uuid is included here.
     */
    public static String submitAddress(Context context, String name, String phoneNumber, String address, String prizeKey) {
        String result = "";
        List values = new ArrayList();
        String time = Long.toString(System.currentTimeMillis());
        String key = DigestUtils.md5(time + ApiConstants.KEY_SALT);
        values.add(new BasicNameValuePair("name", name));
        values.add(new BasicNameValuePair("time", time));
        values.add(new BasicNameValuePair("key", key));
        values.add(new BasicNameValuePair("phone_number", phoneNumber));
        values.add(new BasicNameValuePair("address", address));
        values.add(new BasicNameValuePair("prize_key", prizeKey));
        try {
            if (useTestServer) {
                result = HttpUtils.sendSignedRequest(context, "https://api.test.launcher.example/lottery/back", values, null, null, null);
            } else {
                result = HttpUtils.sendSignedRequest(context, "https://api.launcher.example/lottery/back", values, null, null, null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void sharePrize(Context context, int prizeType, Drawable drawable) {
        String text = "";
        // Only prize types 0, 5, 2 and 3 map to share text. Any other value, such as 1 or 4,
        // leaves the text empty, and the share still goes ahead.
        if (prizeType == 0) {
            text = context.getResources().getString(R.string.share_noprize_text);
        } else if (prizeType == 5) {
            text = context.getResources().getString(R.string.share_redphone_text);
        } else if (prizeType == 2) {
            text = context.getResources().getString(R.string.share_fcode_text);
        } else if (prizeType == 3) {
            text = context.getResources().getString(R.string.share_mcoin_text);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        // The cast requires a BitmapDrawable; any other Drawable throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 100 in memory, then copied to the file
        // through an input stream over those bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
        // The file name is fixed, so each share overwrites the image from the previous one.
        File out = new File(ThemeApplier.CACHE_DIR + File.separator + "image.jpg");
        FileHelper.copyStream(in, out);
        intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.share_launcher));
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("sms_body", text);
        // 268435456 is 0x10000000, which is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(268435456);
        // If the copy produced no file, the share falls back to text only.
        if (out.exists()) {
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(out));
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.choose_share_way)));
    }

    public static void executeTask(AsyncTask task) {
        // From Honeycomb on, execute runs tasks one at a time on a single background thread, so
        // the thread pool executor is named to let tasks run in parallel.
        if (DeviceUtils.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            task.execute((Void[]) null);
        }
    }

    /**
     * The comparison is strict, so a date exactly equal to startDate does not count as before the
     * start.
     */
    public static boolean isBeforeStart(Date date) {
        return date.before(startDate);
    }

    /**
     * The comparison is strict, so a date exactly equal to endDate does not count as after the
     * end.
     */
    public static boolean isAfterEnd(Date date) {
        return date.after(endDate);
    }
}
