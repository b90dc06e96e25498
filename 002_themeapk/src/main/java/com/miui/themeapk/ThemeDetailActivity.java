/*
 * Shows a detail screen for the theme packaged in the APK file named by Utils.getThemeApkFileName.
 * It opens that file as a zip, reads the theme title from description.xml, extracts the preview
 * images into a local cache folder and pages through them in a ResourceScreenView. Images load
 * lazily: ImageCacheDecoder works only on the current page and its two neighbours, and its
 * callbacks map a local path back to a page through mPreviewInfos, whose order matches the pages.
 * The download button copies or downloads a companion APK and hands it to the package installer.
 * Two broadcast receivers, registered in onResume, follow the download's completion and the
 * package's installation, and the activity finishes once the package appears.
 */
package com.miui.themeapk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileUtils;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.themeapk.idF19D7DA45B524309A20E620490A1AACC.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.entity.InputStreamEntity;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import miui.mihome.resourcebrowser.view.IndexChangeListener;
import miui.mihome.resourcebrowser.view.ResourceScreenView;

public class ThemeDetailActivity extends Activity{

    /**
     * Pager holding one FrameLayout-wrapped ImageView per preview; page i corresponds to entry i
     * of mPreviewInfos.
     */
    protected ResourceScreenView mPreview;

    /**
     * Page to show after binding: zero on a fresh start, or the value restored from PREVIEW_INDEX
     * after recreation.
     */
    protected int mPreviewOffset;

    /**
     * Bundle key under which onSaveInstanceState stores the current page.
     */
    private final String PREVIEW_INDEX = "PREVIEW_INDEX";

    /**
     * Three quarters of the display width in pixels, used as the width of every page; a
     * 1080-pixel-wide display gives 1080 * 3 / 4 = 810.
     */
    protected int mPreviewWidth;

    protected TextView mApplyBtn;

    protected TextView mDownloadBtn;

    /**
     * Cache cutoff time in milliseconds: cached preview files last modified before it are deleted.
     * While it holds its initial 0, no real file time is earlier, so the age test removes nothing.
     */
    public long mLastModified = 0;

    private static final String LOG_TAG = "ThemeDetailActivity";

    /**
     * mPath with every '/' turned into '_', giving one flat folder name per theme file inside the
     * preview cache; it is set by loadResourcePreviews.
     */
    protected String mEncodedPath;

    private String mPath;

    /**
     * Used to enqueue the companion APK download and, in DownloadReceiver, to query its final
     * status.
     */
    DownloadManager iManager;
    /**
     * Both receivers are created in onCreate but registered only in onResume.
     */
    DownloadReceiver iDownloadReceiver;
    InstallReceiver iInstallReceiver;
    /**
     * Makes onResume register each receiver once per activity instance instead of on every resume.
     */
    private boolean mReceiversRegistered = false;

    /**
     * Name prefixes inside the zip's preview/ folder. Previews are collected in this order, so
     * lock screen images come first, then launcher images, then icons.
     */
    protected String[] mPrefix = new String[] {
            "preview_lockscreen_", "preview_launcher_", "preview_icons_",
    };

    /**
     * Layout shared by every page: mPreviewWidth wide and full height.
     */
    private ViewGroup.LayoutParams mNormalParams;

    /**
     * Bitmap cache and async decoder, built with 10 as its constructor argument and replaced each
     * time the pages are rebound.
     */
    private ImageCacheDecoder mImageCacheDecoder;

    /**
     * Entry i describes page i; searching by localPath turns decoder callbacks back into page
     * indexes.
     */
    private List<PreviewInfo> mPreviewInfos = new ArrayList<PreviewInfo>();

    protected ImageView mMoreThemeBtn;

