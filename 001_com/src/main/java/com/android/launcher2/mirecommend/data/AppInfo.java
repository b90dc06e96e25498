/*
 * Describes one recommended app and drives its download and install cycle. An instance starts from
 * create with only its key. Its state holds 1 (not downloaded), 2 (downloading), 3 (package file
 * on disk) or 4 (installed), set by refreshState, requestDownload and the download receiver.
 * handleAction is the user's entry point: it registers a download receiver, then requestDownload
 * hands AppInfoFetchTask to a background thread, which calls fetchDetail for the download address
 * and continues on the main thread. Listeners added through addListener hear of each change
 * through notifyListeners.
 */
package com.android.launcher2.mirecommend.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher2.ThemePathUtils;
import com.android.launcher2.mirecommend.config.ServerConfig;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.miui.home.utils.DownloadHelper;
import com.miui.home.config.StorageUtils;
import com.miui.mihome.RootTaskManager;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;
import com.xiaomi.common.library.app.GlobalContext;
import com.xiaomi.common.library.image.ImageLoader;
import com.xiaomi.common.library.image.ImageLoaderConfig;
import com.xiaomi.common.library.image.ImageProcessor;
import com.xiaomi.common.library.image.ImageRequest;
import com.xiaomi.common.library.net.CookieHelper;
import com.xiaomi.common.library.net.UrlConfig;
import com.xiaomi.common.library.thread.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import miui.mihome.content.graphics.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo
    implements ImageProcessor
{

    /**
     * Private, so instances come only from create. Every string field starts as an empty string
     * except filePath and jsonResult, which start null, and the context is the application
     * context.
     */
    private AppInfo()
    {
        isDetailed = false;
        appKey = "";
        extraInfo = "";
        packageName = "";
        displayName = "";
        versionCode = 0;
        versionName = "";
        bannerUrl = "";
        detailIconUrl = "";
        iconUrl = "";
        rating = 0.0D;
        category = "";
        size = 0;
        timestamp = 0L;
        author = "";
        extras = new HashMap();
        description = "";
        releaseNote = "";
        sourceUrl = "";
        level = 0;
        channel = "";
        priority = 0;
        screenshots = new ArrayList();
        tags = new ArrayList();
        relatedApps = new ArrayList();
        permissions = new ArrayList();
        filePath = null;
        state = 1;
        jsonResult = null;
        imageRequest = null;
        mContext = GlobalContext.getApplicationContext();
    }

    /**
     * Only appKey is set here; every other field keeps its default until it is assigned through
     * the public fields.
     */
    public static AppInfo create(String s)
    {
        AppInfo appinfo = new AppInfo();
        appinfo.appKey = s;
        return appinfo;
    }

    public String toString()
    {
        return (new StringBuilder()).append("AppInfo:  pkg=").append(packageName).append("     title=").append(displayName).toString();
    }

    /**
     * Recomputes state starting from 1. An installed package gives 4. Otherwise a package file at
     * filePath gives 3, unless it is stale and deleted, which leaves 1. With no file, an active
     * download for that path gives 2, recovers its id and reattaches a receiver. An empty
     * packageName leaves the state at 1.
     */
    public void refreshState()
    {
        state = 1;
        if (downloader == null)
            downloader = DownloadHelper.getInstance(mContext.getApplicationContext());
        if (!TextUtils.isEmpty(packageName))
        {
            // The path is derived only once; a path set earlier is kept.
            if (filePath == null)
                filePath = ThemePathUtils.getThemeApkPath(packageName);
            if (RecommendDataManager.getInstance().isInstalled(packageName))
            {
                state = 4;
            } else
            {
                File file = new File(filePath);
                if (file.exists())
                {
                    long l = file.lastModified();
                    // downloaded packages older than one day are discarded
                    if ((new Date()).getTime() - l > 0x5265c00L)
                        file.delete();
                    else
                        state = 3;
                } else
                if (DownloadUtils.isDownloading(mContext, downloader, filePath))
                {
                    downloadId = DownloadUtils.getDownloadId(mContext, filePath);
                    state = 2;
                    // Reattaching a receiver lets a download already under way still update this
                    // item when it finishes or fails.
                    startDownload();
                    return;
                }
            }
        }
    }

    /**
     * The request is built once and cached, so later changes to isDetailed or to the icon URLs
     * don't affect it. The default icon is decoded once and shared by all instances through the
     * static field. The second URL is detailIconUrl only when isDetailed is set.
     */
    public ImageRequest getImageRequest()
    {
        if (imageRequest == null)
        {
            if (defaultIcon == null)
            {
                defaultIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mi_recommend_default_icon);
                defaultIcon = BitmapUtils.createIconDrawable(new BitmapDrawable(mContext.getResources(), defaultIcon)).getBitmap();
            }
            imageRequest = new ImageRequest(iconUrl, isDetailed ? detailIconUrl : iconUrl, defaultIcon);
            imageRequest.setImageProcessor(this);
        }
        return imageRequest;
    }

    /**
     * This method does not download anything itself. It makes sure downloader and filePath exist,
     * removes any earlier receiver through cancelDownload so only one is registered, and registers
     * a new AppDownloadReceiver.
     */
    private void startDownload()
    {
        if (downloader == null)
        {
            filePath = ThemePathUtils.getThemeApkPath(packageName);
            downloader = DownloadHelper.getInstance(mContext.getApplicationContext());
        }
        cancelDownload();
        downloadReceiver = new AppDownloadReceiver(this, downloader);
        downloadReceiver.startListening(mContext);
    }

    /**
     * Listeners are told first, then the receiver is unregistered; AppDownloadReceiver calls this
     * after a failure has put the state back to 1.
     */
    final void resetDownload()
    {
        notifyListeners();
        cancelDownload();
    }

    /**
     * The field is nulled, so a second call does nothing.
     */
    public void cancelDownload()
    {
        if (downloadReceiver != null)
        {
            downloadReceiver.stopListening(mContext);
            downloadReceiver = null;
        }
    }

    /**
     * Installs through RootTaskManager when root access is available; otherwise it opens the
     * system package installer on the file.
     */
    public void installApk(String s)
    {
        if (RootTaskManager.getInstance().isRootAccessible(false))
        {
            RootTaskManager.getInstance().installPackage(s);
        } else
        {
            Uri uri = Uri.fromFile(new File(s));
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context, not
            // an activity.
            intent.setFlags(0x10000000);
            mContext.startActivity(intent);
        }
    }

    /**
     * Checks the network and the SD card first; if either fails, it shows a short toast and leaves
     * the state unchanged. Only on success is the state set to 2, the detail fetch handed to a
     * background thread and listeners notified. handleAction reads that state to decide whether to
     * keep the receiver.
     */
    private void requestDownload()
    {
        if (!NetworkUtils.isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, R.string.online_no_network, 0).show();
            return;
        }
        if (!StorageUtils.isSdCardMounted())
        {
            Toast.makeText(mContext, R.string.insert_sd_card, 0).show();
            return;
        } else
        {
            state = 2;
            ThreadPool.runInBackground(new AppInfoFetchTask(this));
            notifyListeners();
            return;
        }
    }

    /**
     * The listeners set is a CopyOnWriteArraySet, so a callback may add or remove listeners during
     * the loop without breaking it; a null set means none were ever added.
     */
    public void notifyListeners()
    {
        if (listeners != null)
        {
            AppInfoCallback appinfocallback;
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); appinfocallback.onAppInfoUpdated(this))
                appinfocallback = (AppInfoCallback)iterator.next();

        }
    }

    /**
     * A blocking network call, run from AppInfoFetchTask on a background thread. Without detail,
     * it queries mihomeDownloadUrl plus the common params and appKey and parses an APK URL; with
     * detail, it queries apmDownloadUrl plus appKey and parses a download URL. It returns null
     * when the request or the parsing fails, because those exceptions are only printed.
     */
    final String fetchDetail()
    {
        ArrayList arraylist = new ArrayList();
        // The cookies gathered here are passed along with the signed request.
        CookieHelper.addCookies(mContext, arraylist);
        String s = null;
        if (!isDetailed)
        {
            try
            {
                String s1 = NetworkUtils.getSignedResponse(Uri.parse((new StringBuilder()).append(ServerConfig.mihomeDownloadUrl).append(UrlConfig.getCommonParams(mContext)).append("/").append(appKey).toString()), arraylist, mContext);
                Log.i("MiRecommend-AppInfo", (new StringBuilder()).append("MiRecommendActivity    result = ").append(s1).toString());
                s = DataParser.parseApkUrl(new JSONObject(s1));
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        } else
        {
            try
            {
                String s1 = NetworkUtils.getSignedResponse(Uri.parse((new StringBuilder()).append(ServerConfig.apmDownloadUrl).append(appKey).toString()), arraylist, mContext);
                Log.i("MiRecommend-AppInfo", (new StringBuilder()).append("MiRecommendActivity    result = ").append(s1).toString());
                s = DataParser.parseDownloadUrl(new JSONObject(s1));
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Dispatches on state. 2 (downloading) and 4 (installed) ignore the action, 3 installs the
     * downloaded file, and any other value starts a download. In that branch the receiver is
     * registered before requestDownload hands work to the background, and it is removed again when
     * requestDownload did not reach state 2 (no network or no SD card). The tap is recorded even
     * when it fails.
     */
    public void handleAction(Context context)
    {
        switch (state)
        {
        case 2:
        case 4:
            break;
        case 3:
            installApk(filePath);
            break;
        default:
            startDownload();
            requestDownload();
            if (state != 2)
                cancelDownload();
            ActiveTracker.recordRecommendApp(mContext, packageName, "download_recommend_app");
            break;
        }
    }

    public boolean isDownloading()
    {
        return state == 2;
    }

    /**
     * The image loader calls this when an icon is not in its cache. It downloads the bitmap at the
     * request's URL and size, then passes it through createIconDrawable, the same treatment the
     * default icon gets in getImageRequest.
     */
    @Override
    public Bitmap processBitmap(ImageRequest imagerequest)
    {
        if (ImageLoaderConfig.DEBUG)
            Log.d("MiRecommend-AppInfo", "processBitmap, not found in http cache, downloading...");
        Bitmap bitmap = ImageLoader.downloadBitmap(mContext, imagerequest.mData.toString(), imagerequest.mWidth, imagerequest.mHeight);
        return BitmapUtils.createIconDrawable(new BitmapDrawable(mContext.getResources(), bitmap)).getBitmap();
    }

    /**
     * Null callbacks are ignored and the set is created on first use; because it is a set, adding
     * the same callback twice keeps one entry.
     */
    public synchronized void addListener(AppInfoCallback appinfocallback)
    {
        if (appinfocallback != null)
        {
            if (listeners == null)
                listeners = new CopyOnWriteArraySet();
            listeners.add(appinfocallback);
        }
    }

    public synchronized void removeListener(AppInfoCallback appinfocallback)
    {
        if (appinfocallback != null && listeners != null)
            listeners.remove(appinfocallback);
    }

    public static String cacheDirA = null;
    public static String cacheDirB = null;
    private static Bitmap defaultIcon = null;
    public String appKey;
    public String author;
    public String bannerUrl;
    public String category;
    public String channel;
    public String description;
    public String detailIconUrl;
    private CopyOnWriteArraySet listeners;
    protected DownloadHelper downloader;
    protected DownloadReceiver downloadReceiver;
    /**
     * The id of the system download for filePath, recovered in refreshState and compared by
     * AppDownloadReceiver to match cancel events.
     */
    long downloadId;
    public String displayName;
    public String extraInfo;
    public HashMap extras;
    /**
     * Where the package is downloaded to; null until refreshState or startDownload sets it, and
     * used by AppDownloadReceiver to match broadcasts.
     */
    String filePath;
    public String iconUrl;
    public boolean isDetailed;
    /**
     * Holds the URL string returned by fetchDetail, or null if it failed; written by
     * AppInfoFetchTask.
     */
    public String jsonResult;
    public int level;
    public ArrayList permissions;
    public String releaseNote;
    public ArrayList relatedApps;
    public double rating;
    public ArrayList screenshots;
    public String sourceUrl;
    /**
     * 1 not downloaded, 2 downloading, 3 downloaded but not installed, 4 installed.
     */
    public int state;
    /**
     * The application context; package-visible so AppDownloadReceiver can show toasts and record
     * events.
     */
    Context mContext;
    private ImageRequest imageRequest;

    public String packageName;
    public int priority;
    public int size;
    public ArrayList tags;
    public long timestamp;
    public int versionCode;
    public String versionName;
}
