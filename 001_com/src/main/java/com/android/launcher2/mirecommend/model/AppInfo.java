/*
 * Describes one recommended app and supplies its icon and its download address. getIconRequest
 * lazily builds an image request with a shared default icon and uses this object as the decoder,
 * so decode later turns the fetched data into a scaled bitmap. fetchDetails makes a signed,
 * blocking request to one of two download endpoints, chosen by fromMarket, and parses the JSON
 * reply into an APK URL. Most fields are public and default to empty strings, zeros or empty
 * lists.
 */
package com.android.launcher2.mirecommend.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import com.android.launcher2.mirecommend.config.MiRecommendConfig;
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

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements BitmapDecoder {
    public static String sCacheDirectory = null;
    public static String sCacheFileName = null;
    /**
     * Shared by every instance and built once, on first use, so all icon requests start from the
     * same placeholder bitmap.
     */
    private static Bitmap sDefaultIcon = null;
    public String publisherName = "";
    public String brief = "";
    public String marketIconUrl = "";
    public String iconUrl = "";
    public double rating = 0.0d;
    public String apkHash = "";
    public long updateTime = 0;
    public String categoryName = "";
    public String changelog = "";
    public String relaunchName = "";
    public String appId = "";
    private ImageRequest iconRequest = null;
    public String description = "";
    public int downloadCount = 0;
    public HashMap extras = new HashMap();
    /**
     * Chooses the icon source in getIconRequest and also the server and parser used by
     * fetchDetails.
     */
    public boolean fromMarket = false;
    public ArrayList keywords = new ArrayList();
    private Context mContext = AppHolder.getApplicationContext();
    public int pageIndex = 1;
    public String packageName = "";
    public String displayName = "";
    public String shortName = "";
    public String sourceTag = null;
    public int rank = 0;
    public String status = "";
    public ArrayList relatedIds = new ArrayList();
    public ArrayList reviews = new ArrayList();
    public ArrayList screenshots = new ArrayList();
    public int size = 0;
    public String updateHash = null;
    public int versionCode = 0;
    public String versionName = "";

    private AppInfo() {
    }

    /**
     * Only appId is set; packageName and every other field keep their defaults.
     */
    public static AppInfo ofPackage(String pkg) {
        AppInfo info = new AppInfo();
        info.appId = pkg;
        return info;
    }

    @Override
    public String toString() {
        return "AppInfo:  pkg=" + this.packageName + "     title=" + this.displayName;
    }

    public ImageRequest getIconRequest() {
        // Built once per instance and then cached, so later changes to iconUrl, marketIconUrl or
        // fromMarket do not affect a request that already exists.
        if (this.iconRequest == null) {
            if (sDefaultIcon == null) {
                sDefaultIcon = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.mi_recommend_default_icon);
                // The decoded resource is replaced by its scaled copy, so callers only ever get
                // the scaled placeholder.
                sDefaultIcon = BitmapScaler.scaleDrawable(new BitmapDrawable(this.mContext.getResources(), sDefaultIcon)).getBitmap();
            }
            // The first argument is always iconUrl. The second is marketIconUrl for market apps
            // and iconUrl for all other apps.
            this.iconRequest = new ImageRequest(this.iconUrl, this.fromMarket ? this.marketIconUrl : this.iconUrl, sDefaultIcon);
            this.iconRequest.setDecoder(this);
        }
        return this.iconRequest;
    }

    // Asks the matching server for the download address; returns null when offline or on failure.
    public String fetchDetails() {
        String url = null;
        // When offline, the method shows only a toast and returns null without sending a request.
        if (!CrashReporter.isNetworkAvailable(this.mContext)) {
            ToastUtils.showToastRes(R.string.online_no_network, 0);
        } else {
            List<NameValuePair> nvps = new ArrayList();
            RequestParams.addParams(this.mContext, nvps);
            if (this.fromMarket) {
                try {
                    // Market apps use appStoreDownloadUrl followed by appId and are parsed with
                    // parseApkFullUrl; an IOException or a JSONException leaves url null.
                    String result = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.appStoreDownloadUrl + this.appId), nvps, this.mContext);
                    Log.i("MiHomeLog-MiRecommend-AppInfo", "MiRecommendActivity    result = " + result);
                    url = MiRecommendParser.parseApkFullUrl(new JSONObject(result));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Other apps put the device GUID and a slash before appId, as in base + guid +
                    // "/" + appId, and are parsed with parseApkUrl.
                    String result = NetworkUtils.getSignedResponse(Uri.parse(MiRecommendConfig.mihomeDownloadUrl + UuidHelper.getGuid(this.mContext) + "/" + this.appId), nvps, this.mContext);
                    Log.i("MiHomeLog-MiRecommend-AppInfo", "MiRecommendActivity    result = " + result);
                    url = MiRecommendParser.parseApkUrl(new JSONObject(result));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    @Override
    public Bitmap decode(ImageRequest request) {
        if (ImageWorkerConfig.DEBUG) {
            Log.d("MiHomeLog-MiRecommend-AppInfo", "processBitmap, not found in http cache, downloading...");
        }
        // Decodes the request's data string at the requested width and height, then scales the
        // result the same way as the default icon.
        return BitmapScaler.scaleDrawable(new BitmapDrawable(this.mContext.getResources(), ImageUtils2.decodeSampledBitmap(this.mContext, request.mData.toString(), request.mWidth, request.mHeight))).getBitmap();
    }
}
