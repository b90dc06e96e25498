/*
 * Shows one resource from a shared ResourceSet group in detail: an optional info card, swipeable
 * preview images or a ringtone play button, an operation bar, and previous/next buttons for moving
 * through the group. onCreate reads a META_DATA bundle into fields, chooses the group and index,
 * builds the views, and then calls refreshResource. That call merges cached detail data, fills the
 * info card, updates the operation bar and rebuilds the previews. Preview screens and
 * previewEntries are kept index-aligned, and a BitmapLoader fills each image from its cache or by
 * request. Listener classes switch between this detail layout and a black full-screen layout, and
 * in online mode getting near the end of the list fetches the next page in the background.
 */
package miui.mihome.app.resourcebrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.a.g;
import com.actionbarsherlock.b.h;
import com.actionbarsherlock.internal.nineoldandroids.a.A;
import com.actionbarsherlock.internal.nineoldandroids.a.f;
import com.miui.home.util.AppConfig;
import com.miui.mihome2.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.resource.ResourceSet;
import miui.mihome.app.resourcebrowser.service.JsonResourceParser;
import miui.mihome.app.resourcebrowser.service.ResourceParser;
import miui.mihome.app.resourcebrowser.service.local.LocalResourceLoader2;
import miui.mihome.app.resourcebrowser.service.remote.MarketApi;
import miui.mihome.app.resourcebrowser.util.BatchMediaPlayer;
import miui.mihome.app.resourcebrowser.util.BitmapLoader;
import miui.mihome.app.resourcebrowser.util.DownloadItem;
import miui.mihome.app.resourcebrowser.util.MountListener;
import miui.mihome.app.resourcebrowser.util.ResourceScreenView;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;
import miui.mihome.app.resourcebrowser.util.StorageMonitor;
import miui.mihome.app.resourcebrowser.view.OperationHandler;
import miui.mihome.app.resourcebrowser.view.OperationViewStyle;
import miui.mihome.app.resourcebrowser.view.ResourceOperationView;
import miui.mihome.app.resourcebrowser.view.ResourceState;
import miui.mihome.task.FileUtil;
import miui.mihome.widget.DataGroup;

public class ResourceDetailActivity extends h implements MountListener {

    /**
     * Package part of the ResourceSet key; readArguments appends resourceSetSubpackage to it to
     * pick the shared set.
     */
    protected String resourceSetPackage;
    protected FrameLayout infoView;
    protected ResourceScreenView previewScreenView;
    protected ImageView coverView;
    /**
     * Started by playShowCover; plays the cover values in reverse, from 0.7 scale and zero alpha
     * back to full.
     */
    protected f showCoverAnimator;
    /**
     * Started by playHideCover, including when back is pressed in full-screen mode.
     */
    protected f hideCoverAnimator;
    /**
     * When set, initPreviews gives each preview image this background resource and a
     * dimension-based padding; nothing in this class sets it.
     */
    private boolean usePreviewBackground;
    private int previewBackgroundResId;
    protected View previousButton;
    /**
     * Category code read from META_DATA; 0 adds the info card as screen 0, and 2 shows a ringtone
     * button instead of image previews.
     */
    protected int resourceCategory;
    protected StorageMonitor storageMonitor;
    protected ResourceOperationView operationView;
    protected OperationHandler operationHandler;
    protected String resourceName;
    /**
     * Bundle key under which onSaveInstanceState stores the current screen index, read back into
     * previewIndex by onCreate.
     */
    private final String KEY_PREVIEW_INDEX = "PREVIEW_INDEX";
    protected LayoutInflater mInflater;
    protected String mUrl;
    protected String onlinePath;
    /**
     * Path of the current resource on disk; refreshDetailInfo resets it from LOCAL_PATH, and
     * delete, pickResource and buildOperationInfo read it.
     */
    public String localPath;
    /**
     * Width previewWidth and full height, built in initViews; used for detail-mode screens and the
     * info card.
     */
    private ViewGroup.LayoutParams previewLayoutParams;
    /**
     * Both -1 values are MATCH_PARENT, used for full-screen previews.
     */
    private ViewGroup.LayoutParams fullScreenLayoutParams = new ViewGroup.LayoutParams(-1, -1);
    private ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(-1, -1);
    protected String listCacheFolder;
    protected MarketApi marketApi;
    protected ResourceParser resourceParser;
    protected BatchMediaPlayer mediaPlayer;
    protected ImageView ringtoneButton;
    protected TextView ringtoneNameView;
    public ResourceSet resourceSet;
    protected String resourceSetSubpackage;
    /**
     * Index of the DataGroup inside resourceSet that resourceIndex points into.
     */
    public int groupIndex;
    protected int resourceIndex;
    public boolean onlineMode;
    /**
     * Read by updateNavigation together with listLoading so that no further page load is started.
     */
    protected boolean listEndReached;
    /**
     * Screen shown after refreshPreviews; restored from saved state and moved from 0 to 1 when the
     * info card takes screen 0.
     */
    protected int previewIndex;
    protected String detailCacheFolder;
    protected Bundle metaData;
    protected Handler mHandler;
    /**
     * Background tasks started here for list pages and detail data, checked before starting a task
     * so the same id is not queued twice.
     */
    protected Set runningTasks;
    protected boolean hasActionBar;
    BitmapLoader bitmapLoader;
    /**
     * One entry per preview screen, same index; the info card slot holds null so that later
     * indices line up with the screens.
     */
    List previewEntries;
    protected String resourceSetCode;
    protected View nextButton;
    protected boolean listLoading;
    /**
     * True while the black full-screen layout is shown; onBackPressed and onWindowFocusChanged
     * check it.
     */
    protected boolean fullScreen;
    protected int previewWidth;

