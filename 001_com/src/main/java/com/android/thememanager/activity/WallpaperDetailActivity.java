/*
 * Full-screen wallpaper detail screen for the current resource and its previous and next
 * neighbours in currentGroup. A WallpaperLoader fetches or decodes bitmaps for those three pages.
 * WallpaperView shows them, and swipes in it move the selection through WallpaperPreviewCallback.
 * WallpaperDownloadCallback calls refreshPreviews when a load finishes for a visible page. Tapping
 * preview slides in a mask over the wallpaper and hides the operation bar, slider and action bar;
 * back or a touch restores them. The flipped (thumbnail) scan mode is read from shared preferences
 * in initViews and written back in onDestroy.
 */
package com.android.thememanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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

import com.android.internal.app.WindowDecorActionBar;
import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.WallpaperHelper;
import com.android.thememanager.view.HorzontalSliderView;
import com.android.thememanager.view.OnSliderChangeListener;
import com.android.thememanager.view.WallpaperView;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.util.List;

import miui.mihome.graphics.ImageUtils;
import miui.mihome.graphics.InputStreamLoader;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.util.ResourceDownloadListener;
import miui.mihome.resourcebrowser.util.WallpaperLoader;

public class WallpaperDetailActivity extends ResourceDetailActivity implements ResourceTabHost {
    private static final String PREFS_NAME = "wallpaper_scan_config";
    private static final String PREFS_KEY_SCAN_MODE = "scan_mode_thumbnail"; // true->thumnail, false->full size
    TextView downloadButton;
    private WallpaperLoader resourceLoader;
    WallpaperView wallpaperView;
    /**
     * Read from the resource context in loadIntentData, with -1 when absent. applyResource later
     * treats it as a bit mask.
     */
    long resourceType;
    private ImageView previewMask;
    View operationBar;
    private HorzontalSliderView slider;
    private ImageView menuButton;
    PopupWindow mPopupWindow;
    
    private int previewWidth2, previewHeight;  // previewWidth2 is twice the screen width except for lockscreen
    /**
     * Holds the flip state captured by showOperationBar, so hideOperationBar can flip back or
     * re-show the slider.
     */
    private boolean wasThumbnailMode = false;
    private boolean isLockscreen;
    
    GestureDetector gestureDetector;
    
    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_detail;
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();

