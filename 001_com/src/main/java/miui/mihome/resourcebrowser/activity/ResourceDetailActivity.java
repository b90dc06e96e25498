/*
 * Detail screen for one resource taken from a list of data groups: it resolves the group and index
 * from the intent, or builds a single external resource for view intents, then loadCurrentResource
 * binds the title, the info page, the operation bar and a horizontally paged set of preview
 * images. Preview pages are kept in step with previewEntries, whose slot 0 is null while the info
 * page occupies screen 0, and a WallpaperLoader fills only the current page and its neighbours.
 * Tapping a preview starts showAnimator through playEnterAnimation; enterFullscreen and
 * hideActionBar switch to a fullscreen mode that drops the info page and restyles each page, and
 * exitFullscreen reverses both. A back press in fullscreen plays hideAnimator instead of leaving.
 * onDestroy stops the loader, cancels held tasks and unregisters the import handler.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.app.WindowDecorActionBar;
import com.android.launcher2.DeviceUtils;
import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeResourceUtils;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.controller.online.OnlineListListener;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.UiHelper;
import miui.mihome.resourcebrowser.util.WallpaperLoader;
import miui.mihome.resourcebrowser.view.ResourceCallbacks;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;
import miui.mihome.resourcebrowser.view.ResourceScreenView;
import miui.mihome.resourcebrowser.widget.DataGroup;
import miui.mihome.task.ManagedTask;

public class ResourceDetailActivity extends ThemeBaseActivity implements OnlineListListener, ResourceCallbacks {
    protected FrameLayout infoLayout;
    protected boolean hasInfoView;
    ResourceScreenView previewView;
    private int previewWidth;
    /**
     * Screen index that updatePreviews returns to and loadPreviewsAround centers on after a
     * rebuild; restored from saved state under PREVIEW_INDEX, otherwise 0.
     */
    private int previewIndex;
    WallpaperLoader previewLoader;
    protected ImageView coverView;
    protected com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator showAnimator;
    private boolean hasPreviewBackground;
    private int previewBackGroundRes;
    private ViewGroup.LayoutParams previewLayoutParams;
    /**
     * Set by hideActionBar and cleared by exitFullscreen; it decides whether back exits fullscreen
     * and whether a focus gain reapplies the top padding.
     */
    private boolean isFullscreen;
    /**
     * groupIndex picks a DataGroup in dataGroups and resourceIndex an item inside it; both are
     * saved across recreation.
     */
    protected int groupIndex;
    protected int resourceIndex;
    protected List dataGroups;
    public DataGroup currentGroup;
    public boolean fromOnline;
    /**
     * True only with exactly one group holding one resource; it stops loadMoreIfNeeded from
     * paging.
     */
    protected boolean singleResource;
    public Resource resource;
    protected boolean loadingMore;
    protected ResourceManager resourceBrowser;
    protected ResourceContext resourceContext;
    public ResourceControllerManager resourceController;
    /**
     * Read from REQUEST_SOURCE_TYPE with default 1; the value 2 marks the list as online and sets
     * fromOnline.
     */
    protected int sourceType;
    protected ResourceOperationHandler operationHandler;
    protected ResourceImportHandler importHandler;
    protected com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator hideAnimator;
    public ResourcePathResolver resourceModel;
    protected ResourceStatusResolver resourceInfoModel;
    protected ResourceOperationView operationView;
    RequestUrl requestUrl;
    /**
     * Parallel to previewView's screens: index i holds the PathEntry for screen i, and a null at 0
     * stands for the info page, so screen and entry indexes match.
     */
    List previewEntries = new ArrayList();
    // begin fullscreen preview properties
    private ViewGroup.LayoutParams fullscreenLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Fills its parent; used for each preview image inside its FrameLayout and for the info
     * content inside infoLayout.
     */
    private ViewGroup.LayoutParams previewImageLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Any ManagedTask held here is cancelled, and the set cleared, in onDestroy.
     */
    final Set runningTasks = new HashSet();
    public com.actionbarsherlock.app.ActionBar actionBar;
    /**
     * 20dp converted to pixels in onCreate and added to the action bar height to get the content's
     * top padding.
     */
    private int statusBarOffset = 0;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before the content view is set, so the overlay features
        // are requested ahead of super.onCreate; they are skipped on the single device DeviceUtils
        // checks for.
        if (!DeviceUtils.isMeizuM040()) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }
        super.onCreate(savedInstanceState);

        // For example 40px at a display density of 2.0.
        statusBarOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20,
                getResources().getDisplayMetrics());
        // The shared ResourceManager keeps context and controller across screens; missing pieces
        // are built here, but only the controller and the application context are stored back on
        // it.
        resourceBrowser = ResourceManager.getInstance();
        resourceContext = resourceBrowser.getResourceContext();
        if (resourceContext == null) {
            resourceContext = createResourceContext(new ResourceContext());
        }
        resourceController = resourceBrowser.getController();
        if (resourceController == null) {
            resourceController = createResourceController(resourceContext);
            resourceBrowser.setController(resourceController);
        }
        if (resourceBrowser.getApplicationContext() == null) {
            resourceBrowser.setApplicationContext(getApplicationContext());
        }
        // Writing the saved group and index into the intent lets loadIntentData read them the same
        // way as on a first launch.
        if (savedInstanceState != null) {
            previewIndex = savedInstanceState.getInt("PREVIEW_INDEX");
            if (savedInstanceState.containsKey("REQUEST_RES_GROUP")) {
                getIntent().putExtra("REQUEST_RES_GROUP",
                        savedInstanceState.getInt("REQUEST_RES_GROUP"));
                getIntent().putExtra("REQUEST_RES_INDEX",
                        savedInstanceState.getInt("REQUEST_RES_INDEX"));
            }
        }
        // loadIntentData may call finish on unusable input; views and the first resource are set
        // up only when it did not.
        loadIntentData();
        if (!isFinishing()) {
            initViews();
            loadCurrentResource();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.resource_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // operationHandler stays null if onCreate stopped early, so the refresh is skipped then.
        if (operationHandler != null) {
            // only a resource on the phone has rights to check; one still in the store shows its bar
            if (operationHandler.isLocal2()) {
                operationHandler.onDownload();
            }
            operationView.refreshState();
        }
    }

    /**
     * Used only when the shared manager has no context; builds one from the intent through
     * ResourceHelper and can be overridden like the other factory methods.
     */
    protected ResourceContext createResourceContext(ResourceContext resourceContext) {
        return ResourceHelper.buildResourceContext(resourceContext, getIntent(), this);
    }

    protected ResourceControllerManager createResourceController(
            ResourceContext resourceContext) {
        return new ResourceControllerManager(resourceContext);
    }

    /**
     * Fills dataGroups, groupIndex, resourceIndex and currentGroup, finishing the activity when no
     * usable group results. A VIEW intent yields a one-group, one-item list built from a
     * serialized Resource extra or, failing that, from a metadata file named by an id extra; any
     * other intent points into the list held by ResourceManager.
     */
    protected void loadIntentData() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Resource externalResource = getExternalResource();
            if (externalResource == null) {

                // With no serialized resource, a fresh context is filled from the intent and
                // installed on the shared manager before the metadata file is read.
                ResourceManager rm = ResourceManager.getInstance();
                rm.setApplicationContext(getApplicationContext());
                ResourceContext context = ThemeResourceUtils.fillResourceContext(
                        new ResourceContext(), intent, getApplicationContext());

                rm.setResourceContext(context);
                ObjectFileStore resourcePersistence = new ObjectFileStore(context);
                try {
                    String importDir = intent.getStringExtra(ThemeImportHandler.localIdKey);
                    // Falls back to the older name extra, turned into an id by
                    // ResourceHelper.getResourceId.
                    if (TextUtils.isEmpty(importDir)) {
                        // check if importDir is passed as old intent value
                        String oldImportDir = intent.getStringExtra(StartMihomeBroadcastReceiver.themeNameExtra);
                        if (!TextUtils.isEmpty(oldImportDir)) {
                            importDir = ResourceHelper.getResourceId(oldImportDir);
                        }
                    }
                    if (!TextUtils.isEmpty(importDir)) {
                        // The file is META_DIR plus the id plus ".mrm"; isInsideDir rejects ids
                        // whose canonical path leaves META_DIR, such as one containing "../", and
                        // a PersistenceException is printed, so both cases leave externalResource
                        // null.
                        File metaFile = new File(ThemePaths.META_DIR + importDir + ".mrm");
                        if (isInsideDir(metaFile, ThemePaths.META_DIR)) {
                            externalResource = resourcePersistence.buildResource(metaFile);
                        }
                    }
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
            // Nothing to show, so the activity closes before any view work.
            if (externalResource == null) {
                finish();
                return;
            }
            dataGroups = new ArrayList();
            DataGroup group = new DataGroup();
            group.add(externalResource);
            dataGroups.add(group);
            groupIndex = 0;
            resourceIndex = 0;
        } else {
            dataGroups = resourceBrowser.getResources();
            groupIndex = intent.getIntExtra("REQUEST_RES_GROUP", 0);
            resourceIndex = intent.getIntExtra("REQUEST_RES_INDEX", 0);
        }
        // The activity ends when there are no groups, when groupIndex is past the end (index 2
        // with 2 groups), or when the chosen group is null or empty. resourceIndex is not checked
        // here; loadCurrentResource does nothing for an index past the group's end.
        if (dataGroups == null || dataGroups.isEmpty()) {
            finish();
        } else if (dataGroups.size() <= groupIndex) {
            finish();
        } else {
            currentGroup = (DataGroup) dataGroups.get(groupIndex);
            if (currentGroup == null || currentGroup.isEmpty()) {
                finish();
            } else {
                sourceType = intent.getIntExtra("REQUEST_SOURCE_TYPE", 1);
                fromOnline = (sourceType == 2);
                singleResource = dataGroups.size() == 1 && currentGroup.size() == 1;
                // The import handler is registered only on this successful path, which is why
                // onDestroy checks it for null.
                importHandler = createImportHandler();
                importHandler.register();
                requestUrl = (RequestUrl) intent.getSerializableExtra("REQUEST_LIST_URL");
            }
        }
    }

    /**
     * Compares canonical paths so ".." segments and symbolic links are resolved first, and appends
     * a separator to the base so a prefix sibling does not match: with base /a/meta, /a/meta/f
     * passes while /a/meta2/f fails. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wires the action bar, animators, the paged preview view, the optional info page and the
     * operation bar; it must run before loadCurrentResource, which needs previewView,
     * operationHandler and previewLayoutParams.
     */
    protected void initViews() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        coverView = (ImageView) findViewById(R.id.coverview);
        initAnimators();
        previewView = (ResourceScreenView) findViewById(R.id.previews);
        previewView.setOverScrollRatio(0.2f);
        previewView.setOvershootTension(0f);
        previewView.setScreenAlignment(2);
        previewView.setPageChangeListener(new PageChangeListener(this));
        FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        paras.setMargins(0, 0, 0, 30);
        previewView.setSeekBarLayoutParams(paras);

        Point displaySize = new Point();
        displaySize.x = getResources().getDisplayMetrics().widthPixels;
        // Page width comes from the screen width through ResourceHelper and is also stored in
        // resourceContext; every page, the info page included, uses that width at full height.
        previewWidth = ResourceHelper.getPreviewWidth(displaySize.x);
        resourceContext.setPreviewImageWidth(previewWidth);
        previewLayoutParams = new ViewGroup.LayoutParams(previewWidth,
                ViewGroup.LayoutParams.FILL_PARENT);

        // Only resource formats 1 and 4 get an info page; it is built once here and reinserted as
        // screen 0 by each rebuildPreviews call.
        hasInfoView = resourceContext.getResourceFormat() == 1
                || resourceContext.getResourceFormat() == 4;
        if (hasInfoView) {
            View resInfoContainerView = getLayoutInflater().inflate(R.layout.resource_detail_info, null);
            infoLayout = new FrameLayout(this);
            // Same 6/0/6/60 padding that setupPreviewView gives image pages.
            infoLayout.setPadding(6, 0, 6, 60);
            infoLayout.addView(resInfoContainerView, previewImageLayoutParams);
            infoLayout.setLayoutParams(previewLayoutParams);
        }
        operationView = (ResourceOperationView) findViewById(R.id.operationBar);
        operationView.setListener(this);
        // The handler gets the shared controller and is registered with addListener; its resource
        // is set for each item in updateLoadingState.
        operationHandler = createOperationHandler(operationView);
        operationHandler.setController(resourceController);
        addListener(operationHandler);
    }

    // what if this methods invoked after loading previews
    protected void setPreviewBackground(int res) {
        // Only images made by later rebuildPreviews calls use this, getting the background plus a
        // padding from resource_perview_font_padding.
        hasPreviewBackground = true;
        previewBackGroundRes = res;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Top padding of bar height plus status offset is reapplied on each focus gain while not
        // in fullscreen.
        if (hasFocus) {
            if (actionBar != null && !isFullscreen) {
                LinearLayout childroot = (LinearLayout) findViewById(R.id.childroot);
                childroot.setPadding(0, getActionBarOffset(), 0, 0);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // previewView is null when onCreate stopped early, so only the indexes are saved then.
        if (previewView != null) {
            outState.putInt("PREVIEW_INDEX", previewView.getCurrentScreenIndex());
        }
        outState.putInt("REQUEST_RES_GROUP", groupIndex);
        outState.putInt("REQUEST_RES_INDEX", resourceIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Null when the extra is absent, which sends loadIntentData to the metadata-file path.
     */
    protected Resource getExternalResource() {
        return (Resource) getIntent().getSerializableExtra("REQUEST_EXTERNAL_RESOURCE");
    }

    protected ResourceOperationHandler createOperationHandler(ResourceOperationView operationView) {
        return new ResourceOperationHandler(this, resourceContext, operationView);
    }

    /**
     * Asks for the next page of an online list once the shown item is among the last five: with 20
     * items, index 15 or higher starts a search at offset 20. Local, single-item or loadingMore
     * lists are left alone.
     */
    protected void loadMoreIfNeeded() {
        int size = currentGroup.size();
        if (resourceIndex >= size - 5 && !loadingMore && fromOnline && !singleResource) {
            int offset = size;
            downloadResourceList(offset);
        }
    }

    /**
     * Both moves stay inside currentGroup, rebind the whole screen for the new item and may then
     * fetch more items.
     */
    public void showPrevious() {
        if (resourceIndex > 0) {
            resourceIndex--;
            loadCurrentResource();
            loadMoreIfNeeded();
        }
    }

    public void showNext() {
        int size = currentGroup.size();
        if (resourceIndex < size - 1) {
            resourceIndex++;
            loadCurrentResource();
            loadMoreIfNeeded();
        }
    }

    /**
     * Order matters: resource and resolvers are set first, the detail task starts, then
     * updateLoadingState hands the resource to operationHandler before bindResourceInfo and
     * updatePreviews read it. An index at or past the group's size does nothing.
     */
    protected void loadCurrentResource() {
        if (resourceIndex < currentGroup.size()) {
            resource = (Resource) currentGroup.get(resourceIndex);
            resourceModel = new ResourcePathResolver(resource, resourceContext);
            resourceInfoModel = new ResourceStatusResolver(resource);
            downloadResourceDetail(resourceIndex);
            updateLoadingState();
            bindResourceInfo();
            updatePreviews();
        }
    }

    protected void downloadResourceList(int offset) {
        ResourceSearchTask task = new ResourceSearchTask(this);
        task.setOffset(offset);
        // Id embeds the offset, e.g. "downloadList-20" for offset 20.
        task.setId("downloadList-" + offset);
        task.execute(new Integer[]{offset});
    }

    /**
     * requestId is the resource's index in currentGroup; the task gets that Resource and the same
     * index as its request id.
     */
    protected void downloadResourceDetail(int requestId) {
        Resource lastResCtrl = (Resource) currentGroup.get(requestId);
        ResourceDetailLoadTask task = new ResourceDetailLoadTask(this);
        task.setRequestId(requestId);
        task.setId("downloadDetail-" + requestId);
        task.execute(new Resource[]{lastResCtrl});
    }

    /**
     * For online lists the content is hidden behind the loading view until the detail has arrived;
     * local lists keep the layout's visibility.
     */
    protected void updateLoadingState() {
        operationHandler.setResource(resource);
        if (fromOnline) {
            if (isResourceReady()) {
                findViewById(R.id.loading_detail).setVisibility(View.GONE);
                findViewById(R.id.childroot).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.loading_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.childroot).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An online resource counts as loaded once it has a positive updated time; local ones are
     * always ready.
     */
    protected boolean isResourceReady() {
        return !fromOnline || resource.getUpdatedTime() > 0;
    }

    /**
     * The title is always set; the info page fields are filled only when the info page exists and
     * the resource is ready.
     */
    protected void bindResourceInfo() {
        if (actionBar != null) {
            actionBar.setTitle(resource.getTitle());
        }

        if (hasInfoView && isResourceReady()) {
            String authorStr = resource.getAuthor();
            TextView author = (TextView) infoLayout.findViewById(R.id.resourceauthor);
            author.setText(authorStr);

            String designer = resource.getDesigner();
            TextView designer_text = (TextView) infoLayout.findViewById(R.id.resourcedesigner);
            designer_text.setText(designer);

            // A zero or negative time leaves the field empty rather than showing the epoch date.
            String createDate = resource.getUpdatedTime() > 0
                    ? DateFormat.getDateInstance().format(new Date(resource.getUpdatedTime()))
                    : null;
            TextView createtime = (TextView) infoLayout.findViewById(R.id.resourcemodifiedtime);
            createtime.setText(createDate);

            String version = resource.getVersion();
            TextView design = (TextView) infoLayout.findViewById(R.id.resourceversion);
            design.setText(version);

            String sizeStr = "";
            // A formatting failure leaves the size blank instead of breaking the bind.
            try {
                sizeStr = ResourceHelper.formatFileSize(resource.getSize());
            } catch (Exception ignored) {
            }
            TextView size = (TextView) infoLayout.findViewById(R.id.resourcesize);
            size.setText(sizeStr);

            String times = String.valueOf(resource.getDownloadCount());
            TextView downloadTimes = (TextView) infoLayout.findViewById(R.id.resourcedownload);
            downloadTimes.setText(times);
            // The download count stays hidden.
            ((View) downloadTimes.getParent()).setVisibility(View.GONE);

            TextView description = (TextView) infoLayout.findViewById(R.id.resourcesummary);
            String descriptionText = resource.getDescription();
            description.setText(descriptionText);
            // Only the first matching link becomes clickable: text before and after it is
            // HTML-escaped and the link is wrapped in an anchor, so Html.fromHtml treats just that
            // anchor as markup and a literal "<b>" in the text stays visible. Without a match the
            // plain text set above remains.
            if (!TextUtils.isEmpty(descriptionText)) {
                Pattern pattern = Pattern.compile("http://www\\.vendor\\.example/[A-Z,a-z,0-9,\\p{Punct},\\+]+\\.html");
                Matcher matcher = pattern.matcher(descriptionText);
                if (matcher.find()) {
                    String characters = TextUtils.htmlEncode(descriptionText.substring(0, matcher.start()));
                    String link = TextUtils.htmlEncode(matcher.group());
                    String LinkTexts = "<a href=\"" + link + "\">"
                            + link + "</a>";

                    characters += LinkTexts + TextUtils.htmlEncode(descriptionText.substring(matcher.end()));
                    description.setText(Html.fromHtml(characters));
                    description.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Rebuilds every page for the current resource, shows the page indicator only with two or more
     * screens, and returns to previewIndex.
     */
    protected void updatePreviews() {
        previewView.removeAllScreens();
        rebuildPreviews();
        previewView.setSeekBarVisibility(previewView.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        previewView.setCurrentScreen(previewIndex);
    }

    /**
     * Builds pages and previewEntries in lockstep: the info page with a null entry first, then up
     * to 4 previews when isMihomePackage is true or 15 otherwise, each a placeholder image wrapped
     * by addPreviewView. Local resources prefer their built-in preview paths; otherwise the
     * resource's preview list is used, with built-in paths as fallback when it is empty.
     */
    private void rebuildPreviews() {
        resetPreviewLoader();
        previewEntries.clear();
        // Runs after previewEntries.clear and the removeAllScreens in updatePreviews, so both
        // sides are empty here.
        checkPreviewConsistency();
        if (hasInfoView) {
            previewView.addView(infoLayout, 0);
            previewEntries.add(0, null);
            if (previewIndex == 0) {
            }
        }
        List rawEntries = resource.getPreviews();
        if (!fromOnline && resource.getBuildInPreviews() != null
                && !resource.getBuildInPreviews().isEmpty()) {
            List stringList = resource.getBuildInPreviews();
            rawEntries = new ArrayList();
            for (int i = 0; i < stringList.size(); i++) {
                PathEntry pathEntry = new PathEntry();
                pathEntry.setLocalPath((String) stringList.get(i));
                rawEntries.add(pathEntry);
            }
        }
        // An empty list falls back to built-in paths; if there are none this returns with no image
        // pages and no empty-state page.
        if (rawEntries.size() == 0) {
            List stringList = resource.getBuildInPreviews();
            if (stringList == null) {
                return;
            }
            rawEntries = new ArrayList();
            for (Object aStringList : stringList) {
                rawEntries.add(new PathEntry((String) aStringList, null));
            }
        }

        // For online items, local preview files modified before the resource's updated time are
        // deleted so the loader fetches them again, e.g. a file dated 1000 for a resource updated
        // at 2000.
        long updatedTime = resource.getUpdatedTime();
        int previewCount;
        if (isMihomePackage()) {
            previewCount = Math.min(4, rawEntries.size());
        } else {
            previewCount = Math.min(15, rawEntries.size());
        }
        for (int i = 0; i < previewCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.resource_preview_bg);
            imageView.setLayoutParams(previewImageLayoutParams);
            addPreviewView(imageView);
            if (hasPreviewBackground) {
                imageView.setBackgroundResource(previewBackGroundRes);
                int padding = (int) getResources().getDimension(R.dimen.resource_perview_font_padding);
                imageView.setPadding(padding, padding, padding, padding);
            }

            PathEntry pathEntry = (PathEntry) rawEntries.get(i);
            File localPath = new File(pathEntry.getLocalPath());
            if (fromOnline && localPath.lastModified() < updatedTime) {
                localPath.delete(); // re-download obsolete files
            }
            previewEntries.add(pathEntry);
        }
        // Entries and screens have grown together here, one entry per added page.
        checkPreviewConsistency();
        // With no previews a single empty-state page is shown without a matching entry and nothing
        // is loaded; otherwise the pages around previewIndex are fetched.
        if (previewCount == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.resource_preview_empty);
            imageView.setLayoutParams(previewImageLayoutParams);
            addPreviewView(imageView);
            imageView.setClickable(false);
        } else {
            loadPreviewsAround(previewIndex);
        }
    }

    private boolean isMihomePackage() {
        return "com.miui.mihome2".equals(getPackageName());
    }

    /**
     * Each page is a FrameLayout holding its ImageView as child 0; loadPreview, loadPreviewsAround
     * and the fullscreen helpers rely on that shape.
     */
    private void addPreviewView(ImageView imageView) {
        FrameLayout parent = new FrameLayout(this);
        parent.addView(imageView);
        setupPreviewView(parent);
        previewView.addView(parent, previewLayoutParams);
    }

    /**
     * The previous loader is stopped before a new one with its own DownloadResultListener is made,
     * so each rebuild starts with a fresh loader.
     */
    private void resetPreviewLoader() {
        if (previewLoader != null) {
            previewLoader.stop(true);
        }
        previewLoader = new WallpaperLoader(3);
        previewLoader.setDownloadListener(new DownloadResultListener(this));
    }

    /**
     * True for the loader's center page and its direct neighbours: with center 4, indexes 3 to 5
     * qualify and 6 does not.
     */
    final boolean isNearIndex(int index) {
        return Math.abs(index - previewLoader.getCenterIndex()) < 2;
    }

    /**
     * Maps a local file path back to its screen index, skipping the null info slot; returns -1
     * when no entry matches.
     */
    int findPreviewIndex(String localPath) {
        for (int i = 0; i < previewEntries.size(); i++) {
            final PathEntry entry = ((PathEntry) previewEntries.get(i));
            if (entry != null && TextUtils.equals(entry.getLocalPath(), localPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the center page first, then the next and previous ones; loadPreview drops indexes
     * outside the list, so at either end only two are requested. Every other image page gets the
     * placeholder back to drop its bitmap, skipping screen 0 when it is the info page, which has
     * no ImageView child: center 3 resets screens 1 and 5 onward.
     */
    final void loadPreviewsAround(int centerIndex) {
        previewLoader.setCenterIndex(centerIndex);
        loadPreview(centerIndex + 0);
        loadPreview(centerIndex + 1);
        loadPreview(centerIndex - 1);

        // unload preview bitmap not used
        int limit = previewView.getScreen(0) == infoLayout ? 1 : 0;
        for (int i = limit; i < previewView.getScreenCount(); i++) {
            if (i != centerIndex && i != centerIndex + 1 && i != centerIndex - 1) {
                ViewGroup page = (ViewGroup) previewView.getScreen(i);
                ((ImageView)page.getChildAt(0)).setImageResource(R.drawable.resource_preview_bg);
            }
        }
    }

    /**
     * A mismatch between entries and screens is logged and shown as a message; loadPreview loads
     * nothing while this returns false.
     */
    final boolean checkPreviewConsistency() {
        boolean result = previewEntries.size() == previewView.getScreenCount();
        if (!result) {
            String message = "Fail to check previews consistence: " + previewEntries.size()
                    + " vs " + previewView.getScreenCount();
            Log.i("MiHomeLog-Theme", message);
            UiHelper.showMessage(this, message);
        }
        return result;
    }

    /**
     * Needs an in-range, non-null entry and matching counts. A bitmap the loader already holds is
     * set at once; otherwise the loader fetches it by local and online path, tagged with the
     * screen index.
     */
    final void loadPreview(int index) {
        if (index >= 0 &&
                index < previewEntries.size() &&
                previewEntries.get(index) != null &&
                checkPreviewConsistency()) {
            PathEntry previewPath = ((PathEntry) previewEntries.get(index));
            String localPath = previewPath.getLocalPath();
            String onlinePath = previewPath.getOnlinePath();
            Bitmap image = previewLoader.getBitmap(localPath);
            if (image != null) {
                ((ImageView) ((ViewGroup) previewView.getScreen(index)).getChildAt(0)).setImageBitmap(image);
            } else {
                previewLoader.loadBitmap(localPath, onlinePath, index);
            }
        }
    }

    /**
     * Both animators act on coverView for 10ms: hideAnimator shrinks it to 70% while fading it out
     * and showAnimator does the reverse; what follows each is up to its listener.
     */
    private void initAnimators() {
        com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder scaleX =
                com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", 1, 0.7f);
        com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder scaleY =
                com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", 1, 0.7f);
        com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder alpha =
                com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", 1, 0f);
        hideAnimator = com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(coverView, scaleX, scaleY, alpha).setDuration(10);
        hideAnimator.addListener(new PreviewFadeListener(this));

        com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder scaleX2 =
                com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1);
        com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder scaleY2 =
                com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1);
        com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder alpha2 =
                com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", 0f, 1);
        showAnimator = com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(coverView, scaleX2, scaleY2, alpha2).setDuration(10);
        showAnimator.addListener(new DetailImageAnimatorListener(this));
    }

    /**
     * Undoes enterFullscreen and hideActionBar: each page gets the normal layout and preview click
     * listener again, then the info page and its null entry return at 0 and the current index
     * rises by one to stay on the same image, so fullscreen screen 2 becomes screen 3.
     */
    final void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().show();
        for (int i = 0; i < previewView.getScreenCount(); i++) {
            View view = previewView.getScreen(i);
            setupPreviewView(view);
        }
        int index = previewView.getCurrentScreenIndex();
        if (hasInfoView) {
            previewView.addView(infoLayout, 0);
            previewEntries.add(0, null);
            checkPreviewConsistency();
            previewView.setCurrentScreen(++index);
        }
        if (actionBar != null) {
            LinearLayout childroot = (LinearLayout) findViewById(R.id.childroot);
            childroot.setPadding(0, getActionBarOffset(), 0, 0);
        }
        operationView.setVisibility(View.VISIBLE);
        previewView.setSeekBarVisibility(previewView.getScreenCount() > 1 ? View.VISIBLE : View.GONE);
        previewView.setBackgroundResource(0);
        previewView.setClickable(false);
        isFullscreen = false;
    }

    /**
     * Bar height counts only from Honeycomb on; a 96px bar plus a 40px offset gives 136px of top
     * padding.
     */
    private int getActionBarOffset() {
        return (SdkUtils.isHoneycombOrLaterCompat() ?
                getSupportActionBar().getHeight() : 0) + statusBarOffset;
    }

    /**
     * Gives the preview view focus and makes it clickable without changing any layout.
     */
    final void focusPreviews() {
        previewView.requestFocus();
        previewView.setClickable(true);
    }

    protected void playExitAnimation() {
        hideAnimator.start();
    }

    private void setupPreviewView(View view) {
        view.setLayoutParams(previewLayoutParams);
        view.setPadding(6, 0, 6, 60);
        view.setBackgroundResource(0);
        ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new PreviewClickListener(this));
    }

    /**
     * Sets top padding to the bar height, makes the window fullscreen and hides the bar with its
     * show/hide animation turned off, using the platform bar or the compat bar by SDK level. The
     * pages themselves are restyled by hideActionBar.
     */
    final void enterFullscreen() {
        if (actionBar != null) {
            LinearLayout childroot = (LinearLayout) findViewById(R.id.childroot);
            childroot.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!SdkUtils.isBeforeIcs()) {
            ((WindowDecorActionBar) getActionBar()).setShowHideAnimationEnabled(false);
        } else {
            com.actionbarsherlock.internal.app.ActionBarImpl actionBar =
                    (com.actionbarsherlock.internal.app.ActionBarImpl) getSupportActionBar();
            actionBar.setShowHideAnimationEnabled(false);
        }
        getSupportActionBar().hide();
        previewView.setClickable(false);
    }

    /**
     * Removes the info page and its null entry before restyling, so restorePreviewView sees only
     * image pages, and lowers the current index by one to keep the same image. Padding then drops
     * to 0, the operation bar and indicator hide, and the background turns black.
     */
    final void hideActionBar() {
        int index = previewView.getCurrentScreenIndex();
        if (hasInfoView) {
            previewView.removeScreen(0);
            previewEntries.remove(0);
            checkPreviewConsistency();
        }
        for (int i = 0; i < previewView.getScreenCount(); i++) {
            View view = previewView.getScreen(i);
            restorePreviewView(view);
        }
        if (hasInfoView) {
            previewView.setCurrentScreen(--index);
        }
        if (actionBar != null) {
            LinearLayout childroot = (LinearLayout) findViewById(R.id.childroot);
            childroot.setPadding(0, 0, 0, 0);
        }
        operationView.setVisibility(View.GONE);
        previewView.setSeekBarVisibility(View.GONE);
        previewView.setBackgroundColor(Color.BLACK);
        previewView.requestFocus();
        previewView.setClickable(true);
        isFullscreen = true;
    }

    /**
     * Nothing plays while the info page is the current screen.
     */
    final void playEnterAnimation() {
        if (previewView.getCurrentScreenIndex() != 0 || !hasInfoView) {
            showAnimator.start();
        }
    }

    /**
     * Switches a page to full-screen layout on black with an image click that starts the exit
     * animation. Reaching the info page, or a null first entry, means pages and entries are out of
     * step, so a message is shown and the activity is recreated.
     */
    private void restorePreviewView(View view) {
        if (view != infoLayout && previewEntries.get(0) != null) {
            view.setLayoutParams(fullscreenLayoutParams);
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundColor(Color.BLACK);
            ImageView imageView = (ImageView) ((ViewGroup) view).getChildAt(0);
            imageView.setAdjustViewBounds(false);
            imageView.setOnClickListener(new ExitAnimationClickListener(this));
        } else {
            UiHelper.showMessage(this, "Wrong fullscreen state: mInfo enter fullscreen: "
                    + (view == infoLayout)
                    + " mPreviewEntry first entry is null: " + (previewEntries.get(0) == null));
            recreate();
        }
    }

    @Override
    protected void onPause() {
        // previewView is null when onCreate stopped early.
        if (previewView != null) {
            previewView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (previewLoader != null) {
            previewLoader.stop(true);
        }
        // Cancels each task still held before the set is cleared.
        Iterator iterator = runningTasks.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            ManagedTask request = (ManagedTask) iterator.next();
            request.cancel(true);
        } while (true);

        runningTasks.clear();
        // Null when loadIntentData finished early.
        if (importHandler != null) {
            importHandler.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result carrying data is passed on and this screen closes; results without data
        // are ignored.
        if (data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back plays hideAnimator instead of leaving the screen.
        if (isFullscreen) {
            playExitAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFirstEvent() {
    }

    @Override
    public void onFourthEvent() {
    }

    @Override
    public void onSixthEvent() {
    }

    @Override
    public void onSecondEvent() {
    }

    @Override
    public void onSeventhEvent() {
    }

    /**
     * For local items this event removes the resource from its group and closes the screen; online
     * lists are left as they are.
     */
    @Override
    public void onFifthEvent() {
        if (!fromOnline) {
            currentGroup.remove(resource);
            finish();
        }
    }

    @Override
    public void onThirdEvent() {
    }

    protected ResourceImportHandler createImportHandler() {
        return ResourceImportHandler.getInstance(resourceContext);
    }

    public enum LaunchSource {
        FROM_INTERNAL_LOCAL_LIST,
        FROM_INTERNAL_ONLINE_LIST,
        FROM_EXTERNAL_ONLINE_URI,
        FROM_EXTERNAL_LOCAL_URI,
        FROM_EXCHANGE_ACTION,
        FROM_UNKOWN
    }
}