    /**
     * Sets up collections, the handler and the shared market API and JSON parser instances before
     * onCreate runs.
     */
    public ResourceDetailActivity() {
        this.runningTasks = new HashSet();
        this.mHandler = new Handler();
        this.marketApi = MarketApi.getInstance();
        this.resourceParser = JsonResourceParser.getInstance();
        this.previewEntries = new ArrayList();
    }

    /**
     * Wraps the image in a FrameLayout so every screen has the same shape that loadPreview and
     * setupPreviewView expect: a ViewGroup whose child 0 is the ImageView.
     */
    private void addPreviewView(ImageView view) {
        FrameLayout iv = new FrameLayout(this);
        iv.addView(view);
        setupPreviewView(iv);
        this.previewScreenView.addView(iv, this.previewLayoutParams);
    }

    /**
     * Finds the preview whose local path matches, for example a finished download; the returned
     * index is also the screen index because the lists are aligned, and -1 means no match.
     */
    final int indexOfLocalPath(String path) {
        for (int i = 0; i < this.previewEntries.size(); i++) {
            ResourceEntry decodeTask = (ResourceEntry) this.previewEntries.get(i);
            if (decodeTask != null && TextUtils.equals(decodeTask.localPath, path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when i is within one of the value getCacheSize returns; for example 5 against 6 is true
     * and 5 against 7 is false.
     */
    final boolean isNearCurrent(int i) {
        return Math.abs(i - this.bitmapLoader.getCacheSize()) < 2;
    }

    /**
     * Loads the given screen first and then its two neighbours; indices outside the list, such as
     * -1 when i is 0, are ignored by loadPreview.
     */
    final void loadPreviewsAround(int i) {
        this.bitmapLoader.setCacheLimit(i);
        loadPreview(i + 0);
        loadPreview(i + 1);
        loadPreview(i - 1);
    }

    /**
     * The entry's localPath is the cache key and its displayName, the matching online preview
     * address, is passed as the load source; null entries, meaning the info card, are skipped.
     */
    final void loadPreview(int current) {
        if (current < 0 || current >= this.previewEntries.size()) {
            return;
        }

        ResourceEntry entry = (ResourceEntry) this.previewEntries.get(current);
        if (entry != null) {
            String key = entry.localPath;
            String path = entry.displayName;
            Bitmap cache = this.bitmapLoader.getCached(key);
            // A cache hit is shown at once; otherwise the loader is asked for it with the screen
            // index so the result can be placed on the right screen.
            if (cache != null) {
                ((ImageView) ((ViewGroup) this.previewScreenView.getScreen(current)).getChildAt(0)).setImageBitmap(cache);
            } else {
                this.bitmapLoader.requestLoad(key, path, current);
            }
        }
    }

    /**
     * Callers have already removed all screens; this rebuilds screens and entries together from
     * the current bundle's LOCAL_PREVIEW and ONLINE_PREVIEW lists, adding at most 15 images.
     */
    private void initPreviews() {
        resetImageLoader();
        this.previewEntries.clear();

        if (this.resourceCategory == 0) {
            // Add resource info card
            this.previewScreenView.addView(this.infoView, 0);
            this.previewEntries.add(0, null);
            // Start on the first real image rather than on the info card; a restored index above 0
            // is kept as it is.
            if (this.previewIndex == 0) {
                this.previewIndex = 1;
            }
        }

        Bundle bundle = getCurrentBundle();
        List localLists = bundle.getStringArrayList("LOCAL_PREVIEW");
        List onlineLists = bundle.getStringArrayList("ONLINE_PREVIEW");

        if (localLists != null) {
            // Previews are only checked for staleness when the resource status is 2.
            boolean flag = getCurrentResource().getStatus() == 2;
            long modifiedTime = bundle.getLong("MODIFIED_TIME");
            // At most 15 previews; with 20 local paths only the first 15 get screens.
            int size = Math.min(15, localLists.size());

            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.resource_preview_bg);
                imageView.setLayoutParams(this.imageLayoutParams);
                if (this.usePreviewBackground) {
                    imageView.setBackgroundResource(this.previewBackgroundResId);
                    int f = (int) getResources().getDimension(R.dimen.resource_perview_font_padding);
                    imageView.setPadding(f, f, f, f);
                }
                String path = (String) localLists.get(i);
                File file = new File(path);
                // Drop local previews older than the resource so they are fetched again
                if (onlineLists != null && flag && file.exists() && file.lastModified() < modifiedTime) {
                    file.delete();
                }
                addPreviewView(imageView);

                ResourceEntry resourceEntry = new ResourceEntry(this);
                resourceEntry.localPath = path;
                // The online list is read at the same index, so when it is present it must have at
                // least as many entries as the local previews used.
                resourceEntry.displayName = onlineLists != null ? (String) onlineLists.get(i) : null;
                previewEntries.add(resourceEntry);
            }
            // No local previews: show one non-clickable empty placeholder and start no loads; with
            // a null local list, nothing beyond the info card is added.
            if (size == 0) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.resource_preview_empty);
                imageView.setLayoutParams(this.imageLayoutParams);
                addPreviewView(imageView);
                imageView.setClickable(false);
            } else {
                loadPreviewsAround(previewIndex + 0);
            }
        }
    }

