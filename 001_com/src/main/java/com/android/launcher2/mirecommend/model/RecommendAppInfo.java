/*
 * Mutable record for one recommended app, filled in by the JSON parser, which also decodes its own
 * icon. Instances come only from withId, which starts every field at an empty or zero default,
 * with status 1. getImageRequest lazily builds a single cached ImageRequest that loads iconUrl
 * with a shared, scaled placeholder, and the image library calls decode to produce the scaled
 * bitmap. fetchApkUrl makes a blocking signed request to one of two download endpoints, chosen by
 * fromAppStore, and returns the parsed URL or null.
 */
package com.android.launcher2.mirecommend.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.android.launcher2.mirecommend.config.MiRecommendConfig;
import com.miui.log.Logger;
import com.miui.home.util.CrashReporter;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.device.RequestParams;
import com.xiaomi.common.library.device.UuidHelper;
import com.xiaomi.common.library.image.BitmapDecoder;
import com.xiaomi.common.library.image.ImageRequest;
import com.xiaomi.common.library.image.ImageUtils2;
import com.xiaomi.common.library.image.ImageWorkerConfig;
import com.xiaomi.common.library.util.AppHolder;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miui.mihome.content.graphics.BitmapScaler;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAppInfo implements BitmapDecoder{

    /**
     * host and thumbnail are written by the app store list parser, and host is prefixed to each
     * store app's iconPath to form iconUrl.
     */
    public static String host = null;
    public static String thumbnail = null;

    /**
     * The placeholder is shared by all instances; it is decoded and scaled on the first
     * getImageRequest call that finds it missing.
     */
    private static Bitmap defaultIcon = null;

    public boolean fromAppStore;

    public String appId;
    public String apkName;
    public String packageName;
    public String displayName;
    public int versionCode;
    public String versionName;
    public String category;
    public String iconPath;
    public String iconUrl;
    public double rating;
    public String summary;
    public int size;
    public long updateTime;
    public String sourceUrl;
    public HashMap extras;

    public String description;
    public String subtitle;
    public String author;
    public int rank;
    public String screenshot;
    public int downloadCount;
    public ArrayList screenshots;
    public ArrayList relatedApps;
    public ArrayList permissions;
    public ArrayList reviews;

    public String localPath;
    public int status;
    public String apkUrl;

    private ImageRequest imageRequest;
    /**
     * The application context is captured when the object is built and is used for resources,
     * network checks and request parameters.
     */
    private Context mContext = AppHolder.getApplicationContext();

    private RecommendAppInfo() {
        fromAppStore = false;
        appId = "";
        apkName = "";
        packageName = "";
        displayName = "";
        versionCode = 0;
        versionName = "";
        category = "";
        iconPath = "";
        iconUrl = "";
        rating = 0;
        summary = "";
        size = 0;
        updateTime = 0;
        sourceUrl = "";
        extras = new HashMap();

        description = "";
        subtitle = "";
        author = "";
        rank = 0;
        screenshot = "";
        downloadCount = 0;
        screenshots = new ArrayList();
        relatedApps = new ArrayList();
        permissions = new ArrayList();
        reviews = new ArrayList();

        localPath = null;
        status = 1;
        apkUrl = null;
        imageRequest = null;
    }

    /**
     * This is the only way to create an instance; the id is stored exactly as given.
     */
    public static RecommendAppInfo withId(String id) {
        RecommendAppInfo appInfo = new RecommendAppInfo();
        appInfo.appId = id;
        return appInfo;
    }

    public String toString() {
        return "" + "AppInfo:  pkg=" + packageName + "     title=" + displayName;
    }

    public ImageRequest getImageRequest() {
        if(imageRequest == null) {
            if(defaultIcon == null) {
                defaultIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mi_recommend_default_icon);
                defaultIcon = BitmapScaler.scale(new BitmapDrawable(mContext.getResources(), defaultIcon)).getBitmap();
            }
            // Store apps pass iconPath as the second argument, and others repeat iconUrl. The
            // request is cached, so later changes to iconUrl or iconPath are not picked up.
            imageRequest = new ImageRequest(iconUrl, fromAppStore ? iconPath : iconUrl, defaultIcon);
            // Registering this object as the decoder routes bitmap loading through decode below.
            imageRequest.setDecoder(this);
        }
        return imageRequest;
    }

    /**
     * Does blocking network I/O. Returns null when offline, on IO or JSON errors, or when the
     * response holds no usable URL.
     */
    public String fetchApkUrl() {
        String apkUrl = null;
        // With no network, a toast is shown and no request is attempted.
        if(!CrashReporter.isNetworkAvailable(mContext)) {
            ToastUtils.showToastRes(R.string.online_no_network, 0);
        } else {
            List params = new ArrayList();
            RequestParams.addParams(mContext, params);
            if(!fromAppStore) {
                try {
                    // The MiHome path is the GUID, a slash, then appId, and parseApkUrl accepts
                    // only a response whose result is ok.
                    String result = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.mihomeDownloadUrl +
                            UuidHelper.getGuid(mContext) + "/" + appId), params, mContext);
                    Logger.info("MiRecommend-AppInfo", "MiRecommendActivity    result = " + result);
                    apkUrl = RecommendJsonParser.parseApkUrl(new JSONObject(result));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The store path appends only appId, and the URL is assembled from the
                    // response's host and apk fields.
                    String result = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.appStoreDownloadUrl +
                            appId), params, mContext);
                    Logger.info("MiRecommend-AppInfo", "MiRecommendActivity    result = " + result);
                    apkUrl = RecommendJsonParser.parseAppStoreApkUrl(new JSONObject(result));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return apkUrl;
    }

    @Override
    public Bitmap decode(ImageRequest request)
    {
        if(ImageWorkerConfig.DEBUG) {
            Logger.info("MiRecommend-AppInfo", "processBitmap, not found in http cache, downloading...");
        }
        // The string form of request.mData is decoded, sampled to the requested width and height.
        Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mContext, request.mData.toString(), request.mWidth, request.mHeight);
        if(bitmap != null) {
            // Only a successful decode is rescaled; a null bitmap is returned as is.
            bitmap = BitmapScaler.scale(new BitmapDrawable(mContext.getResources(), bitmap)).getBitmap();
        }
        return bitmap;
    }
}
