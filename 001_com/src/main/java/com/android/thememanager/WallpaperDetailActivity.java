/*
 * Detail screen that shows wallpapers as pages for the current, next and previous resources,
 * loaded through a ThemeImageLoader. Each page uses the local file if it exists, otherwise the
 * same file name under the online wallpaper folder. Failing that, it uses the first local
 * thumbnail while the full image is requested. A preview mask overlay hides the title bar,
 * operation bar and slider, and restores them on close. Applying a wallpaper writes the cached
 * bitmap to the desktop, the lock screen or both, depending on the bits of the flag.
 */
package com.android.thememanager;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.thememanager.apply.ThemeImageLoader;
import com.android.thememanager.view.HorzontalSliderView;
import com.android.thememanager.view.ScrollCallback;
import com.android.thememanager.view.WallpaperPageListener;
import com.android.thememanager.view.WallpaperView;
import com.miui.mihome2.R;

import java.io.File;
import java.util.List;

import miui.mihome.app.resourcebrowser.ResourceDetailActivity;
import miui.mihome.app.resourcebrowser.ResourcePaths;
import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.util.BitmapLoader;
import miui.mihome.app.resourcebrowser.util.DownloadListener;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;

public class WallpaperDetailActivity extends ResourceDetailActivity {
    /**
     * getOnlineWallpaperPath keeps only the file name, so "/a/b/x.jpg" maps to this folder plus
     * "x.jpg".
     */
    private static final String onlineWallpaperDir = ResourcePaths.BASE_PATH + "/online_wallpaper/";
    WallpaperView wallpaperView;
    private HorzontalSliderView slider;
    private ImageView previewMask;
    private GestureDetector gestureDetector;
    /**
     * Preview width: twice the screen width on the desktop, one screen width in lock-screen mode.
     */
    private int previewWidth2;
    private int previewHeight;
    private BitmapLoader imageLoader2;
    /**
     * Flip state of wallpaperView when the mask was shown; hidePreviewMask uses it to restore that
     * state.
     */
    private boolean wallpaperVisibleBeforeMask;

    private ImageView menuButton;
    /**
     * Defaults to -1; a value of exactly 4 switches to lock-screen mode.
     */
    long applyFlags;
    private boolean lockScreenMode;

    PopupWindow mPopupWindow;

    TextView downloadButton;/*底部导航栏下载按钮*/
    View operationBar2;/*底部导航栏*/

    View titleArea;/*顶部详情bar*/

    /**
     * Returns the "description missed" string for null or empty text.
     */
    final String descriptionOrDefault(String text) {
        return TextUtils.isEmpty(text) ? getString(R.string.description_missed) : text;
    }

    static String getOnlineWallpaperPath(String localPath) {
        File file = new File(localPath);
        return onlineWallpaperDir + file.getName();
    }

    /**
     * True if the path matches the local path, the online path or the first thumbnail of the
     * current, next or previous resource.
     */
    final boolean isSelectedPath(String path) {
        int l = -1;
        return isSameResourcePath(getResourceAt2(0), path)
                || isSameResourcePath(getResourceAt2(1), path)
                || isSameResourcePath(getResourceAt2(l), path);
    }

    private Animation createAnimation(boolean triggerAlpha, boolean show, int width, int height) {
        return createAnimation(triggerAlpha, show, width, height, 200L);
    }

    /**
     * For alpha, reverse fades from 0 to 1 and otherwise from 1 to 0. For translation, reverse
     * moves from (width, height) to (0, 0) and otherwise from (0, 0) to (width, height). For
     * example, showPreviewMask passes width w, so the mask slides in from x = w to 0.
     */
    private Animation createAnimation(boolean alpha, boolean reverse, int width, int height, long period) {
        Animation a = null;
        int fromX = 0;
        int fromY = 0;
        if (alpha) {
            float f;
            if (reverse) {
                fromX = 0;
            } else {
                fromX = 1;
            }
            f = fromX;
            a = new AlphaAnimation(f, 1.0F - f);
        } else {
            if (reverse) {
                fromX = width;
            }
            if (reverse) {
                fromY = height;
            }
            a = new TranslateAnimation(fromX, width - fromX, fromY, height - fromY);
        }
        a.setDuration(period);
        return a;
    }

    private static String getFirstPreviewPath(ResourceItem item) {
        List<String> list = (item == null ? null : item.getOnlinePreviews());
        return (list == null || list.isEmpty() ? null : list.get(0));
    }

