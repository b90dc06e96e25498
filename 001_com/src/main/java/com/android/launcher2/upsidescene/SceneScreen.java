/*
 * Hosts a layered scene (background, foreground, a horizontally scrollable layer, a dock and an
 * edit-mode bottom bar) and coordinates touch, edit mode and content binding across those layers.
 * onFinishInflate must run first: it looks up the child views, gives each a back-reference to this
 * screen and creates the scale detector. attachLauncher then supplies the launcher and widget
 * host, and bindScene hands each layer its part of the scene data. Touches pass through
 * dispatchTouchEvent and onInterceptTouchEvent, where a long press toggles edit mode, events go to
 * the scale detector, and vertical swipes open the menu or collapse the status bar. Edits act on
 * currentPage, and the scene is saved when edit mode is left; scrolling of the scrollable layer is
 * mirrored onto the background and foreground by syncScrollOffsets.
 */
package com.android.launcher2.upsidescene;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherAppWidgetHost;
import com.android.launcher2.gadget.GadgetInfo;
import com.miui.home.util.DeviceConfig;
import com.miui.mihome2.R;

import java.util.Collection;

public class SceneScreen extends FrameLayout {
    /**
     * Vertical distance in pixels that a single-finger move must exceed from its start before
     * onInterceptTouchEvent treats it as a swipe; every constructor copies it into swipeThreshold.
     */
    private static final int SWIPE_Y_THRESHOLD = 160;

    private FixedScreen foregroundScreen;
    private FixedScreen backgroundScreen;
    ScrollableScreen scrollableScreen;
    private FixedScreen dockScreen;
    EditBottomBar editBottomBar;
    private SceneContentView sceneContent;

    Launcher launcher;
    SceneData scene;

    private AppWidgetManager appWidgetManager;
    private LauncherAppWidgetHost appWidgetHost;
    private ScaleGestureDetector scaleDetector;
    AppsSelectView appsSelectView;

    private float touchDownX;
    private float touchDownY;
    private int touchSlop;
    private int swipeThreshold;
    /**
     * Sprite view recorded for the current gesture through setPendingPage. It is cleared on each
     * ACTION_DOWN and whenever a second finger appears, and it becomes the selection when edit
     * mode is entered or when the apps picker opens with nothing selected.
     */
    private SpriteView pendingPage;
    /**
     * Sprite view that the widget, gadget, apps and clear operations act on; null means nothing is
     * selected, and updateBottomBar then shows a size of 0 by 0.
     */
    private SpriteView currentPage;
    boolean scaleInProgress;
    /**
     * Scale applied to sceneContent in edit mode; it stays 0 until the first enterEditMode
     * computes it, and it is kept after that.
     */
    private float editScale;
    /**
     * While true, syncScrollOffsets does not forward scroll progress to the launcher; showScene
     * and lockAnimation set it, and unlockAnimation and hideScene clear it.
     */
    private boolean isAnimating;
    /**
     * Drag layer offsets captured in showScene, which lockAnimation later replays to the launcher.
     */
    private float launcherOffsetX;
    private float launcherOffsetY;
    /**
     * Set once a long press has toggled edit mode, so that onInterceptTouchEvent keeps the rest of
     * that gesture; it is reset on the next ACTION_DOWN.
     */
    private boolean longPressHandled;

    // Open Gesture Related fields
    private int lastGestureAction;
    /**
     * Y position where the tracked single-finger swipe started; 0 means no swipe is being tracked,
     * so a touch at exactly y 0 starts tracking on the following event.
     */
    private float gestureStartY;

    private boolean editMode = false;