    /**
     * Releases any previous loader before creating a new one, so each resource shown gets a fresh
     * loader and its listener.
     */
    private void resetImageLoader() {
        if (this.bitmapLoader != null) {
            this.bitmapLoader.release(true);
        }

        this.bitmapLoader = new BitmapLoader(10);
        this.bitmapLoader.setListener(new DownloadStateListener(this));
    }

    /**
     * The hide animation takes the cover from full scale and opacity to 0.7 scale and transparent
     * over 200; the show animation runs the same values in reverse, and each has its own listener.
     */
    private void initCoverAnimations() {
        A scaleX = A.ofFloat("scaleX", new float[]{1.0f, 0.7f});
        A scaleY = A.ofFloat("scaleY", new float[]{1.0f, 0.7f});
        A alpha = A.ofFloat("alpha", new float[]{1.0f, 0.0f});
        this.hideCoverAnimator = f.ofPropertyValuesHolder(this.coverView, new A[]{scaleX, scaleY, alpha}).setDuration(200);
        this.hideCoverAnimator.addListener(new PreviewFadeInListener(this));
        scaleX = A.ofFloat("scaleX", new float[]{0.7f, 1.0f});
        scaleY = A.ofFloat("scaleY", new float[]{0.7f, 1.0f});
        alpha = A.ofFloat("alpha", new float[]{0.0f, 1.0f});
        this.showCoverAnimator = f.ofPropertyValuesHolder(this.coverView, new A[]{scaleX, scaleY, alpha}).setDuration(200);
        this.showCoverAnimator.addListener(new PreviewFadeOutListener(this));
    }

    /**
     * Leaves full screen: shows the status bar (window flag 1024 is FLAG_FULLSCREEN) and the
     * action bar, and restores detail layout on every screen.
     */
    final void enterDetailMode() {
        getWindow().clearFlags(1024);
        getSupportActionBar().show();

        // Update previews
        for (int i = 0; i < this.previewScreenView.getScreenCount(); i++) {
            setupPreviewView(this.previewScreenView.getScreen(i));
        }

        int preview = this.previewScreenView.getCurrentScreenIndex();
        // Putting the card back at 0 shifts every image right by one, so the current screen is
        // moved to preview + 1 to keep the same image in view.
        if (this.resourceCategory == 0) {
            // Add resource info card
            this.previewScreenView.addView(this.infoView, 0);
            this.previewEntries.add(0, null);
            this.previewScreenView.setCurrentScreen(preview + 1);
        }

        if (hasActionBar)
            ((LinearLayout) findViewById(R.id.childroot)).setPadding(0, getSupportActionBar().getHeight(), 0, 0);
        this.operationView.setVisibility(0);
        // Indicator is VISIBLE (0) only when there is more than one screen, otherwise GONE (8).
        this.previewScreenView.setIndicatorVisibility(this.previewScreenView.getScreenCount() > 1 ? 0 : 8);
        this.previewScreenView.setBackgroundResource(0);
        this.previewScreenView.setClickable(false);
        // Only the image listeners react in detail mode; the screen view itself is not clickable.
        this.fullScreen = false;
    }

    final void enableClicks() {
        this.previewScreenView.requestFocus();
        this.previewScreenView.setClickable(true);
    }

    final void playHideCover() {
        this.hideCoverAnimator.start();
    }

    /**
     * Enters full screen by adding FLAG_FULLSCREEN and hiding the action bar; clicks on the screen
     * view stay off until enableClicks runs.
     */
    final void hideActionBar() {
        getWindow().addFlags(1024);
        getSupportActionBar().hide();
        this.previewScreenView.setClickable(false);
    }