    /**
     * The bitmap is looked up under the given path first, then under its online path. Bit 2 sets
     * the desktop wallpaper and bit 4 sets the lock wallpaper. The result is marked applied only
     * if every requested set succeeds, and any exception marks it as failed.
     */
    private void applyWallpaperImage(long flags, String path)
    {
        boolean desktopApplied = true;
        boolean lockApplied = true;
        Bitmap bitmap = imageLoader2.getCached(path);
        if(bitmap == null)
            bitmap = imageLoader2.getCached(getOnlineWallpaperPath(path));
        try {
            if((2L & flags) != 0L) {
                desktopApplied = com.android.thememanager.apply.ThemeResultHandler.setWallpaper(this, bitmap, Uri.fromFile(new File(path)));
            }

            if((flags & 4L) != 0L) {
                lockApplied = com.android.thememanager.apply.ThemeResultHandler.setLockWallpaper(this, bitmap, Uri.fromFile(new File(path)));
            }
            ThemeUtils.markApplied(this, desktopApplied && lockApplied);
        } catch (Exception exception) {
            ThemeUtils.markApplied(this, false);
        }
    }

    /**
     * Static entry point that lets other classes in the package apply a wallpaper through the
     * given activity.
     */
    static void access$1400(WallpaperDetailActivity activity, long flags, String path) {
        activity.applyWallpaperImage(flags, path);
    }

    /**
     * Null items never match.
     */
    private static boolean isSameResourcePath(ResourceItem item, String path) {
        return (item != null
                && (TextUtils.equals(item.getLocalPath(), path) || TextUtils.equals(getOnlineWallpaperPath(item.getLocalPath()), path) || TextUtils.equals(getFirstThumbnailPath(item), path)));
    }

    /**
     * Returns the path the page will show, paired with whether that path is a thumbnail; the
     * result is null when the offset has no resource. The cache index is resourceIndex plus the
     * offset.
     */
    private Pair resolvePreviewPath(int i, boolean flag) {
        Pair pair;
        ResourceItem resourceitem = getResourceAt2(i);
        if (resourceitem == null) {
            pair = null;
        } else {
            int rindex = resourceIndex + i;
            String lp = resourceitem.getLocalPath();
            // Falls back to the online copy only when an online list is present.
            if (!(new File(lp)).exists() && hasOnlineList) {
                String ls = getOnlineWallpaperPath(lp);
                lp = ls;
            }

            boolean isThumbnail = false;
            if ((new File(lp)).exists()) {
                // The flag chooses requestLoad; otherwise loadBitmap is called with true.
                if (flag) {
                    imageLoader2.requestLoad(lp, null, rindex);
                } else {
                    imageLoader2.loadBitmap(lp, rindex, true);
                }

            } else {
                // With no full image on disk, the page shows the first local thumbnail if it
                // exists. The full image is still requested at lp, with the first online preview
                // passed along.
                String thumbnailPath = getFirstThumbnailPath(resourceitem);
                String shownPath = lp;
                if (hasOnlineList && thumbnailPath != null && (new File(thumbnailPath)).exists()) {
                    imageLoader2.requestLoad(thumbnailPath, null, rindex);
                    isThumbnail = true;
                    shownPath = thumbnailPath;//图片地址变为缩略图
                }
                if (!TextUtils.isEmpty(getFirstPreviewPath(resourceitem))) {
                    imageLoader2.requestLoad(lp, getFirstPreviewPath(resourceitem), rindex);
                }
                lp = shownPath;
            }
            pair = new Pair(lp, Boolean.valueOf(isThumbnail));
        }
        return pair;
    }

    private static String getFirstThumbnailPath(ResourceItem item) {
        List<String> list = (item == null ? null : item.getLocalThumbnails());
        return (list == null || list.isEmpty() ? null : list.get(0));
    }

    static String access$2000(ResourceItem item) {
        return getFirstPreviewPath(item);
    }

    private void updatePreviewAt(int p, boolean f) {
        Pair pair = resolvePreviewPath(p, f);

        // A null pair gives a null path and no thumbnail.
        boolean isThumbnail = pair == null ? false : (Boolean) pair.second;
        String local = pair == null ? null : (String) pair.first;
        Bitmap bitmap = imageLoader2.getCached(local);
        int index = resourceIndex + p;
        // The page is updated when a bitmap is ready, when it holds a different index, or when it
        // has no wallpaper. A page already showing this index is therefore not blanked while its
        // bitmap is still loading. The fourth argument tells whether the index is inside the list.
        if (bitmap != null || wallpaperView.getPageId(p) != index || !wallpaperView.hasPageWallpaper(p)) {
            wallpaperView.setPage(p, bitmap, index, index >= 0 && index < getResourceList().size(), isThumbnail);
        }
    }