        // A missing extra yields -1, so isLockscreen is false and the two-page preview width is
        // used.
        resourceType = ((Long)resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L)).longValue();
        // resource type 4 is the lockscreen
        isLockscreen = (resourceType == 4L);
    }

    @Override
    protected void initViews() {
        // setPackage limits this broadcast to receivers in this app's own package.
        sendBroadcast(new Intent("com.miui.mihome2_WALLPAPER_DETAIL_PREVIEW_SHOT_MAIN_SCREEN").setPackage(getPackageName()));

        Point wallpapersize = new Point();
        wallpapersize.x = getResources().getDisplayMetrics().widthPixels;
        wallpapersize.y = getResources().getDisplayMetrics().heightPixels;
        
        // For example, a 1080-pixel-wide screen gives 2160 for normal wallpapers and 1080 for the
        // lockscreen.
        previewWidth2 = wallpapersize.x * (isLockscreen? 1 : 2);
        previewHeight = wallpapersize.y;

        wallpaperView = (WallpaperView) findViewById(R.id.wallpaperView);
        wallpaperView.setScrollListener(createPreviewCallback());
        wallpaperView.setScreenSize(previewWidth2, previewHeight);
        // Flip state must be restored before the slider visibility below, because that visibility
        // depends on isFlipped.
        wallpaperView.setFlipped(readScanMode());
        
        slider = (HorzontalSliderView) findViewById(R.id.slider);
        slider.setOnSliderChangeListener(createSliderCallback());
        slider.setVisibility(isLockscreen || wallpaperView.isFlipped() ? View.INVISIBLE : View.VISIBLE);
        
        gestureDetector = new GestureDetector(this, new GestureListener(this));
        
        resourceLoader = new WallpaperLoader(3);
        // Bitmaps are sized to the preview area, so loaded images match the pages WallpaperView
        // draws.
        resourceLoader.setBitmapSize(previewWidth2, previewHeight);
        resourceLoader.setDownloadListener(createLoaderCallback());
        // The online preview width is always twice the screen width, even for the lockscreen.
        // getPreviewUrl writes this value into the "w<digits>" part of thumbnail URLs.
        resourceContext.setPreviewImageWidth(wallpapersize.x * 2);
        
        loadCurrentResource();
        
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallpaper_title_bar_bg));
        }

        operationBar = findViewById(R.id.operationBar);
        operationBar.setOnClickListener(new WallpaperDetailNoOpClickListener(this));
        
        previewMask = (ImageView)findViewById(R.id.previewMask);
        // The mask stays hidden until showOperationBar reveals it.
        previewMask.setVisibility(View.INVISIBLE);
        if (isLockscreen) {
        	previewMask.setImageResource(R.drawable.wallpaper_detail_lockscreen_mask);
        } else {
        	// If this decode fails, the mask keeps no image and showOperationBar tries the decode
        	// again.
        	Bitmap defaultWallpaper = ImageUtils.decodeBitmap(new InputStreamLoader(ThemePaths.defaultWallpaperPath), 0);
        	if (defaultWallpaper != null)
        		previewMask.setImageBitmap(defaultWallpaper);
        }
        previewMask.setScaleType(ImageView.ScaleType.FIT_XY);
        previewMask.setOnTouchListener(new PreviewTouchListener(this));

		findViewById(R.id.previewButton).setOnClickListener(new WallpaperDetailActionClickListener(this));

		downloadButton = (TextView) findViewById(R.id.downloadButton);
		downloadButton.setOnClickListener(new WallpaperApplyClickListener(this));

		findViewById(R.id.infoButton).setOnClickListener(new WallpaperInfoClickListener(this));
		
		menuButton = (ImageView)findViewById(R.id.menuButton);
		menuButton.setOnClickListener(new WallpaperMenuClickListener(this));

        // Runs last, because it needs downloadButton and menuButton to exist.
        updateLoadingState();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // nothing to do here
    }

    // the resource type doubles as a mask of what to apply
    void applyResource(long applyMask, Resource resource) {
        // The bitmap is taken from the loader cache under the meta path, then under the preview
        // cache path. It can still be null when passed to WallpaperHelper. A target whose bit is
        // not set counts as successful, so the toast reflects only the requested targets. For
        // example, mask 4 runs only saveToLocal, mask 2 only setWallpaper, and mask 6 both. Any
        // exception gives a failure toast.
        ResourcePathResolver resPaths = new ResourcePathResolver(resource, resourceContext);

        String metaPath = resPaths.getMetaPath();
        Bitmap bitmap = resourceLoader.getBitmap(metaPath);
        if (bitmap == null) {
            bitmap = resourceLoader.getBitmap(getPreviewCachePath(resource));
        }

        boolean wallpaperSuccessful, lockscreenSuccessful;
        try {
            wallpaperSuccessful = ((applyMask & 2L) != 0)? 
                    WallpaperHelper.setWallpaper(this, bitmap, Uri.fromFile(new File(metaPath))): true;
            lockscreenSuccessful = ((applyMask & 4L) != 0)? 
                    WallpaperHelper.saveToLocal(this, bitmap, Uri.fromFile(new File(metaPath))): true;
            boolean success = wallpaperSuccessful && lockscreenSuccessful; 
            ThemePaths.showThemeChangedToast(this, success);
        } catch (Exception ex) {
            Log.e("WallpaperDetailActivity", "Applying the resource failed", ex);
            ThemePaths.showThemeChangedToast(this, false);
        }
    }
    
    /**
     * Applies through WallpaperApplyTask, so the resource is applied about one second later on the
     * UI thread.
     */
    final void startApplyTask() {
        new WallpaperApplyTask(this).execute();
    }

	/**
	 * Both null and "" map to "", so views never receive null.
	 */
	final String nullToEmpty(String s) {
        return TextUtils.isEmpty(s)? "": s;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the three pages, which onStop cleared from the loader and the view.
        refreshPreviews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (resourceLoader != null) {
	        // onStop clears with false and resets the view; onDestroy clears with true.
	        resourceLoader.clearCache(false);
	        wallpaperView.reset();
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resourceLoader != null) {
            resourceLoader.clearCache(true);
        }
        // Persists the flip state here, so the next instance's readScanMode restores it.
        saveScanMode();
    }

    private boolean readScanMode() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREFS_KEY_SCAN_MODE, false);
    }

    private void saveScanMode() {
        if (wallpaperView != null) {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(PREFS_KEY_SCAN_MODE, wallpaperView.isFlipped());
            // commit writes synchronously before onDestroy returns.
            editor.commit();
        }
    }
    
    @Override
    public void onBackPressed() {
           // While the preview mask is shown, back closes the preview and restores the operation
           // bar instead of leaving the screen.
           if (previewMask.getVisibility() == View.VISIBLE)
               hideOperationBar(true);
           else
               super.onBackPressed();
    }
    
    /**
     * Returns (path, quickPreview) for the resource at the given offset, or null when the offset
     * is outside currentGroup. An existing content file, or the preview cache file when online, is
     * loaded in full with quickPreview false. Otherwise an online item with a local thumbnail
     * shows that thumbnail with quickPreview true. The larger preview URL is also queued into the
     * content path, so a later refresh can replace the thumbnail.
     */
    private Pair loadPreview(int relGroupIndex, boolean bLocalFirst) {
    	Pair pair = null;
    	boolean quickPreview = true;
        
        Resource resource = getResourceAt(relGroupIndex);
        if (resource != null) {
            int index = resourceIndex + relGroupIndex;
            
            String contentPath = new ResourcePathResolver(resource, resourceContext).getContentPath();
            // A non-empty content path whose file is absent falls back to the cached download only
            // for online resources.
            if (!TextUtils.isEmpty(contentPath) && !new File(contentPath).exists() && fromOnline) {
                contentPath = getPreviewCachePath(resource);
            }
            
            String path;
            if (contentPath != null && new File(contentPath).exists()) {
                // bLocalFirst loads without a source URL; otherwise the file is decoded directly.
                if (bLocalFirst) {
                    resourceLoader.loadBitmap(contentPath, null, index);
                } else {
                    resourceLoader.decodeBitmap(contentPath, index, true);
                }
                path = contentPath;
                quickPreview = false;
            } else {
                path = getLocalThumbnailPath(resource);
                if (fromOnline && path != null && new File(path).exists()) {
                    resourceLoader.loadBitmap(path, getOnlineThumbnailPath(resource), index);
                } else {
                    // With no usable thumbnail, the page waits on the content path, which may not
                    // exist yet.
                    path = contentPath;
                    quickPreview = false;
                }
                
                String url = getPreviewUrl(resource);
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contentPath)) {
                    resourceLoader.loadBitmap(contentPath, url, index);
                }
            }
            pair = new Pair(path, quickPreview);
        }
        return pair;
    }

    /**
     * Only the first thumbnail entry is used; a missing list, an empty list or a null entry gives
     * null.
     */
    String getLocalThumbnailPath(Resource resource) {
    	List thumbnails = resource.getThumbnails();
        if (thumbnails != null && thumbnails.size() > 0) {
            PathEntry pe = (PathEntry) thumbnails.get(0);
            if (pe != null) {
                return pe.getLocalPath();
            }
        }
        return null;
    }

    private String getOnlineThumbnailPath(Resource resource) {
        List thumbnails = resource.getThumbnails();
        if (thumbnails != null && thumbnails.size() > 0) {
            PathEntry pe = (PathEntry) thumbnails.get(0);
            if (pe != null) {
                return pe.getOnlinePath();
            }
        }
        return null;
    }

    String getPreviewCachePath(Resource resource) {
        // The cache file is named by online id inside the preview cache folder.
        return resourceContext.getPreviewCacheFolder() + File.separator + resource.getOnlineId();
    }

    String getPreviewUrl(Resource resource) {
        String url = getOnlineThumbnailPath(resource);
        // Only the first "w" followed by digits is replaced. With width 1440, ".../w300/a.jpg"
        // becomes ".../w1440/a.jpg".
        if (url != null)
        	url = url.replaceFirst("w\\d+", "w" + resourceContext.getPreviewImageWidth());
        return url;
    }
    
    /**
     * Leaves a page alone only when no bitmap is ready, the page already holds this index and it
     * already has a bitmap. A finished thumbnail is therefore not blanked while the full image is
     * still loading.
     */
    private void updatePreview(int relGroupIndex, boolean bLocalFirst) {
        Pair pair = loadPreview(relGroupIndex, bLocalFirst);
        boolean quickPreview = (pair != null)? ((Boolean)pair.second).booleanValue(): false;
        Bitmap previewBitmap = resourceLoader.getBitmap(pair != null? (String)pair.first : null);
        int index = resourceIndex + relGroupIndex;
        
        boolean available = previewBitmap != null || (wallpaperView.getPageId(relGroupIndex) != index) || !wallpaperView.hasPageBitmap(relGroupIndex);
        if (!available) {
        	return;
        }
        
        // valid is false for offsets beyond either end of the group, such as -1 at the first item.
        boolean valid = index >= 0 && index < currentGroup.size();
        wallpaperView.setPageBitmap(relGroupIndex, previewBitmap, index, valid, quickPreview);
    }

    /**
     * Sets the loader's center first, then updates the current, next and previous pages in that
     * order, and redraws once at the end.
     */
    final void refreshPreviews() {
        if (resourceLoader != null) {
        	resourceLoader.setCenterIndex(resourceIndex);
        	updatePreview(0, true);
        	updatePreview(1, true);
        	updatePreview(-1, true);
            wallpaperView.invalidate();
        }
    }
    
    /**
     * A load path belongs to a resource when it equals its meta path, preview cache path or local
     * thumbnail path. A null resource never matches.
     */
    private boolean isSameResource(Resource res, String path) {
        boolean same = false;
        if (res != null) {
            if (TextUtils.equals(new ResourcePathResolver(res, resourceContext).getMetaPath(), path)) {
                same = true;
            } else if (TextUtils.equals(getPreviewCachePath(res), path)) {
                same = true;
            } else if (TextUtils.equals(getLocalThumbnailPath(res), path)) {
                same = true;
            }
        }
        return same;
    }
    
    /**
     * True when the path belongs to any of the three pages currently shown.
     */
    final boolean isCurrentResource(String path) {
        return isSameResource(this.getResourceAt(0), path) || isSameResource(this.getResourceAt(1), path) || isSameResource(this.getResourceAt(-1), path);
    }

    private Resource getResourceAt(int relGroupIndex) {
        int i = resourceIndex + relGroupIndex;
        // For example, with resourceIndex 0, offset -1 gives index -1 and returns null.
        return (i >= 0 && i < currentGroup.size())? (Resource) currentGroup.get(i): null;
    }

    @Override
    protected void downloadResourceDetail(int relGroupIndex) {
        // Nothing to do here
    }

    @Override
    protected void updatePreviews() {
        refreshPreviews();
    }

    @Override
    protected void updateLoadingState() {
        // Does nothing until the views and model exist. A non-empty meta path naming an existing
        // file switches the button to apply and enables the menu; otherwise it shows download and
        // disables the menu.
        if (downloadButton != null && resourceModel != null && menuButton != null) {
            boolean localRes = !TextUtils.isEmpty(resourceModel.getMetaPath()) && (new File(resourceModel.getMetaPath())).exists();
            downloadButton.setText(localRes? R.string.resource_apply: R.string.resource_download);
            downloadButton.setEnabled(true);
            menuButton.setEnabled(localRes);
        }
    }
    
    private com.android.thememanager.view.WallpaperScrollListener createPreviewCallback() {
        return new WallpaperPreviewCallback(this);
    }
    
    private ResourceDownloadListener createLoaderCallback() {
        return new WallpaperDownloadCallback(this);
    }

    private OnSliderChangeListener createSliderCallback() {
        return new SliderListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored and reported unconsumed until the wallpaper view is ready.
        boolean isResponsive = wallpaperView.isReady();
        boolean consumed = isResponsive ? gestureDetector.onTouchEvent(event): false;
        
        if (isResponsive) {
            final int action = event.getAction();
            // whenever user lifts a finger, notify the preview view
            if (action == MotionEvent.ACTION_UP) {
                wallpaperView.startSnap();
            }
        }
                    
        return consumed;
    }
    
    /**
     * Opens the full preview. It decodes the default wallpaper if the mask is still empty, and
     * drops thumbnail mode while remembering it. The mask slides in from the right over 300 ms,
     * and the bar and slider hide.
     */
    final void showOperationBar() {
        if (previewMask.getDrawable() == null) {
        	Bitmap defaultWallpaper = ImageUtils.decodeBitmap(new InputStreamLoader(ThemePaths.defaultWallpaperPath), 0);
        	if (defaultWallpaper != null)
        		previewMask.setImageBitmap(defaultWallpaper);
        }

        wasThumbnailMode = wallpaperView.isFlipped();
        if (wasThumbnailMode) {
            wallpaperView.toggleFlip(!wasThumbnailMode);
        }
        previewMask.startAnimation(createTimedAnimation(/* isAlpha */ false, /* isFadeIn */ true, previewMask.getWidth(), 0, 300L));
        previewMask.setVisibility(View.VISIBLE);
        setOperationBarVisible(false);
        setSliderVisible(false);
    }
    
    /**
     * Reverses showOperationBar: it flips back to thumbnail mode if that was active, otherwise it
     * shows the slider again. back passes true to animate the mask out.
     */
    void hideOperationBar(boolean animation) {
        previewMask.setVisibility(View.INVISIBLE);
        if (animation) {
            previewMask.startAnimation(createTimedAnimation(/* isAlpha */ false, /* isFadeIn */ false, previewMask.getWidth(), 0, 200L));
        }
        setOperationBarVisible(true);
        if (wasThumbnailMode) {
            wallpaperView.toggleFlip(wasThumbnailMode);
        } else {
            setSliderVisible(true);
        }
    }
    
    void showSliderIfAllowed(boolean visible) {
        // Hiding is always allowed; showing is refused while the view is flipped.
        if (!visible || !wallpaperView.isFlipped()) {
            setSliderVisible(visible);
        }
    }
        
    /**
     * The lockscreen never shows the slider. Otherwise the slider fades only when its visibility
     * actually changes, so repeated calls do not restart the animation.
     */
    void setSliderVisible(boolean visible) {
        if (isLockscreen) {
            slider.setVisibility(View.INVISIBLE);
        } else {
            int status = visible? View.VISIBLE: View.INVISIBLE;
            if (slider.getVisibility() != status) {
                slider.startAnimation(createAnimation(true, visible, 0, 0));
                slider.setVisibility(status);
            }
        }
    }
    
    void setOperationBarVisible(boolean visible) {
    	// The bar slides in from, or out to, its own top offset. The shade fades and then copies
    	// the bar's visibility.
    	operationBar.startAnimation(createAnimation(false, visible, 0, operationBar.getTop()));
    	operationBar.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
        View shade = findViewById(R.id.operatorAreaShade);
        shade.startAnimation(createAnimation(true, visible, 0, 0));
        shade.setVisibility(operationBar.getVisibility());
    	// The action bar's built-in show/hide animation is turned off on both the pre-ICS and
    	// later implementations.
    	if (SdkUtils.isBeforeIcs()) {
    	    ((com.actionbarsherlock.internal.app.ActionBarImpl)getSupportActionBar()).setShowHideAnimationEnabled(false);
    	} else {
            ((WindowDecorActionBar)getActionBar()).setShowHideAnimationEnabled(false);
    	}
    	actionBar = getSupportActionBar();
        if (visible) {
        	if (actionBar != null) 
        		actionBar.show();
        } else {
        	if (actionBar != null)
        		actionBar.hide();
        }
    }
    
    private Animation createAnimation(boolean isAlpha, boolean isFadeIn, int startOffsetW, int startOffsetH) {
        return createTimedAnimation(isAlpha, isFadeIn, startOffsetW, startOffsetH, 200L);
    }
    
    /**
     * Alpha mode fades 0 to 1 in and 1 to 0 out. Translate mode moves from the offset to 0 in and
     * from 0 to the offset out. Both use the given duration.
     */
    private Animation createTimedAnimation(boolean isAlpha, boolean isFadeIn, int startOffsetW, int startOffsetH, long duration) {
        Animation animation;
        if (isAlpha) {
            float alphaStart = 0, alphaEnd = 1;
            if (isFadeIn) {
                alphaStart = 0;
                alphaEnd = 1;
            } else {
                alphaStart = 1;
                alphaEnd = 0;
            }
            animation = new AlphaAnimation(alphaStart, alphaEnd);
        } else {
            int fromXType = Animation.ABSOLUTE;
            float fromXValue = isFadeIn? startOffsetW: 0;
            int toXType = Animation.ABSOLUTE;
            float toXValue = isFadeIn? 0: startOffsetW;
            
            int fromYType = Animation.ABSOLUTE;
            float fromYValue = isFadeIn? startOffsetH: 0;
            int toYType = Animation.ABSOLUTE;
            float toYValue = isFadeIn? 0: startOffsetH;
            
            animation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        }
        animation.setDuration(duration);
        return animation;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result goes to WallpaperHelper first. RESULT_OK then closes this screen; any
        // other result code leaves it open.
        WallpaperHelper.onCropResult(this, requestCode, resultCode);
        switch (resultCode) {
            case RESULT_OK:
                finish();
                return;
            case RESULT_CANCELED:
                return;
        }
    }
}