    /**
     * Switches to full screen: the info card and its null entry are dropped so only images remain,
     * and every screen gets the black full-screen layout.
     */
    final void exitDetailMode() {
        int preview = this.previewScreenView.getCurrentScreenIndex();
        if (this.resourceCategory == 0) {
            // Remove resource info card
            this.previewScreenView.removeScreen(0);
            this.previewEntries.remove(0);
        }

        for (int i = 0; i < this.previewScreenView.getScreenCount(); i++) {
            resetPreviewView(this.previewScreenView.getScreen(i));
        }

        // Removing screen 0 shifts images left by one; for example a view on screen 2 moves to
        // screen 1, so the same image stays shown.
        if (this.resourceCategory == 0) {
            this.previewScreenView.setCurrentScreen(preview - 1);
        }

        if (hasActionBar)
            ((LinearLayout) findViewById(R.id.childroot)).setPadding(0, 0, 0, 0);
        this.operationView.setVisibility(8);
        this.previewScreenView.setIndicatorVisibility(8);
        // -16777216 is opaque black (0xFF000000).
        this.previewScreenView.setBackgroundColor(-16777216);
        this.previewScreenView.requestFocus();
        this.previewScreenView.setClickable(true);
        this.fullScreen = true;
    }

    final void playShowCover() {
        this.showCoverAnimator.start();
    }

    /**
     * Builds a new player on each call, with the playlist taken from the current resource;
     * stopMediaPlayer drops it again.
     */
    final void startMediaPlayer() {
        this.mediaPlayer = new BatchMediaPlayer(this);
        this.mediaPlayer.setListener(new RingtonePlayerCallback(this));
        this.mediaPlayer.setPlaylist(getPlayList(getCurrentResource()));
    }