    protected TextView mTitleBar;
    /**
     * Non-cancelable dialog shown while the companion APK is being copied; null when none is open.
     */
    private Dialog mLoadingProgressDialog = null;
    private TextView mLoading = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_detail);
        iManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        iDownloadReceiver = new DownloadReceiver();
        iInstallReceiver = new InstallReceiver();

        // Restored before bindScreenView, which uses mPreviewOffset both to pick the current page
        // and to choose where decoding starts.
        if (savedInstanceState != null) {
            mPreviewOffset = savedInstanceState.getInt(PREVIEW_INDEX);
        }
        // Order matters: setupUI sets mPreview and mNormalParams, and bindScreenView needs both.
        setupUI();
        bindScreenView();
    }

    /**
     * Saves the visible page so onCreate can reopen the pager on the same preview after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPreview != null) {
            outState.putInt(PREVIEW_INDEX, mPreview.getCurrentScreenIndex());
        }
    }

    /**
     * Finds and configures the pager, computes the page size, builds the title from the theme
     * file, and wires the store and download buttons. It must run before bindScreenView.
     */
    protected void setupUI() {
        mPreview = (ResourceScreenView) findViewById(R.id.previews);

        mPreview.setOverScrollRatio(0.2f);
        mPreview.setOvershootTension(0.0f);
        mPreview.setScreenAlignment(2);
        // Each page change re-centres lazy decoding on the new page.
        mPreview.setPageChangeListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int whichScreen) {
                initImageForScreenView(whichScreen);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER | Gravity.BOTTOM);
        layoutParams.setMargins(0, 0, 0, 20);
        mPreview.setSeekBarPosition(layoutParams);

        // Only the x field is filled; the Point just carries the display width.
        Point screenSize = new Point();
        screenSize.x = getResources().getDisplayMetrics().widthPixels;
        mPreviewWidth = screenSize.x * 3 / 4;

        mNormalParams = new ViewGroup.LayoutParams(mPreviewWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);

        String tmpThemeName = "";
        mTitleBar = (TextView) findViewById(R.id.title);
        // Full path of the theme file; loadResourcePreviews opens the same path again.
        String title = Utils.THEME_PATH + Utils.getThemeApkFileName(this);
        InputStream is = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(title);
            ZipEntry entry = zipFile.getEntry("description.xml");
            // When description.xml is missing or parsing fails, tmpThemeName stays "", and the
            // title shows only the theme_title string.
            if (entry != null) {
                is = zipFile.getInputStream(entry);
                tmpThemeName = getThemeDescription(is);
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "File Not Found Exception ", e);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception ", e);
        } finally{
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "IOException ", e);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "IOException ", e);
                }
            }
        }
        String themeComicName = getString(R.string.theme_title);
        mTitleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleBar.setText(tmpThemeName + themeComicName);

        // Copied into a final local so the dialog built later in the async callback can use it as
        // its title.
        final String dialogTitle = tmpThemeName + themeComicName;
        mMoreThemeBtn = (ImageView) findViewById(R.id.moreTheme);
        mMoreThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the store page in whatever app handles ACTION_VIEW for the address that
                // Network.resolve returns.
                intent.setData(Uri.parse(Network.resolve(ThemeDetailActivity.this, "http://m.themestore.example/?channel=themeapk")));
                startActivity(intent);

            }
        });
        final String applyBtnText = getString(R.string.resource_apply);
        mApplyBtn = (TextView) findViewById(R.id.applyButton);
        mApplyBtn.setText(applyBtnText);
        // The apply button is hidden; only the download button acts on this screen.
        mApplyBtn.setVisibility(View.GONE);

        final String downloadBtnText = getString(R.string.resource_apply);
        mDownloadBtn = (TextView) findViewById(R.id.downloadButton);
        mDownloadBtn.setText(downloadBtnText);
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without external storage, nothing is copied or downloaded, and the click ends
                // with a toast.
                if (!ThemeUtils.isSDcardExist()) {
                    Toast.makeText(getApplicationContext() ,R.string.insert_sd_card,Toast.LENGTH_SHORT).show();
                    return;
                }
                // record the downloaded theme apk name
                Utils.saveNewestThemeName(Utils.getThemeApkFileName(getApplicationContext()));
                // The loading dialog opens only when Utils reports that the companion APK is
                // present to copy. closeProgressDialog in onPostExecute checks for null, so it
                // also works when no dialog was opened.
                if (Utils.isMihomeApkExist(getApplicationContext())) {
                    createCustomProgressDialog(R.style.ProgressDialogTheme,
                            R.layout.loading_progress_dialog);
                }
                // The copy runs off the main thread. onPostExecute then runs on the main thread
                // and chooses between installing the copied file and offering a download.
                AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // copy mihome2.apk to mihome_apk_path
                        Utils.copyMihomeApk(getApplicationContext());
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void result) {
                        closeProgressDialog();
                        File downLoadFile = new File(Utils.MIHOME_APK_PATH);
                        // If mihome2.apk exist ,then install mihome2.apk
                        if (downLoadFile.exists()) {
                            installApk(downLoadFile);
                        } else {
                            // No local copy exists, so the user is asked before downloading. OK
                            // logs the event, shows a toast and starts the download whose
                            // completion DownloadReceiver handles.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ThemeDetailActivity.this);
                            builder.setTitle(dialogTitle);
                            builder.setMessage(R.string.summary);
                            builder.setNegativeButton(android.R.string.cancel,
                                    new Dialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.setPositiveButton(android.R.string.ok,
                                    new Dialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // record user start download mihome2.apk
                                            Utils.recordOperationOnthemeApk(
                                                    getApplicationContext(),
                                                    getPackageName() ,
                                                    "themeapk_start_download_mihome");
                                            String toastMessage = getString(R.string.download_tip);
                                            downloadTip(toastMessage);
                                            // The file name part is built from the channel id, so
                                            // each channel fetches its own build.
                                            downLoadFile("http://apkupdate.example/mihome/mihome2_themeapk_v5/MiHome2_"
                                                            + Utils.getChannelId(getApplicationContext()) + ".apk");

                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                };
                mTask.execute();
            }
        });
    }

    /**
     * Long toast, used for the download start and failure messages.
     */
    private void downloadTip(String toastString){
        Toast.makeText(this, toastString,Toast.LENGTH_LONG).show();
    }
    /**
     * Cleans any previous decoder and builds a new one, registering callbacks that route finished
     * downloads and decodes back to pages. Only pages within one of the current page get further
     * work; the others wait until the user scrolls near them.
     */
    private void initImageDecoder() {
        if (mImageCacheDecoder != null) {
            mImageCacheDecoder.clean(true);
        }
        mImageCacheDecoder = new ImageCacheDecoder(10);
        mImageCacheDecoder.regeisterListener(new ImageCacheDecoder.ImageDecodingListener() {
            @Override
            public void handleDownloadResult(boolean success, String localPath, String onlinePath) {
                // Negative when the path belongs to no page, for example after a rebind cleared
                // mPreviewInfos.
                int screenIndex = getScreenViewIndexForPreviewImage(localPath);
                if (screenIndex < 0) {
                    return;
                }
                if (isVisiableScreen(screenIndex)) {
                    if (success) {
                        // A successful download is followed by a decode of the same file for the
                        // same page.
                        mImageCacheDecoder.decodeImageAsync(localPath, onlinePath,
                                screenIndex);
                    } else {
                        Toast.makeText(ThemeDetailActivity.this, R.string.download_preview_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void handleDecodingResult(boolean success, String localPath, String onlinePath) {
                if (success) {
                    int screenIndex = getScreenViewIndexForPreviewImage(localPath);
                    if (screenIndex < 0) {
                        return;
                    }
                    if (isVisiableScreen(screenIndex)) {
                        // Decoding is done, so decodeImageForScreenView now finds the bitmap in
                        // the cache and sets it on the page's ImageView.
                        decodeImageForScreenView(screenIndex);
                    }
                }
            }
        });
    }

    /**
     * True when the page is the decoder's current page or next to it. With current page 3, pages
     * 2, 3 and 4 give distances 1, 0 and 1 and pass; page 5 gives 2 and fails.
     */
    private boolean isVisiableScreen(int screenIndex) {
        int index = mImageCacheDecoder.getCurrentUseBitmapIndex();
        int interval = Math.abs(screenIndex - index);
        if (interval < 2) {
            return true;
        }
        return false;
    }

    /**
     * Linear search comparing paths by content with TextUtils.equals; returns -1 when no entry
     * matches.
     */
    private int getScreenViewIndexForPreviewImage(String imageLocalPath) {
        for (int i = 0; i < mPreviewInfos.size(); i++) {
            PreviewInfo pInfo = mPreviewInfos.get(i);
            if (pInfo != null && TextUtils.equals(pInfo.localPath, imageLocalPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the page as current in the decoder first, so isVisiableScreen measures against it. It
     * then loads the page itself before its right and left neighbours; decodeImageForScreenView
     * ignores neighbours that are out of range.
     */
    private void initImageForScreenView(int currentScreen) {
        mImageCacheDecoder.setCurrentUseBitmapIndex(currentScreen);
        decodeImageForScreenView(currentScreen + 0);
        decodeImageForScreenView(currentScreen + 1);
        decodeImageForScreenView(currentScreen - 1);
    }

    private void decodeImageForScreenView(int screnViewdIndex) {
        // This bounds check lets callers pass -1 or one past the last page, as
        // initImageForScreenView does at the edges.
        if (screnViewdIndex < 0 || screnViewdIndex >= mPreviewInfos.size()) {
            return;
        }
        PreviewInfo pInfo = mPreviewInfos.get(screnViewdIndex);
        if (pInfo != null) {
            String localPath = pInfo.localPath;
            String onlinePath = pInfo.onlinePath;
            Bitmap bitmap = mImageCacheDecoder.getBitmap(localPath);
            // On a cache hit, the bitmap goes straight onto the ImageView, the first child of the
            // page's FrameLayout. On a miss, an async decode starts, and its callback returns
            // here.
            if (bitmap != null) {
                ImageView imageView = (ImageView) ((ViewGroup) mPreview.getScreen(screnViewdIndex))
                        .getChildAt(0);
                imageView.setImageBitmap(bitmap);
            } else {
                mImageCacheDecoder.decodeImageAsync(localPath, onlinePath, screnViewdIndex);
            }
        }
    }

    /**
     * Wraps the image in a FrameLayout so padding and layout apply to the container, then appends
     * it as the next page, so page order follows call order.
     */
    private void addImageView(ImageView imageView) {
        FrameLayout imageContainer = new FrameLayout(this);
        imageContainer.addView(imageView);
        enterNormalMode(imageContainer);
        mPreview.addView(imageContainer, mNormalParams);
    }

    private void enterNormalMode(View imageContainer) {
        imageContainer.setLayoutParams(mNormalParams);
        // Padding in pixels: 6 on the left and right, 60 at the bottom.
        imageContainer.setPadding(6, 0, 6, 60);
        imageContainer.setBackgroundResource(0);
        // getChildAt(0) relies on the container holding only the ImageView added in addImageView.
        ImageView imageView = (ImageView) ((ViewGroup) imageContainer).getChildAt(0);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Rebuilds all pages from the theme file. mPreviewOffset must be set beforehand, because both
     * the final step and the first decode in bindScreenImageView read it.
     */
    protected void bindScreenView() {
        // 1. remove all screen
        mPreview.removeAllScreens();
        // 2. bind all screen view
        bindScreenImageView();
        // 3. hide the seek bar if only one screen
        mPreview.setSeekBarVisibility(mPreview.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        // 4. restore the current screen
        mPreview.setCurrentScreen(mPreviewOffset);
    }

    /**
     * Fills the pages and mPreviewInfos in lock step, so index i means the same in both. At most
     * 15 previews get pages, although loadResourcePreviews can return up to 30 (three prefixes
     * times ten numbers).
     */
    private void bindScreenImageView() {
        initImageDecoder();
        mPreviewInfos.clear();
        List<String> localPreview = loadResourcePreviews();
        if (localPreview != null) {
            // With 22 extracted previews, count is 15, and the remaining 7 get no page.
            int count = Math.min(15, localPreview.size());
            ViewGroup.LayoutParams imageViewParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.resource_preview_bg);
                imageView.setLayoutParams(imageViewParams);

                String localPath = localPreview.get(i);
                // if the local cache is older than resource path, regenerate the local cache.
                File localFile = new File(localPath);
                if (localFile.exists() && localFile.lastModified() < mLastModified) {
                    localFile.delete();
                }
                addImageView(imageView);
                PreviewInfo pInfo = new PreviewInfo();
                pInfo.localPath = localPath;
                mPreviewInfos.add(pInfo);
            }

            // With no previews, one placeholder page is added without a PreviewInfo, so decoder
            // lookups never map to it and no decoding starts.
            if (count == 0) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.resource_preview_empty);
                imageView.setLayoutParams(imageViewParams);
                addImageView(imageView);
                imageView.setClickable(false);
            } else {
                // Decoding starts at the restored page. If mPreviewOffset is past the last index,
                // for example 15 with 15 pages, only the in-range neighbour 14 is loaded.
                initImageForScreenView(mPreviewOffset + 0);
            }
        }
    }

    /**
     * Opens the theme file as a zip, extracts its previews into the cache and returns their local
     * paths in prefix order. It also sets mPath and mEncodedPath, which getPreviewPathPrefix
     * needs, so it must run before any extract. On an IOException, such as a missing theme file,
     * the list holds whatever was gathered before the failure, possibly nothing.
     */
    protected ArrayList<String> loadResourcePreviews() {
        mPath = Utils.THEME_PATH + Utils.getThemeApkFileName(this);
        // A path such as a/b/c.apk becomes the folder name a_b_c.apk.
        mEncodedPath = mPath.replace('/', '_');
        ArrayList<String> preview = new ArrayList<String>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(mPath);
            for (int i = 0; i < mPrefix.length; i++) {
                String path = "preview/";
                // Empty prefixes are skipped, leaving plain preview/ as the base name.
                if (!TextUtils.isEmpty(mPrefix[i])) {
                    path += mPrefix[i];
                }
                ArrayList<String> biglist = loadPreviews(zipFile, path);
                preview.addAll(biglist);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException ", e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "IOException ", e);
                }
            }
        }
        return preview;
    }

    /**
     * Probes the numbers 0 to 9 under the base name, taking the .jpg if present and otherwise the
     * .png; a missing number does not stop the scan. With base preview/preview_icons_ and only
     * icons_0.jpg and icons_2.png present, two paths come back, in the order 0, 2.
     */
    protected ArrayList<String> loadPreviews(ZipFile zipFile, String path) {
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            if (!loadPreview(zipFile, String.format("%s%d.jpg", path, i), result)) {
                loadPreview(zipFile, String.format("%s%d.png", path, i), result);
            }
        }
        return result;
    }

    /**
     * Adds the extracted local path to result and returns true only when the entry exists; the
     * return value lets loadPreviews skip the .png probe after a .jpg hit.
     */
    protected boolean loadPreview(ZipFile zipFile, String path,
            ArrayList<String> result) {
        ZipEntry entry = zipFile.getEntry(path);
        if (entry != null) {
            result.add(extract(zipFile, entry, path));
            return true;
        }
        return false;
    }

    /**
     * Maps a zip entry to a cache file under getPreviewPathPrefix, keeping the entry's own path
     * below it, and writes the file only when no usable copy exists. The path is returned even if
     * writing failed, so callers may get a path to a file that does not exist.
     */
    protected String extract(ZipFile zipFile, ZipEntry entry, String path) {
        String localPath = getPreviewPathPrefix() + File.separator + path;
        File localFile = new File(localPath);
        // if the local cache is older than resource path, regenerate the local cache.
        if (localFile.exists() && (localFile.lastModified() < mLastModified || localFile.length() != entry.getSize())) {
            localFile.delete();
        }
        if (!localFile.exists()) {
            try {
                writeTo(zipFile.getInputStream(entry), localPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localPath;
    }

    /**
     * Copies the stream to filename, creating the parent folders first, then stamps the file with
     * the current time so the age check in extract compares against the write time. It closes the
     * input stream both on success and on an IOException. A partly written file is deleted only if
     * the failure happened while the output stream was still open.
     */
    public static void writeTo(InputStream is, String filename) {
        BufferedOutputStream os = null;
        try {
            // 509 == 0775
            MiuiFileUtils.mkdirs(new File(filename).getParentFile(), 509, -1, -1);
            InputStreamEntity entity = new InputStreamEntity(new BufferedInputStream(is), -1);
            os = new BufferedOutputStream(new FileOutputStream(filename));
            // Permissions are set right after FileOutputStream creates the file and before any
            // bytes are written.
            FileUtils.setPermissions(filename, 509, -1, -1);
            entity.writeTo(os);
            os.close();
            // Clearing os after closing tells the catch block that the output is complete, so a
            // later failure closing the input stream does not delete the finished file.
            os = null;
            is.close();
            new File(filename).setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException ", e);
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "IOException ", ex);
                }
                new File(filename).delete();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "IOException ", ex);
                }
            }
        }
    }

    /**
     * Cache folder for the current theme: PREVIEW_PATH followed by the flattened theme path,
     * passed through standardizeFolderPath. mEncodedPath must already be set.
     */
    protected String getPreviewPathPrefix() {
        return MiuiFileUtils.standardizeFolderPath(ResourceConstants.PREVIEW_PATH + mEncodedPath);
    }

    /**
     * Enqueues the companion APK download into Utils.TMP_MIHOME_APK_PATH and disables the download
     * button until DownloadReceiver reports the result. Without a network or external storage, it
     * only shows a toast.
     */
    private void downLoadFile(String url) {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.online_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!ThemeUtils.isSDcardExist()){
            Toast.makeText(this, R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi only: on other networks, the request waits in the DownloadManager queue.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        File tmpThemeApkFile = new File(Utils.TMP_MIHOME_APK_PATH);
        // 508 == 0774
        MiuiFileUtils.mkdirs(tmpThemeApkFile.getParentFile(), 508, -1, -1);
        // Fixed temporary destination; DownloadReceiver moves the finished file to its final path.
        request.setDestinationUri(Uri.fromFile(new File(Utils.TMP_MIHOME_APK_PATH)));
        iManager.enqueue(request);
        mDownloadBtn.setEnabled(false);
    }

    /**
     * Handles download-complete broadcasts. Success moves the temporary file to its final path and
     * starts installation; any other status deletes the temporary file and re-enables the button.
     */
    class DownloadReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                String downLoadFileUri = Utils.TMP_MIHOME_APK_PATH;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = iManager.query(query);
                try {
                    // An empty cursor means there is no row for that id, and nothing happens.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            // The returned path is the file that gets installed.
                            downLoadFileUri = Utils.convertToFinalFileFromTmpDowloadFile(
                                    Utils.TMP_MIHOME_APK_PATH,
                                    Utils.MIHOME_APK_PATH);
                            File downLoadFile = new File(downLoadFileUri);
                            // record download mihome2.apk success
                            Utils.recordOperationOnthemeApk(context, getPackageName(),
                                    "themeapk_download_mihome_success");
                            mDownloadBtn.setEnabled(true);
                            installApk(downLoadFile);
                        } else {
                            // On failure, downLoadFileUri still holds the temporary path, so the
                            // partial temporary file is what gets removed.
                            File downLoadFile = new File(downLoadFileUri);
                            if (downLoadFile != null && downLoadFile.exists()) {
                                downLoadFile.delete();
                            }
                            String toastMessage = getString(R.string.download_failed);
                            downloadTip(toastMessage);
                            mDownloadBtn.setEnabled(true);
                        }
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }

    /**
     * Logs success and finishes the activity once an added or changed package's data string
     * contains the expected package name.
     */
    class InstallReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
                if (intent.getDataString().contains("com.miui.mihome2")) {
                    Utils.recordOperationOnthemeApk(getApplicationContext(),getPackageName(), "themeapk_install_mihome_success");
                    finish();
                }
            }
        }
    }

    /**
     * Starts the system installer with ACTION_VIEW and the APK MIME type. It returns without
     * acting for null or for paths not ending in .apk, and logs the event before launching the
     * installer.
     */
    protected void installApk(File file) {
        if (file == null) {
            return;
        }
        if (!file.toString().endsWith(".apk")) {
            return;
        }
        Utils.recordOperationOnthemeApk(this, getPackageName(),
                "themeapk_start_install_mihome");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Registers both receivers on the first resume only. The install filter needs the package data
     * scheme because package broadcasts carry a package: URI, and a filter without it would not
     * match them.
     */
    @Override
    protected void onResume() {
        if (!mReceiversRegistered) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            registerReceiver(iDownloadReceiver, iFilter);

            IntentFilter iFilter2 = new IntentFilter();
            iFilter2.addAction("android.intent.action.PACKAGE_ADDED");
            iFilter2.addAction("android.intent.action.PACKAGE_CHANGED");
            iFilter2.addDataScheme("package");

            registerReceiver(iInstallReceiver, iFilter2);
            mReceiversRegistered = true;
        }
        super.onResume();
    }

    /**
     * Unregisters both receivers created in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (iDownloadReceiver != null) {
            unregisterReceiver(iDownloadReceiver);
        }
        if (iInstallReceiver != null) {
            unregisterReceiver(iInstallReceiver);
        }
        super.onDestroy();
    }

    /**
     * Pairs a page's cached local image path with the online path passed to the decoder.
     */
    private class PreviewInfo {
        String localPath;

        String onlinePath;
    }

    /**
     * Parses the stream as XML and returns the text of the first title element, wherever it sits
     * in the tree. It returns "" on any failure, including a document with no title element, where
     * item(0) yields null.
     */
    public String getThemeDescription(InputStream inputStream ){
        String themeName = "";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(inputStream);
            NodeList nodeList = document.getElementsByTagName("title");
            themeName = nodeList.item(0).getTextContent();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception ", e);
        }
        return themeName;
    }
    /**
     * Shows a non-cancelable dialog built from the given style and layout; the layout must contain
     * a TextView with id loadingmsg. The dialog is kept in mLoadingProgressDialog so
     * closeProgressDialog can dismiss it.
     */
    public void createCustomProgressDialog(int style ,int resorceLayout){
        mLoadingProgressDialog = new Dialog(ThemeDetailActivity.this, style);
        mLoadingProgressDialog.setContentView(resorceLayout);
        mLoading = (TextView)mLoadingProgressDialog.findViewById(R.id.loadingmsg);
        mLoading.setText(R.string.copy_mihome_msg);
        mLoadingProgressDialog.show();
        mLoadingProgressDialog.setCancelable(false);
    }
    /**
     * Dismisses and forgets the loading dialog; does nothing when none is open.
     */
    public void closeProgressDialog(){
        if(mLoadingProgressDialog != null){
            mLoadingProgressDialog.dismiss();
            mLoadingProgressDialog = null;
        }
    }
}