    private void initViews2() {
        setupNavigation();
        refreshResource();
        titleArea = findViewById(R.id.titleArea);
        titleArea.setOnClickListener(new PlaceholderClickListener(this));
        operationBar2 = findViewById(R.id.operationBar);
        operationBar2.setOnClickListener(new NoOpClickListener(this));
        previewMask = (ImageView) findViewById(R.id.previewMask);
        previewMask.setVisibility(4);
        if (lockScreenMode) {
            previewMask.setImageResource(R.drawable.wallpaper_detail_lockscreen_mask);
        } else {
            previewMask.setImageResource(R.drawable.wallpaper_detail_desktop_mask);
        }
        previewMask.setScaleType(ImageView.ScaleType.FIT_XY);
        previewMask.setOnTouchListener(new PreviewMaskTouchListener(this));
        findViewById(R.id.homeAsUp).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.previewButton).setOnClickListener(new ActionClickListener(this));
        downloadButton = (TextView) findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        findViewById(R.id.infoButton).setOnClickListener(new InfoClickListener(this));
        menuButton = (ImageView) findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new MenuClickListener(this));
        updateOperationBar();
    }

    final void startBackgroundLoad() {
        // Runs ClearMemoryTask with no parameters.
        ClearMemoryTask cleartask = new ClearMemoryTask(this);
        Void params[] = new Void[0];
        cleartask.execute(params);
    }

    final void refreshPreviews2() {
        // imageLoader2 is created only when onCreate finds groups, so this check covers the case
        // where the activity finished early. The current page is updated first, then the next and
        // previous pages.
        if (imageLoader2 != null) {
            imageLoader2.setCacheLimit(resourceIndex);
            updatePreviewAt(0, true);
            updatePreviewAt(1, true);
            updatePreviewAt(-1, true);
            wallpaperView.invalidate();
        }
    }

    private List getResourceList() {
        return (List) resourceGroups.get(groupIndex);
    }

    private WallpaperPageListener createWallpaperListener() {
        return new WallpaperDetailCallbackAdapter(this);
    }

    private DownloadListener createImageLoadListener() {
        return new WallpaperDownloadCallback(this);
    }


    private ScrollCallback createSliderListener() {
        return new WallpaperSliderListener(this);
    }


    final void showPreviewMask() {
        // A flipped view is unflipped while the mask shows. The mask slides in from the right over
        // 300 ms, and the bars and slider are hidden.
        wallpaperVisibleBeforeMask = wallpaperView.isFlipped();
        if (wallpaperVisibleBeforeMask) {
            wallpaperView.setFlipped(!wallpaperVisibleBeforeMask);
        }
        previewMask.startAnimation(createAnimation(false, true, previewMask.getWidth(), 0, 300L));
        previewMask.setVisibility(0);
        setTitleBarVisible(false);
        setSliderVisible(false);
    }

    /**
     * The slider is shown again only if the view was not flipped before; otherwise the flip state
     * is restored instead.
     */
    final void hidePreviewMask(boolean ifShowMaskAni) {
        previewMask.setVisibility(4);
        if (ifShowMaskAni) {
            previewMask.startAnimation(createAnimation(false, false, previewMask.getWidth(), 0, 200L));
        }

        setTitleBarVisible(true);
        if (wallpaperVisibleBeforeMask) {
            wallpaperView.setFlipped(wallpaperVisibleBeforeMask);
        } else {
            setSliderVisible(true);
        }
    }

    /**
     * Hiding is always applied; showing happens only while wallpaperView is not flipped.
     */
    final void syncSliderVisibility(boolean expecteVisiable) {
        if (!expecteVisiable || !wallpaperView.isFlipped()) {
            setSliderVisible(expecteVisiable);
        }
    }

    /**
     * In lock-screen mode the slider always stays invisible. Otherwise it fades only when its
     * visibility actually changes.
     */
    final void setSliderVisible(boolean visiable) {
        int i = 4;
        if (lockScreenMode) {
            slider.setVisibility(4);
        } else {
            if (visiable) {
                i = 0;
            }
            if (slider.getVisibility() != i) {
                slider.startAnimation(createAnimation(true, visiable, 0, 0));
                slider.setVisibility(i);
            }
        }
    }

    /**
     * The title bar slides between y = -height and 0, and the operation bar slides between 0 and
     * its top offset. Both become VISIBLE (0) or INVISIBLE (4).
     */
    final void setTitleBarVisible(boolean visiable) {
        int i = 4;
        titleArea.startAnimation(
                createAnimation(false, visiable, 0, -titleArea.getHeight()));
        titleArea.setVisibility(visiable ? 0 : 4);
        operationBar2.startAnimation(
                createAnimation(false, visiable, 0, operationBar2.getTop()));
        if (visiable) {
            i = 0;
        }
        operationBar2.setVisibility(i);
    }

    /**
     * The position is relative to resourceIndex; positions outside the current group's list give
     * null.
     */
    private ResourceItem getResourceAt2(int position) {
        int tofindposition = resourceIndex + position;
        List reslist = getResourceList();
        ResourceItem ri = null;
        if (tofindposition >= 0 && tofindposition < reslist.size()) {
            ri = (ResourceItem) reslist.get(tofindposition);
        }
        return ri;
    }

    @Override
    protected void initViews() {
        metaData.putInt("miui.mihome.app.resourcebrowser.PREVIEW_WIDTH", previewWidth2);
    }


    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Example: on a 1080×1920 screen with the default flags, the preview is 2160×1920; with
        // flag 4 it is 1080×1920.
        applyFlags = metaData.getLong("com.android.thememanager.extra_theme_apply_flags", -1L);
        lockScreenMode = applyFlags == 4L;

        Point point = new Point();
        point.x = getResources().getDisplayMetrics().widthPixels;
        point.y = getResources().getDisplayMetrics().heightPixels;
        previewWidth2 = (lockScreenMode ? 1 : 2) * point.x;
        previewHeight = point.y;
    }

    @Override
    protected boolean isFileUnusable(File file) {
        return !ResourceUtils.isWithinSizeLimit(file, 10368000);
    }

    @Override
    protected void setupNavigation() {
        previousButton = findViewById(R.id.navPrevious);
        nextButton = findViewById(R.id.navNext);
        // Navigation is bound only when the layout has a previous button.
        if (previousButton != null) {
            bindNavigation();
        }
    }

    @Override
    protected void refreshResource() {
        // Details for the current, next and previous resources are loaded before the superclass
        // refresh, and the title is set after it.
        loadResourceDetail(resourceIndex);
        loadResourceDetail(resourceIndex + 1);
        loadResourceDetail(resourceIndex - 1);
        super.refreshResource();
        TextView textview = (TextView) findViewById(R.id.title);
        if (textview != null) {
            textview.setText(resourceName);
        }
    }

    @Override
    protected void refreshPreviews() {
        refreshPreviews2();
    }

    @Override
    protected void updateOperationBar() {
        if (downloadButton != null) {
            int k;
            // An existing local file turns the button into Apply and enables the menu; otherwise
            // it offers Download and disables the menu.
            if ((new File(localPath)).exists()) {
                k = R.string.resource_apply;
                menuButton.setEnabled(true);
            } else {
                k = R.string.resource_download;
                menuButton.setEnabled(false);
            }
            downloadButton.setText(k);
            downloadButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // While the mask is visible, Back only closes it.
        if (previewMask.getVisibility() == 0) {
            hidePreviewMask(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // With no resource groups, the activity finishes before any view or loader is created.
        if (resourceGroups.isEmpty()) {
            finish();
        } else {
            setContentView(R.layout.wallpaper_detail);
            wallpaperView = (WallpaperView) findViewById(R.id.wallpaperView);
            wallpaperView.setListener(createWallpaperListener());
            wallpaperView.setScreenSize(previewWidth2, previewHeight);
            slider = (HorzontalSliderView) findViewById(R.id.slider);
            slider.setSliderListener(createSliderListener());
            slider.setVisibility(lockScreenMode ? 4 : 0);
            gestureDetector = new GestureDetector(this, new WallpaperGestureListener(this));
            // ThemeImageLoader is built with 3, sized to the preview and wired to the download
            // callback before initViews2 runs.
            imageLoader2 = new ThemeImageLoader(3);
            imageLoader2.setSize(previewWidth2, previewHeight);
            imageLoader2.setCallback(createImageLoadListener());
            initViews2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release(true) runs on destroy, while onStop uses release(false) and resets the view;
        // onStart then reloads the previews.
        if (imageLoader2 != null)
            imageLoader2.release(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshPreviews2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (imageLoader2 != null) {
            imageLoader2.release(false);
            wallpaperView.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag = false;
        // Touches are ignored while wallpaperView cannot handle them. On ACTION_UP (1) the view
        // snaps to a page.
        if (!wallpaperView.canHandleTouch()) {
            flag = false;
        } else {
            flag = gestureDetector.onTouchEvent(motionevent);
            if (motionevent.getAction() == 1) {
                wallpaperView.snapToPage();
            }
        }
        return flag;
    }

    @Override
    protected void loadResourceDetail(int position) {
        ResourceItem resourceitem = getResourceAt(position);
        // Details are loaded only for an existing item without online previews.
        if (resourceitem != null && (resourceitem.getOnlinePreviews() == null || resourceitem.getOnlinePreviews().isEmpty()))
            super.loadResourceDetail(position);
    }


}