    /**
     * Stops playback and clears the field, so repeated calls and the later calls from onPause and
     * onDestroy do nothing.
     */
    private void stopMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer = null;
        }
    }

    /**
     * Detail-mode screen: width previewWidth, side and bottom padding, and an image that keeps its
     * aspect through adjustViewBounds.
     */
    private void setupPreviewView(View view) {
        view.setLayoutParams(this.previewLayoutParams);
        view.setPadding(6, 0, 6, 60);
        view.setBackgroundResource(0);
        ImageView children = (ImageView) ((ViewGroup) view).getChildAt(0);
        children.setAdjustViewBounds(true);
        children.setOnClickListener(new DetailButtonThreeClickListener(this));
    }

    /**
     * Requests one page of the list, i being the start offset and i2 the item count; cached first
     * pages are used at once, and a task downloads when the cache is missing or no longer valid.
     */
    private void loadResourceList(int i, int i2) {
        // Only fetch the page that starts right after the loaded items
        if (((DataGroup) this.resourceSet.get(this.groupIndex)).size() - i * 1 / 1 != 0) {
            return;
        }
        // Cache file name is derived from the full page URL, so each start and count pair has its
        // own file.
        String local = ResourceUtils.getCachePath(this.listCacheFolder, this.mUrl + String.format("&start=%s&count=%s", new Object[]{Integer.valueOf(i * 1), Integer.valueOf(i2)}));
        File file = new File(local);
        // Only the first page is read from cache here; it replaces the group's items, and a valid
        // cache means no download is needed.
        if (i == 0 && file.exists()) {
            List parseResourceList = resourceParser.parseResourceList(local, this.metaData);
            if (parseResourceList != null) {
                this.resourceSet.replaceGroupItems(parseResourceList, this.groupIndex);
            }
            if (ResourceUtils.isCacheValid(file)) {
                return;
            }
        }
        DetailListLoadTask detailListLoadTask = new DetailListLoadTask(this);
        detailListLoadTask.setId(new StringBuilder("list_").append(i * 1).toString());
        detailListLoadTask.setOffset(i * 1);
        // The check depends on how the task compares itself; a task already recorded as running is
        // not started again.
        if (!this.runningTasks.contains(detailListLoadTask)) {
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setUrl(this.mUrl + String.format("&start=%s&count=%s", new Object[]{Integer.valueOf(i * 1), Integer.valueOf(i2)}));
            downloadItem.setPath(local);
            this.runningTasks.add(detailListLoadTask);
            detailListLoadTask.execute(new DownloadItem[]{downloadItem});
        }
    }

    /**
     * Full-screen screen: MATCH_PARENT size, no padding, black background, and an image that fills
     * the frame instead of keeping view bounds.
     */
    private void resetPreviewView(View view) {
        view.setLayoutParams(this.fullScreenLayoutParams);
        view.setPadding(0, 0, 0, 0);
        view.setBackgroundColor(-16777216);
        ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
        imageView.setAdjustViewBounds(false);
        imageView.setOnClickListener(new DetailButtonFourClickListener(this));
    }

    /**
     * Hook for subclasses to rewrite the download URL passed to the operation bar; returns it
     * unchanged here.
     */
    protected String transformUrl(String str) {
        return str;
    }

    protected Bundle buildMetaData(Bundle bundle, String str) {
        return ResourceUtils.buildMetaData(bundle, str, this);
    }

    /**
     * Must run before refreshResource, since previews and the info card need previewScreenView,
     * infoView and previewLayoutParams.
     */
    protected void initViews() {
        this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coverView = (ImageView) findViewById(R.id.coverview);
        initCoverAnimations();
        this.previewScreenView = (ResourceScreenView) findViewById(R.id.previews);
        this.previewScreenView.setOverScrollRatio(0.2f);
        this.previewScreenView.setOvershootTension(0.0f);
        this.previewScreenView.setScreenLayoutMode(2);
        this.previewScreenView.setListener(new ResourceIndexListener(this));
        FrameLayout.LayoutParams layoutParams;
        // Indicator is centred at the bottom (gravity 81 is BOTTOM with CENTER_HORIZONTAL), 30
        // pixels up from the edge.
        layoutParams = new FrameLayout.LayoutParams(-2, -2, 81);
        layoutParams.setMargins(0, 0, 0, 30);
        this.previewScreenView.setIndicatorLayoutParams(layoutParams);

        Point point = new Point();
        point.x = getResources().getDisplayMetrics().widthPixels;
        this.previewWidth = ResourceUtils.getPreviewWidth(point.x);
        // Stored in metaData, which is passed to the resource parsers later.
        this.metaData.putInt("miui.mihome.app.resourcebrowser.PREVIEW_WIDTH", this.previewWidth);

        this.previewLayoutParams = new ViewGroup.LayoutParams(this.previewWidth, -1);
        // Category 0 gets an info card built from its own layout, padded like the preview screens
        // and just as wide.
        if (this.resourceCategory == 0) {
            View view = mInflater.inflate(R.layout.resource_detail_info, null);
            this.infoView = new FrameLayout(this);
            this.infoView.setPadding(6, 0, 6, 60);
            this.infoView.addView(view, this.imageLayoutParams);
            this.infoView.setLayoutParams(this.previewLayoutParams);
        }
    }

    /**
     * Fills the resource-set fields from metaData rather than from the bundle argument; a missing
     * subpackage defaults to ".single".
     */
    protected void readArguments(Bundle bundle) {
        this.resourceSetPackage = this.metaData.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_PACKAGE");
        this.resourceSetSubpackage = this.metaData.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_SUBPACKAGE");
        this.resourceSetCode = this.metaData.getString("miui.mihome.app.resourcebrowser.RESOURCE_SET_CODE");
        this.resourceCategory = this.metaData.getInt("miui.mihome.app.resourcebrowser.RESOURCE_SET_CATEGORY");
        if (this.resourceSetSubpackage == null) {
            this.resourceSetSubpackage = ".single";
        }
        this.resourceSet = ResourceSet.getOrCreate(this.resourceSetPackage + this.resourceSetSubpackage);
        this.mUrl = this.metaData.getString("miui.mihome.app.resourcebrowser.LIST_URL");
        // Online mode is on only when a list URL is given; it enables page loading and changes
        // what delete does.
        this.onlineMode = this.mUrl != null;
    }

    @Override
    public boolean onOptionsItemSelected(g item) {
        // 16908332 is android.R.id.home, the action bar home button.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the local resource record in the current group and redraws the info card from the
     * result.
     */
    public void saveResourceItem(String str) {
        ResourceUtils.updateLocalResource(str, (DataGroup) this.resourceSet.get(this.groupIndex), 0);
        refreshDetailInfo();
    }

    public void onResourceChanged(String str) {
    }

    protected ResourceItem getResourceAt(int i) {
        List list = (List) this.resourceSet.get(this.groupIndex);
        // Out-of-range indices give null instead of throwing, so getCurrentResource and
        // getCurrentBundle can return null.
        return (i < 0 || i >= list.size()) ? null : (ResourceItem) list.get(i);
    }

    protected void apply() {
    }

    protected String buildPath(String str, int i, int i2) {
        return ResourceUtils.buildPath(str, i, i2);
    }

    /**
     * Creates the handler that reacts to operation bar actions, seeded with the current state from
     * buildOperationInfo.
     */
    protected OperationHandler createOperationController(ResourceOperationView resourceOperationView) {
        return new DetailOperationListener(this, this, resourceOperationView, buildOperationInfo());
    }

    @Override
    public void onOperationStateChanged(boolean z) {
        ResourceUtils.handleStorageChange(this);
    }

    /**
     * A cache file counts as unusable whenever ResourceUtils judges it not valid;
     * loadResourceDetail then downloads it again.
     */
    protected boolean isFileUnusable(File file) {
        return !ResourceUtils.isCacheValid(file);
    }

    /**
     * Used for VIEW intents: loads the file at the intent data path and wraps its bundle in a
     * ResourceItem, or returns null when the loader returns null.
     */
    protected ResourceItem loadResourceFromIntent() {
        ResourceItem resourceItem = null;
        this.localPath = getIntent().getData().getPath();
        LocalResourceLoader2 loader = LocalResourceLoader2.load(this, this.localPath, null);
        if (loader != null) {
            ResourceItem resourceItem2 = new ResourceItem();
            resourceItem2.loadFromBundle(loader.getBundle());
            resourceItem = resourceItem2;
        }
        return resourceItem;
    }

    /**
     * Copies paths and name from the current bundle into fields, then fills the info card for
     * category 0; buildOperationInfo reads these fields, so this must run before it.
     */
    protected void refreshDetailInfo() {
        Bundle currentBundle = getCurrentBundle();
        if (currentBundle != null) {
            this.onlinePath = currentBundle.getString("ONLINE_PATH");
            this.localPath = currentBundle.getString("LOCAL_PATH");
            this.resourceName = currentBundle.getString("NAME");
            if (this.hasActionBar) {
                getSupportActionBar().setTitle(this.resourceName);
            }
            if (this.resourceCategory == 0) {
                String str = currentBundle.getString("AUTHOR");
                if (TextUtils.isEmpty(str)) {
                    str = getString(R.string.description_missed);
                }
                ((TextView) this.infoView.findViewById(R.id.resourceauthor)).setText(str);

                str = currentBundle.getString("DESIGNER");
                if (TextUtils.isEmpty(str)) {
                    str = getString(R.string.description_missed);
                }
                ((TextView) this.infoView.findViewById(R.id.resourcedesigner)).setText(str);
                ((TextView) this.infoView.findViewById(R.id.resourcemodifiedtime)).setText(DateFormat.getDateInstance().format(Long.valueOf(currentBundle.getLong("MODIFIED_TIME"))));
                ((TextView) this.infoView.findViewById(R.id.resourceversion)).setText(currentBundle.getString("VERSION"));
                // Size
                str = currentBundle.getString("SIZE");
                // A SIZE that parses as an integer is shown formatted; anything else, including
                // null, is shown as stored.
                try {
                    str = ResourceUtils.formatSize(Integer.parseInt(str));
                } catch (Exception e) {
                }
                ((TextView) this.infoView.findViewById(R.id.resourcesize)).setText(str);
                ((TextView) this.infoView.findViewById(R.id.resourcedownload)).setText(currentBundle.getString("DOWNLOAD_COUNT"));
            }
        }
    }

    protected String getRingtoneLabel() {
        return "";
    }

    protected OperationViewStyle createOperationMenu() {
        return null;
    }

    /**
     * Snapshot of the current resource for the operation bar; localPath must be non-null here
     * because startsWith is called on it.
     */
    protected ResourceState buildOperationInfo() {
        ResourceState resourceState = new ResourceState();
        resourceState.inLocalPage = !this.onlineMode;
        resourceState.localPath = this.localPath;
        resourceState.downloadUrl = transformUrl(this.onlinePath);
        resourceState.downloadSavePath = this.localPath;
        resourceState.title = this.resourceName;
        resourceState.uiVersion = getCurrentResource().getPlatformVersion();
        // Status 1 marks an available update; resources under /system are not deletable.
        resourceState.hasUpdate = getCurrentResource().getStatus() == 1;
        resourceState.allowDelete = this.localPath.startsWith("/system") ? false : true;
        resourceState.isPicker = this.metaData.getBoolean("miui.mihome.app.resourcebrowser.USING_PICKER");
        return resourceState;
    }

    /**
     * Puts previous and next image buttons in the action bar, right padded by 10 dp (unit 1 is
     * COMPLEX_UNIT_DIP); without an action bar no buttons are made.
     */
    protected void setupNavigation() {
        if (hasActionBar) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(0, 0, (int) TypedValue.applyDimension(1, 10.0f, getResources().getDisplayMetrics()), 0);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.preview_previous);
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(-2, -2));
            this.previousButton = imageView;
            imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.preview_next);
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(-2, -2));
            this.nextButton = imageView;
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(linearLayout, new com.actionbarsherlock.b.f(-2, -2, 21));
            bindNavigation();
        }
    }

    /**
     * Order matters: detail data is merged into the item first so the info card, the operation
     * state and the previews all read the merged bundle.
     */
    protected void refreshResource() {
        loadResourceDetail(this.resourceIndex);
        refreshDetailInfo();
        updateOperationBar();
        refreshPreviews();
    }

    protected void refreshPreviews() {
        this.previewScreenView.removeAllScreens();
        // Category 2 gets a single ringtone screen, and any running playback from the previous
        // resource is stopped.
        if (this.resourceCategory == 2) {
            setupRingtoneButton();
            stopMediaPlayer();
        } else {
            initPreviews();
        }
        this.previewScreenView.setIndicatorVisibility(this.previewScreenView.getScreenCount() > 1 ? 0 : 8);
        this.previewScreenView.setCurrentScreen(this.previewIndex);
    }

    protected List getPlayList(ResourceItem resourceItem) {
        return ResourceUtils.getPlayList(this, resourceItem);
    }

    /**
     * Removes the cache folder kept for the local resource, named by the path with '/' turned to
     * '_', so "/sdcard/a/b.mtz" becomes the folder "_sdcard_a_b.mtz"; an empty path does nothing.
     */
    public void delete() {
        if (!TextUtils.isEmpty(this.localPath)) {
            // Remove the cached data kept for this local resource
            String str = this.localPath;
            String str2 = ResourcePaths.LOCAL_CACHE_FOLDER;
            deleteRecursively(new File(str2 + str.replace('/', '_')));
            // Online the item stays in the list with status 2 and the bar is refreshed; locally
            // the page is closed.
            if (this.onlineMode) {
                getCurrentResource().getBundle().putInt("STATUS", 2);
                updateOperationBar();
            } else {
                finish();
            }
        }
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory.
     */
    private static void deleteRecursively(File file) {
        boolean isLink;
        try {
            // A path whose canonical form differs from its canonical parent plus its name is
            // treated as a link and only removed itself, not walked into; an IOException is
            // treated the same way.
            File parent = file.getAbsoluteFile().getParentFile();
            isLink = parent != null && !file.getCanonicalFile().equals(
                    new File(parent.getCanonicalFile(), file.getName()));
        } catch (java.io.IOException e) {
            isLink = true;
        }
        if (!isLink && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Returns the chosen path and track id to the caller with RESULT_OK (-1), adding a ringtone
     * URI for category 2, and closes the page.
     */
    public void pickResource() {
        Intent intent = new Intent();
        intent.putExtra("miui.mihome.app.resourcebrowser.PICKED_RESOURCE", this.localPath);
        intent.putExtra("miui.mihome.app.resourcebrowser.TRACK_ID", this.metaData.getString("miui.mihome.app.resourcebrowser.TRACK_ID"));
        if (this.resourceCategory == 2) {
            intent.putExtra("android.intent.extra.ringtone.PICKED_URI", ResourceUtils.getRingtoneUri(this.localPath));
        }
        setResult(-1, intent);
        finish();
    }

    protected void bindNavigation() {
        this.previousButton.setOnClickListener(new DetailButtonOneClickListener(this));
        this.nextButton.setOnClickListener(new DetailButtonTwoClickListener(this));
        updateNavigation();
    }

    /**
     * Enables previous above index 0 and next below the last index, then maybe fetches the next
     * page.
     */
    protected void updateNavigation() {
        int size = ((DataGroup) this.resourceSet.get(this.groupIndex)).size();
        this.previousButton.setEnabled(this.resourceIndex > 0);
        this.nextButton.setEnabled(this.resourceIndex < size + -1);
        // Load the next page when getting close to the end of the list
        if (this.resourceIndex < size + -5 || this.listLoading || !this.onlineMode || this.listEndReached) {
            return;
        }
        loadResourceList(size, 30);
    }

    /**
     * metaData is updated after moving so the stored index follows the shown resource.
     */
    public void showPreviousResource() {
        if (this.resourceIndex > 0) {
            this.resourceIndex--;
            refreshResource();
            updateNavigation();
            this.metaData.putInt("miui.mihome.app.resourcebrowser.RESOURCE_INDEX", this.resourceIndex);
        }
    }

    public void showNextResource() {
        // Stops at the last item of the group, so the index never passes size - 1.
        if (this.resourceIndex >= ((DataGroup) this.resourceSet.get(this.groupIndex)).size() - 1) {
            return;
        }
        this.resourceIndex++;
        refreshResource();
        updateNavigation();
        this.metaData.putInt("miui.mihome.app.resourcebrowser.RESOURCE_INDEX", this.resourceIndex);
    }

    public Bundle getCurrentBundle() {
        ResourceItem currentResource = getCurrentResource();
        return currentResource == null ? null : currentResource.getBundle();
    }

    public ResourceItem getCurrentResource() {
        return getResourceAt(this.resourceIndex);
    }

    /**
     * Adds a centred ringtone layout as the only screen; its button is INVISIBLE (4) when there is
     * no local file to play.
     */
    protected void setupRingtoneButton() {
        View inflate = mInflater.inflate(R.layout.resource_detail_ringtone, null);
        this.previewScreenView.addView(inflate, new FrameLayout.LayoutParams(-2, -2, 17));
        this.ringtoneButton = (ImageView) inflate.findViewById(R.id.ringtonebutton);
        this.ringtoneButton.setOnClickListener(new RingtonePlayClickListener(this));
        if (TextUtils.isEmpty(this.localPath)) {
            this.ringtoneButton.setVisibility(4);
        }
        if (this.metaData.getBoolean("miui.mihome.app.resourcebrowser.SHOW_RINGTONE_NAME", false)) {
            this.ringtoneNameView = (TextView) inflate.findViewById(R.id.ringtonename);
            this.ringtoneNameView.setVisibility(0);
            this.ringtoneNameView.setText(getRingtoneLabel());
        }

    }

    public void onRingtoneChanged() {
    }

    /**
     * The operation view and its handler are created once, on first use, and later calls only push
     * the new state.
     */
    protected void updateOperationBar() {
        if (this.operationHandler == null) {
            this.operationView = (ResourceOperationView) findViewById(R.id.operationBar);
            this.operationHandler = createOperationController(this.operationView);
            this.operationView.bindHandler(this.operationHandler, createOperationMenu());
        }
        this.operationHandler.updateResource(buildOperationInfo());
    }

    /**
     * In full screen, back plays the cover hide animation instead of leaving the page.
     */
    @Override
    public void onBackPressed() {
        if (!this.fullScreen) {
            super.onBackPressed();
        } else {
            playHideCover();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(9);
        requestWindowFeature(10);
        setContentView(R.layout.resource_detail);
        Intent intent = getIntent();
        if (intent != null) {
            this.metaData = intent.getBundleExtra("META_DATA");
        }
        // With no META_DATA extra, metadata is built from the intent action and stored back on the
        // intent so later reads find it.
        if (this.metaData == null) {
            this.metaData = buildMetaData(new Bundle(), intent.getAction());
            intent.putExtra("META_DATA", this.metaData);
        }
        readArguments(this.metaData);
        // A VIEW intent replaces the whole shared set with one group holding only the opened file;
        // a file that cannot be loaded closes the page.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            ResourceItem loadResourceFromIntent = loadResourceFromIntent();
            if (loadResourceFromIntent == null) {
                finish();
                return;
            }
            this.resourceSet.clear();
            DataGroup dataGroup = new DataGroup();
            dataGroup.add(loadResourceFromIntent);
            this.resourceSet.add(dataGroup);
            this.groupIndex = 0;
            this.resourceIndex = 0;
        } else {
            this.groupIndex = this.metaData.getInt("miui.mihome.app.resourcebrowser.RESOURCE_GROUP");
            this.resourceIndex = this.metaData.getInt("miui.mihome.app.resourcebrowser.RESOURCE_INDEX");
        }
        // An empty set has nothing to show, so the page finishes.
        if (!this.resourceSet.isEmpty()) {
            // A ringtone type of 0 or more is applied; the default -1 leaves it unchanged.
            int intExtra = this.metaData.getInt("android.intent.extra.ringtone.TYPE", -1);
            if (intExtra >= 0) {
                ResourceUtils.setRingtoneType(this, intExtra);
            }
            this.storageMonitor = StorageMonitor.getInstance(this);
            this.storageMonitor.addListener(this);
            this.listCacheFolder = FileUtil.appendSeparator(FileUtil.appendSeparator(this.metaData.getString("miui.mihome.app.resourcebrowser.CACHE_LIST_FOLDER")) + this.resourceSetCode);
            this.detailCacheFolder = FileUtil.appendSeparator(ResourcePaths.DETAIL_CACHE_FOLDER + this.resourceSetCode);
            this.hasActionBar = getSupportActionBar() != null;
            if (this.hasActionBar) {
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            // The restored preview index must be set before refreshResource, which passes it to
            // refreshPreviews.
            if (savedInstanceState != null) {
                this.previewIndex = savedInstanceState.getInt(KEY_PREVIEW_INDEX);
            }
            initViews();
            setupNavigation();
            refreshResource();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees what onCreate and later calls set up; each field is checked because onCreate may
        // have finished early.
        if (this.storageMonitor != null) {
            this.storageMonitor.removeListener(this);
        }
        stopMediaPlayer();
        if (this.bitmapLoader != null) {
            this.bitmapLoader.release(true);
        }
        if (this.operationHandler != null) {
            this.operationHandler.onActivityDestroy();
        }
        super.onDestroy();
    }

    /**
     * Playback stops whenever the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        stopMediaPlayer();
        if (this.operationHandler != null) {
            this.operationHandler.onPause();
        }
        if (this.previewScreenView != null) {
            this.previewScreenView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current screen index, which counts the info card at 0 when it is present.
        if (this.previewScreenView != null) {
            bundle.putInt(KEY_PREVIEW_INDEX, this.previewScreenView.getCurrentScreenIndex());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In detail mode, the root is padded by the action bar height each time focus is gained,
        // when the app's overlay setting is on.
        if (hasFocus && hasActionBar && !fullScreen) {
            if (AppConfig.isActionBarOverlay()) {
                ((LinearLayout) findViewById(R.id.childroot)).setPadding(0, getSupportActionBar().getHeight(), 0, 0);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Merges any cached detail JSON for the item into its bundle, then downloads new detail data
     * when the cache is unusable; items without an id are skipped.
     */
    protected void loadResourceDetail(int resourceAt) {
        String id = null;
        ResourceItem resourceAt2 = getResourceAt(resourceAt);
        if (resourceAt2 != null) {
            id = resourceAt2.getId();
        }
        if (!TextUtils.isEmpty(id)) {
            String detailsUrl = this.marketApi.getDetailsUrl(id);
            String str = this.detailCacheFolder + id;
            File file = new File(str);
            if (file.exists()) {
                ResourceItem parseResourceItem = this.resourceParser.parseResourceItem(str, this.metaData);
                if (parseResourceItem != null) {
                    resourceAt2.loadFromBundle(parseResourceItem.getBundle());
                }
            }
            if (isFileUnusable(file)) {
                DetailResourceLoadTask detailResourceLoadTask = new DetailResourceLoadTask(this, resourceAt);
                // The task id is "detail_" plus the resource id, so two requests for one resource
                // share an id.
                detailResourceLoadTask.setId("detail_" + id);
                if (!this.runningTasks.contains(detailResourceLoadTask)) {
                    this.runningTasks.add(detailResourceLoadTask);
                    DownloadItem downloadItem = new DownloadItem();
                    downloadItem.setUrl(detailsUrl);
                    downloadItem.setPath(str);
                    detailResourceLoadTask.execute(new DownloadItem[]{downloadItem});
                }
            }
        }
    }
}