    public SceneScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeThreshold = SWIPE_Y_THRESHOLD;
    }

    public SceneScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeThreshold = SWIPE_Y_THRESHOLD;
    }

    public SceneScreen(Context context) {
        super(context);
        swipeThreshold = SWIPE_Y_THRESHOLD;
    }

    /**
     * Reapplies the scene already held in scene to every layer by running bindScene again.
     */
    final void reload() {
        bindScene(scene);
    }

    /**
     * Shows the span of the selected item in the bottom bar, or 0 by 0 when nothing is selected; a
     * selected sprite that is not a SpannedItem leaves the bar unchanged.
     */
    private void updateBottomBar() {
        if (currentPage == null) {
            editBottomBar.selectSize(0, 0);
        } else {
            Sprite sprite = currentPage.getSprite();
            if (sprite instanceof SpannedItem) {
                SpannedItem item = (SpannedItem) sprite;
                editBottomBar.selectSize(item.getSpanX(), item.getSpanY());
            }
        }
    }

    /**
     * Called before the current page's content is replaced or cleared, so any widget id it held is
     * released. currentPage must be non-null and hold a SpannedItem, otherwise the cast or the
     * call throws.
     */
    private void checkPageNotEmpty() {
        SpannedItem spannedItem = (SpannedItem) currentPage.getSprite();
        // Content type 2 holds an app widget whose id has to be released
        if (spannedItem.getContentType() == 2) {
            appWidgetHost.deleteAppWidgetId(spannedItem.getShortcut().getId());
        }
    }

    /**
     * Allocates a widget id and binds it to the provider; if the bind is refused, the id is
     * released and nothing is added. A provider with a configure activity gets that activity
     * started for result with request code 11; otherwise an intent carrying the id is built and
     * passed straight to onWidgetConfigured.
     */
    void addWidget(AppWidgetProviderInfo providerInfo) {
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        try {
            appWidgetManager.bindAppWidgetId(appWidgetId, providerInfo.provider);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        if (providerInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(providerInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            launcher.startActivityForResult(intent, 11);
        } else {
            String pkg = providerInfo.provider.getPackageName();
            String cls = providerInfo.provider.getClassName();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // When the provider's package or class name is missing, the intent becomes a
            // create-shortcut request labelled with the provider label instead of naming a
            // component; onWidgetConfigured reads only the id extra in either case.
            if (pkg == null || cls == null) {
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, providerInfo.label);
            } else {
                intent.setClassName(pkg, cls);
            }
            onWidgetConfigured(intent);
        }
    }

    /**
     * Must be called before any widget operation or intercepted touch, since launcher,
     * appWidgetHost and appWidgetManager stay null until then.
     */
    public void attachLauncher(Launcher launcher) {
        this.launcher = launcher;
        appWidgetHost = launcher.getWidgetHost();
        appWidgetManager = AppWidgetManager.getInstance(mContext);
    }

    boolean exitEditModeOnScale(ScaleGestureDetector detector) {
        if (isInEditMode()) {
            exitEditMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the current page's content with the gadget. The old widget id is released first,
     * then the item creates a shortcut for the gadget id, and the id that call returns is written
     * back into info.
     */
    void bindGadget(GadgetInfo info) {
        checkPageNotEmpty();
        SpannedItem contentData = (SpannedItem) currentPage.getSprite();
        info.id = contentData.createShortcut(info.getGadgetId());
        currentPage.updateContent();
    }

    boolean enterEditModeOnScale(ScaleGestureDetector detector) {
        if (!isInEditMode()) {
            enterEditMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tears the view down in a fixed order and nulls every child reference, so no other method
     * that touches these children may be called afterwards.
     */
    public void release() {
        sceneContent.clearScene();
        sceneContent = null;
        scrollableScreen.release();
        scrollableScreen = null;
        backgroundScreen.reset();
        backgroundScreen = null;
        foregroundScreen.reset();
        foregroundScreen = null;
        dockScreen.reset();
        dockScreen = null;
        editBottomBar.reset();
        editBottomBar = null;
        removeAllViews();
    }

    /**
     * Releases any widget id held by the current page's item, fills the item with the given ids
     * and refreshes its view.
     */
    public void addGadgets(Collection ids) {
        checkPageNotEmpty();
        SpannedItem page = (SpannedItem) currentPage.getSprite();
        page.fillWidgets(ids);
        currentPage.updateContent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            longPressHandled = scaleInProgress = false;
            pendingPage = null;
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        }
        if (!scrollableScreen.isDragging()) {
            scaleDetector.onTouchEvent(ev);
        }
        if (ev.getPointerCount() > 1) {
            pendingPage = null;
            cancelLongPress();
        } else {
            int touchMoveDistX = (int) Math.abs(ev.getX() - touchDownX);
            int touchMoveDistY = (int) Math.abs(ev.getY() - touchDownY);
            if (touchMoveDistX > touchSlop || touchMoveDistY > touchSlop) {
                cancelLongPress();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * scene is stored first because the children read it back through getScene, for example
     * ScrollableScreen.getPageCount; onFinishInflate must already have run.
     */
    public void bindScene(SceneData newScene) {
        this.scene = newScene;
        foregroundScreen.setScreen(scene.getTypeThreeItem());
        backgroundScreen.setScreen(scene.getTypeTwoItem());
        scrollableScreen.addPageView(scene.getTypeOneItem());
        dockScreen.setScreen(scene.getTypeFourItem());
    }

    public void setPendingPage(SpriteView pendingPage) {
        this.pendingPage = pendingPage;
    }

    /**
     * Shrinks the content from its top-left corner so the bottom bar fits below it, widens
     * sceneContent by the inverse factor so the scaled view still spans the screen, and scrolls
     * the dock to keep it centred. editScale is fixed on first use; for example, a height of 1280
     * with a 200 px bar gives (1280 - 200 + 1) / 1280 ≈ 0.8445.
     */
    public void enterEditMode() {
        editMode = true;

        if (editScale == 0) {
            editScale = (getHeight() - editBottomBar.getBackgroundHeight() + 1.0F) / getHeight();
        }
        if (DeviceConfig.supportsPropertyAnimation()) {
            sceneContent.setPivotX(0);
            sceneContent.setPivotY(0);
        }
        // Property animations are used where the device supports them; otherwise a view animation
        // runs, and fillAfter keeps the scaled state after it ends.
        if (DeviceConfig.supportsPropertyAnimation()) {
            sceneContent.animate().setInterpolator(new LinearInterpolator()).scaleX(editScale)
                    .scaleY(editScale).setListener(new ScreenAnimatorAdapter(this));
        } else {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(new ScaleAnimation(1, editScale, 1, editScale));
            animationSet.setInterpolator(new LinearInterpolator());
            animationSet.setDuration(getResources().getInteger(
                    android.R.integer.config_longAnimTime));
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new ScreenAnimationEndListener(this));
            sceneContent.startAnimation(animationSet);
        }
        // For example, a width of 720 at scale 0.8445 gives 852, so the dock scrolls to -(852 -
        // 720) / 2 = -66.
        int widthToAnim = (int) (sceneContent.getWidth() / editScale);
        sceneContent.animateOverWidth(widthToAnim);
        int scrollXOffset = -(widthToAnim - sceneContent.getWidth()) / 2;
        com.actionbarsherlock.internal.nineoldandroids.animation.Animator dockAnim = com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator.ofInt(
                dockScreen, "scrollX", new int[]{scrollXOffset});
        dockAnim.setInterpolator(new LinearInterpolator());
        dockAnim.start();

        editBottomBar.setVisibility(View.VISIBLE);
        scrollableScreen.enterEditMode();
        dockScreen.startChildren();
        // The view recorded for the gesture that entered edit mode becomes the selection; a null
        // pendingPage clears the selection.
        setCurrentPage(pendingPage);
    }

    /**
     * Saves the scene before animating back to full scale, full width and a dock scroll of 0, and
     * then returns the layers to their normal state; currentPage is left as it was.
     */
    public void exitEditMode() {
        editMode = false;
        scene.save();
        if (DeviceConfig.supportsPropertyAnimation()) {
            sceneContent.animate().scaleX(1).scaleY(1)
                    .setListener(new ScreenAnimatorListener(this));
        } else {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(new ScaleAnimation(editScale, 1, editScale, 1));
            animationSet.setDuration(getResources().getInteger(
                    android.R.integer.config_longAnimTime));
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new HideAnimationListener(this));
            sceneContent.startAnimation(animationSet);
        }
        sceneContent.animateOverWidth(getWidth());
        scrollableScreen.exitEditMode();
        com.actionbarsherlock.internal.nineoldandroids.animation.Animator anim = com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator.ofInt(
                dockScreen, "scrollX", new int[]{0});
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        dockScreen.stopChildren();
    }

    /**
     * Reads the widget id from the extras, defaulting to -1, and stores it on the current page's
     * item after the previous id is released; getExtras returns null for an intent without extras,
     * and the call here would then throw.
     */
    public void onWidgetConfigured(Intent data) {
        checkPageNotEmpty();
        int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        SpannedItem contentData = (SpannedItem) currentPage.getSprite();
        contentData.setShortcutId(appWidgetId);
        currentPage.updateContent();
    }

    /**
     * The new view and the previous view are both asked to update their backgrounds, and then the
     * bottom bar shows the span of the new selection.
     */
    public void setCurrentPage(SpriteView newPage) {
        SpriteView lastPage = currentPage;
        currentPage = newPage;
        if (currentPage != null) {
            currentPage.updateBackground();
        }
        if (lastPage != null) {
            lastPage.updateBackground();
        }
        updateBottomBar();
    }

    @Override
    public boolean isInEditMode() {
        return editMode;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing when the intent has no extras or when no page is selected.
     */
    public void passExtrasToPage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && currentPage != null) {
            currentPage.restoreGadgetState(extras);
        }
    }

    /**
     * Only one picker exists at a time. With no selection it falls back to pendingPage, and if the
     * selection is still null or not a SpannedItem at that point, the call throws.
     */
    public void showAppsSelect() {
        if (appsSelectView == null) {
            appsSelectView = (AppsSelectView) LayoutInflater.from(mContext).inflate(
                    R.layout.upside_apps_select, null);
            if (currentPage == null) {
                setCurrentPage(pendingPage);
            }
            appsSelectView.bindScene(this, (SpannedItem) currentPage.getSprite());
            addView(appsSelectView);
        }
    }

    public void hideAppsSelect() {
        if (appsSelectView != null) {
            removeView(appsSelectView);
            appsSelectView = null;
        }
    }

    /**
     * Counts as showing only while the picker is attached to a window and visible, not just while
     * it exists.
     */
    public boolean isAppsSelectShowing() {
        return appsSelectView != null && appsSelectView.getWindowToken() != null
                && appsSelectView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sceneContent = (SceneContentView) findViewById(R.id.sceneContent);
        editBottomBar = (EditBottomBar) findViewById(R.id.editModeBottomBar);
        foregroundScreen = (FixedScreen) findViewById(R.id.foregroundScreen);
        backgroundScreen = (FixedScreen) findViewById(R.id.backgroundScreen);
        scrollableScreen = (ScrollableScreen) findViewById(R.id.scrollableScreen);
        dockScreen = (FixedScreen) findViewById(R.id.dockScreen);
        sceneContent.setSceneScreen(this);
        scrollableScreen.attachScene(this);
        backgroundScreen.setScene(this);
        foregroundScreen.setScene(this);
        dockScreen.setScene(this);
        editBottomBar.setScene(this);
        scaleDetector = new ScaleGestureDetector(mContext, new SceneScaleListener(this));
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        setLongClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (longPressHandled) {
            return true;
        }
        onTouchEvent(ev);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        if (prefs.getBoolean("pref_key_open_gesture", true)) {
            if (ev.getPointerCount() == 1) { // Only listen for single touch
                // events
                if (gestureStartY == 0) { // Start the swipe operation only if
                    // not started yet.
                    gestureStartY = ev.getY(0);
                } else {
                    // Swipe up: show the menu unless it is already showing.
                    if (ev.getAction() == MotionEvent.ACTION_MOVE
                            && lastGestureAction == MotionEvent.ACTION_MOVE
                            && !launcher.isMenuShowing()
                            && (ev.getY(0) - gestureStartY < (-swipeThreshold))) {
                        gestureStartY = 0;
                        launcher.getWorkspace().cancelDrag();
                        launcher.showMenuAtBottom();
                        return true;
                    }
                    // Swipe down
                    if (ev.getAction() == MotionEvent.ACTION_MOVE
                            && lastGestureAction == MotionEvent.ACTION_MOVE
                            && (ev.getY(0) - gestureStartY) > swipeThreshold) {
                        gestureStartY = 0;
                        launcher.getWorkspace().cancelDrag();
                        launcher.collapseStatusBar();
                        return true;
                    }
                }

                if (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Stop the swipe operation
                    gestureStartY = 0;
                }
                if (ev.getAction() == MotionEvent.ACTION_DOWN
                        && (lastGestureAction == MotionEvent.ACTION_MOVE || lastGestureAction == MotionEvent.ACTION_DOWN)) {
                    // Stop the swipe operation if action down follows a move or a down
                    gestureStartY = 0;
                }

                // Stored so that a swipe fires only on a move that follows another move.
                lastGestureAction = ev.getAction();
            } else {
                // A second finger abandons any swipe in progress.
                if (gestureStartY != 0) {
                    gestureStartY = 0;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A new intent first closes the apps picker or edit mode; only when neither was open does the
     * scrollable layer animate back to the home page with velocity 0.
     */
    public void onNewIntent(Intent data) {
        if (!handleBackPressed()) {
            scrollableScreen.scrollToPage(scene.getTypeOneItem().getHomeId(), 0);
        }
    }

    public void onStart() {
        scrollableScreen.onStart();
    }

    public void onStop() {
        scrollableScreen.onStop();
    }

    /**
     * Toggles edit mode unless the apps picker is showing, and reports the click as consumed in
     * either case.
     */
    @Override
    public boolean performLongClick() {
        if (!isAppsSelectShowing()) {
            if (editMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
            longPressHandled = true;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            cancelLongPress();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Shows a confirmation dialog whose positive button carries the reset action; nothing happens
     * while no scene is bound.
     */
    public void reset() {
        if (scene != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(mContext.getString(R.string.reset_scene_prompt));
            builder.setCancelable(true);
            builder.setNegativeButton(mContext.getString(R.string.cancel_action), null);
            builder.setPositiveButton(mContext.getString(R.string.confirm_btn_label),
                    new ReloadClickListener(this));
            builder.create().show();
        }
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public AppWidgetHost getWidgetHost() {
        return appWidgetHost;
    }

    public SceneData getScene() {
        return scene;
    }

    /**
     * Turns the scrollable layer's scroll position into a 0 to 1 ratio of its scroll range and
     * applies the same ratio to the extra width of the background and foreground. For example,
     * content 2160, view 720 and scrollX 720 give a ratio of 0.5, so a background with free width
     * 1080 scrolls to (1080 - 720) * 0.5 = 180. The page fraction and the ratio also go to the
     * launcher unless isAnimating is set.
     */
    public void syncScrollOffsets() {
        if (DeviceConfig.supportsPropertyAnimation()) {
            float ratio = (float) scrollableScreen.getScrollX()
                    / (scrollableScreen.getContentWidth() - scrollableScreen.getWidth());
            backgroundScreen.setScrollX((int) ((backgroundScreen.getFreeWidth() - backgroundScreen.getWidth()) * ratio));
            foregroundScreen.setScrollX((int) ((foregroundScreen.getFreeWidth() - foregroundScreen.getWidth()) * ratio));
            float currentPageLeft = (float) scrollableScreen.getCurrentPage()
                    / (float) scrollableScreen.getPageCount();
            if (!isAnimating) {
                launcher.dispatchDragTouch(currentPageLeft, 0, ratio, 0);
            }
        } else {
            float ratio = (float) scrollableScreen.getScrollX()
                    / (scrollableScreen.getContentWidth() - scrollableScreen.getWidth());
            backgroundScreen
                    .scrollTo(
                            (int) ((backgroundScreen.getFreeWidth() - backgroundScreen.getWidth()) * ratio),
                            mScrollY);
            foregroundScreen
                    .scrollTo(
                            (int) ((foregroundScreen.getFreeWidth() - foregroundScreen.getWidth()) * ratio),
                            mScrollY);
            float currentPageLeft = (float) scrollableScreen.getCurrentPage()
                    / (float) scrollableScreen.getPageCount();
            if (!isAnimating) {
                launcher.dispatchDragTouch(currentPageLeft, 0, ratio, 0);
            }
        }
    }

    public float getEditScale() {
        return editScale;
    }

    public void postScrollSync() {
        post(new ScreenRefreshRunnable(this));
    }

    /**
     * Releases any widget id, empties the current page's item and refreshes its view; a selected
     * SpannedItem page is required.
     */
    public void clearCurrentPage() {
        checkPageNotEmpty();
        SpannedItem spannedItem = (SpannedItem) currentPage.getSprite();
        spannedItem.setEmpty();
        currentPage.updateContent();
    }

    public SpriteView getCurrentPage() {
        return currentPage;
    }

    public boolean isScaleInProgress() {
        return scaleInProgress;
    }

    /**
     * Makes the scene visible and starts its gadgets with isAnimating set, so scroll syncing does
     * not report to the launcher until unlockAnimation; the launcher's drag layer offsets are
     * remembered for lockAnimation.
     */
    public void showScene() {
        isAnimating = true;
        setVisibility(View.VISIBLE);
        onStart();
        launcherOffsetX = launcher.getDragLayer().getOffsetX();
        launcherOffsetY = launcher.getDragLayer().getOffsetY();
        post(new ScrollIndicatorUpdater(this));
    }

    public void unlockAnimation() {
        isAnimating = false;
    }

    /**
     * Replays the offsets captured by showScene to the launcher and blocks scroll reporting again.
     */
    public void lockAnimation() {
        isAnimating = true;
        launcher.dispatchDragTouchMove(launcherOffsetX, 0, launcherOffsetY, 0);
    }

    public void hideScene() {
        setVisibility(View.GONE);
        onStop();
        isAnimating = false;
    }

    /**
     * Closes the innermost open state first, the apps picker and then edit mode, and returns false
     * when neither was open so the caller can handle back itself.
     */
    public boolean handleBackPressed() {
        if (isAppsSelectShowing()) {
            hideAppsSelect();
            return true;
        } else if (isInEditMode()) {
            exitEditMode();
            return true;
        }
        return false;
    }
}
