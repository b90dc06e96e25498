/*
 * A paged home-screen container that shows one CellScreen for each row of the screens content
 * provider. It keeps the ordered screen ids and a reverse id-to-index map, and in overview mode it
 * adds a spare "new screen" page at each end, which shifts every screen index by one. Touches,
 * three-finger pinches and wallpaper taps are filtered in dispatchTouchEvent and
 * onInterceptTouchEvent, computeScroll drives the wallpaper offset, and dispatchDraw draws only
 * the screens a frame needs. A drag runs through setPendingDrag, onDrop (live preview on the
 * screen under it), isDragging or dropOnScreen (the placement) and onItemPlaced (cleanup), which
 * share pendingDrag and dragTargetLayoutId. Adding, removing or reordering screens writes to the
 * provider and then calls loadScreens, so setLauncher, setDragController and setThumbnailView must
 * run before touches, drags, attachment or view placement.
 */
package com.android.launcher2;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.android.launcher2.gadget.Gadget;
import com.android.launcher2.gadget.GadgetInfo;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

import miui.mihome.app.screenelement.ScreenElementManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts both as a drop target and as the placement listener told how its own drags ended, so one
 * drag can pass through isDragging and then onItemPlaced.
 */
public class Workspace extends EdgeScrollWorkspace implements DragTarget, ItemPlacementListener {
    private static final String TAG = "MiHomeLog-Launcher.Workspace";

    Launcher launcher;

    /**
     * The default thumbnail adapter.
     */
    ViewGroupPageAdapter thumbnailAdapter;

    /**
     * The drag controller
     */
    DragController dragController;

    /**
     * Draw filter which turns on bitmap filtering, effectively smoothing out fuzzy edges.
     */
    final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

    // Screen shown when the thumbnails were opened, used to interpolate the wallpaper offset
    private int previousScreen = -1;

    /**
     * Screen id of the layout that currently holds the drag preview. It is -1 when no screen holds
     * one, and onDragLeave resets it to -1 so the next onDrop adds the preview again.
     */
    private long dragTargetLayoutId = -1L;

    /** Temporary variable for reuse in various lookups */
    private int[] tempLocation = new int[2];

    /**
     * When false, dispatchDraw falls through to the default drawing of all children. setScreenMode
     * clears it while the overview is shown.
     */
    private boolean animateScreens = true;

    // 7 is the normal mode, 8 the overview mode
    private int screenMode = 7;

    private boolean dragStarted = false;

    /**
     * Set when the screen mode changes without animation, except while staying in overview. It is
     * cleared by finishOverview and the reset methods; while it is set, dispatchDraw uses the
     * default path.
     */
    private boolean inTransition = false;

    /**
     * Set when the overview first appears. Until finishOverview clears it, dispatchDraw draws only
     * the current screen and the non-screen children.
     */
    private boolean overviewDrawing = false;

    /**
     * While true, onPageSwitch skips the gadget pause and resume calls, because adding or removing
     * the spare screens moves the current index without a real page change.
     */
    private boolean changingScreens = false;

    /**
     * Widget view most recently added to the current screen. dropOnScreen keeps it as the dropped
     * view only if its widget id matches the one returned by placeWidgetItem, and clears it in
     * either case.
     */
    private View pendingWidgetView = null;

    // The default screen, stored under the preference key "pref_default_screen"
    long defaultScreenId;

    /**
     * Id of a screen just inserted by addScreenAt. loadScreens uses it as the screen to show when
     * the current layout reports id -1, and then resets it to -1.
     */
    private long newScreenId = -1;

    // Draw the adjacent screens on the next frame
    boolean pendingCellDraw = false;

    /**
     * Set to ask the next qualifying frame to draw every other screen once (see drawOtherScreens).
     * Cleared after that draw.
     */
    boolean pendingThumbDraw = false;

    /**
     * Drag begun on this workspace. Its itemId holds the id of the screen the drag left from, not
     * an item id.
     */
    private CellPosition pendingDrag;

    private int lastPointerCount = 0;

    /**
     * Baseline for the three-finger pinch: a sum of squared side lengths, not a distance, taken
     * when the third pointer arrives.
     */
    private float lastPinchDistance = 0;

    /**
     * Screen ids in display order, without the spare screens. Position i matches screen view i in
     * normal mode and view i + 1 in overview mode.
     */
    private ArrayList screenIds = new ArrayList();

    /**
     * Maps a screen id to its position in screenIds. getScreenIndexById adds the overview offset,
     * because this map never includes it.
     */
    LongSparseArray screenIdToIndex = new LongSparseArray();

    private ContentResolver mResolver;

    private Animation fadeInAnim;

    private Animation fadeOutAnim;

    /**
     * True only for the bottom dot indicator. setScreenMode then slides the indicator with the
     * editing animations instead of hiding and fading it.
     */
    private boolean bottomIndicator = false;

    private Animation editingEnterAnim;

    private Animation editingExitAnim;

    /**
     * Spare screens that show a "new screen" button. They are added at both ends only while in
     * overview mode and are reused on every entry.
     */
    private CellScreen leftSpareScreen;

    private CellScreen rightSpareScreen;

    private final WallpaperManager wallpaperManager;

    final LayoutInflater mInflater;
    WorkspaceThumbnailView thumbnailView;

    /**
     * Reorder produced by the thumbnail view: entry i is the old position in screenIds of the
     * screen that should be placed at i. A null value means unchanged order.
     */
    int[] screenOrderMap;

    WidgetThumbnailView widgetThumbnail;

    /**
     * Transform type to bring back when the overview ends. It is saved on entry, and onStart also
     * stores a changed preference here while in overview.
     */
    private int savedTransformType;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mResolver = context.getContentResolver();
        wallpaperManager = WallpaperManager.getInstance(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources res = getResources();

        // The indicator style comes from a string resource. A value other than the three handled
        // here shows no indicator from this constructor.
        String navigationType = res.getString(R.string.home_indicator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, res.getDimensionPixelSize(R.dimen.slide_bar_height));
        if (navigationType.equals("bottom_point")) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            setSeekPointResource(R.drawable.workspace_seekpoint);
            showSeekPointIndicator(params);
            bottomIndicator = true;
        } else if (navigationType.equals("top_point")) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP | Gravity.CENTER;
            params.topMargin = res.getDimensionPixelSize(R.dimen.status_bar_height);
            showSeekPointIndicator(params);
            bottomIndicator = false;
        } else if (navigationType.equals("slider")) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            showSliderIndicator(params);
            bottomIndicator = false;
        }

        setAnimationCacheEnabled(false);
        setMaximumVelocity(6000);

        // Transformed screens are drawn outside their own bounds (rotation, translation), so
        // clipping stays off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * True only when no scroll is running and the default screen is the one shown.
     */
    boolean isSettled() {
        return !isScrolling() && currentScreen == getDefaultScreenIndex();
    }

    boolean isScrolling() {
        return !mScroller.isFinished();
    }

    final boolean isOverviewMode() {
        return screenMode == 8;
    }

    @Override
    protected void onPageSwitch(int newScreen) {
        // Gadgets are matched by screen id, so only gadgets on the screen being left are paused
        // and only those on the screen being entered are resumed.
        if (newScreen != currentScreen) {
            if (launcher != null && !changingScreens && launcher.mGadgets != null) {
                // An out-of-range current index, for example after screens were removed, gives -1,
                // so no gadget matches the old screen.
                final long oldScreenId = currentScreen < getScreenCount() ? getScreenIdAt(currentScreen) : -1;
                final long newScreenId = getScreenIdAt(newScreen);

                // Notify gadgets that they are leaving or entering the active screen
                ArrayList gadgets = launcher.mGadgets;
                for (int i = gadgets.size() - 1; i >= 0; i--) {
                    final Gadget gadget = (Gadget) gadgets.get(i);
                    final GadgetInfo gadgetInfo = (GadgetInfo) ((View) gadget).getTag();

                    if (gadgetInfo.screenId == oldScreenId) {
                        gadget.onPause();
                    } else if (gadgetInfo.screenId == newScreenId) {
                        gadget.onResume();
                    }
                }
            }
        }
        // Any page switch ends the user-interaction state that dispatchTouchEvent set on
        // ACTION_DOWN.
        ScreenElementManager.getInstance().setUserInteracting(false);
        super.onPageSwitch(newScreen);
    }

    /**
     * An unknown id gives index -1, which is clamped to the first screen.
     */
    public void setCurrentScreenById(long screenId) {
        setCurrentScreenIndex(Math.max(0, getScreenIndexById(screenId)));
    }

    long getCurrentScreenId() {
        return getCurrentLayout().getScreenId();
    }

    void addToCurrentScreen(View child, int x, int y, int xSize, int ySize, boolean fullscreen) {
        placeViewOnScreen(child, getScreenIdAt(currentScreen), x, y, xSize, ySize, fullscreen);
        // Widget host views are remembered so that a following widget drop can use this view
        // instead of creating another.
        if (child instanceof AppWidgetHostView) {
            pendingWidgetView = child;
        }
    }

    void addToScreen(View child, long screenId, int x, int y, int xSize, int ySize) {
        placeViewOnScreen(child, screenId, x, y, xSize, ySize, false);
    }

    void placeViewOnScreen(View child, long screenId, int x, int y, int xSize, int ySize,
            boolean fullScreen) {
        // An unknown screen id triggers one reload from the provider, for a screen row created
        // since the last load. If the id is still unknown, the child is dropped with an error log.
        int screenIndex = getScreenIndexById(screenId);
        if (screenIndex < 0) {
            loadScreens(false);
            screenIndex = getScreenIndexById(screenId);
            if (screenIndex < 0) {
                Log.e(TAG, "The screen must be >= 0; skipping child");
                return;
            }
        }

        CellLayout layout = getLayoutAt(screenIndex);

        final CellLayoutParams2 lp;
        launcher.closeFolderAnimated();
        // Existing layout params must already be CellLayoutParams2; they are updated in place so
        // that the child keeps the same params object.
        CellLayoutParams2 cellLp = (CellLayoutParams2) child.getLayoutParams();
        if (cellLp == null) {
            lp = new CellLayoutParams2(x, y, xSize, ySize);
        } else {
            cellLp.cellX = x;
            cellLp.cellY = y;
            cellLp.cellHSpan = xSize;
            cellLp.cellVSpan = ySize;
            lp = cellLp;
        }

        // Shortcut icons get their pixel frame computed and set now, with drag turned off around
        // setFrame, so that they do not animate in from a stale position.
        if (child instanceof ShortcutIcon) {
            child.setLayoutParams(lp);
            layout.computeChildPosition(child);
            ((ShortcutIcon) child).setDragEnabled(false);
            ((ShortcutIcon) child).setFrame(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            ((ShortcutIcon) child).setDragEnabled(true);
        }

        // A full-screen child is inserted at index 0, below every other item of the layout; others
        // are appended at the end.
        layout.addView(child, fullScreen ? 0 : -1, lp);

        // An open thumbnail view is refreshed on a later message, after this add has finished.
        if (thumbnailView.isShowing()) {
            post(new AdapterRefresher(this));
        }

        getScreenAt(screenIndex).updateDeleteButton();
    }

    public void placeViewAnimated(final View child, final long screenId, int x, int y, int xSize,
            int ySize, boolean fullscreen, boolean animate) {
        placeViewOnScreen(child, screenId, x, y, xSize, ySize, fullscreen);
        // The fade-in uses view alpha and ViewPropertyAnimator, which the code calls only on
        // Honeycomb or later.
        if (animate && SdkUtils.isHoneycombOrLaterCompat()) {
            child.setAlpha(0.0f);
            child.animate().alpha(1.0f).start();
        }
    }

    /**
     * Moves the wallpaper in step with a screen animation, using previousScreen and currentScreen.
     * For example, with 5 screens, previousScreen 1, currentScreen 3 and progress 0.5, totalDiff
     * is 2 and xOffset is 2 / 4 = 0.5, with steps of 0.25. The result comes from
     * launcher.isInsideRegion.
     */
    public boolean updateWallpaperOffset() {
        IBinder windowToken = getWindowToken();
        Animation a = getScreenView(currentScreen).getAnimation();
        // Runs only while the current screen has an animation that has actually started, because
        // START_ON_FIRST_FRAME means no start time has been recorded yet.
        if (windowToken != null && a != null && a.getStartTime() != Animation.START_ON_FIRST_FRAME) {
            long currentTime = SystemClock.uptimeMillis();
            float progress = (currentTime - a.getStartTime()) / (float) a.getDuration();
            // Progress is elapsed time over duration, clamped to 0..1. For example, 450 ms into a
            // 300 ms animation gives 1.
            progress = Math.max(0, Math.min(progress, 1));

            float wallpaperOffsetSteps;
            float xOffset;
            if (getScreenCount() == 1) {
                wallpaperOffsetSteps = 0;
                xOffset = 0;
            } else {
                wallpaperOffsetSteps = 1f / (getScreenCount() - 1);
                float totalDiff = previousScreen * (1 - progress) + currentScreen * progress;
                float totalNum = getScreenCount() - 1;
                xOffset = totalDiff / totalNum;
            }
            xOffset = Math.max(0 , Math.min(xOffset, 1));

            return launcher.isInsideRegion(wallpaperOffsetSteps, 0, xOffset, 0);
        }
        return false;
    }

    private boolean updateWallpaperScroll() {
        if (getScreenCount() <= 0) {
            return false;
        }

        // In touch state 7 the offset follows the screen animation rather than the scroll
        // position.
        if (getTouchState() == 7) {
            return updateWallpaperOffset();
        }

        int deltaEnd = getScreenView(getScreenCount() - 1).getRight();
        int width = getWidth();

        // deltaEnd is the scroll range. With 5 screens each one workspace width of 100 wide, it is
        // 500 - 100 = 400. In overview, 7 views give 700 - 300 = 400, because the two spare
        // screens are left out of the range.
        return applyWallpaperScroll(deltaEnd - (isOverviewMode() ? 3 : 1) * width);
    }

    private boolean applyWallpaperScroll(int deltaEnd) {
        if (getWindowToken() == null) {
            return false;
        }

        float wallpaperOffsetSteps;
        float xOffset;
        if (getScreenCount() == 1) {
            wallpaperOffsetSteps = 0;
        } else {
            wallpaperOffsetSteps = 1f / (getScreenCount() - 1);
        }
        if (getScreenCount() == 1) {
            xOffset = 0;
        } else {
            // In overview the left spare screen's width is subtracted first, so both modes map the
            // same real screen to the same offset. For example, mScrollX 300 in overview gives
            // (300 - 100) / 400 = 0.5, the same as mScrollX 200 in normal mode.
            xOffset = Math.max(0.0f, Math.min(
                    (mScrollX - (isOverviewMode() ? getWidth() : 0)) / (float)(deltaEnd), 1.0f));
        }

        return launcher.isInsideRegion(wallpaperOffsetSteps, 0, xOffset, 0);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on every scroller step, so the wallpaper offset follows each animation frame.
        updateWallpaperScroll();
    }

    public boolean isPendingCellDraw() {
        return pendingCellDraw;
    }

    public void setPendingCellDraw(boolean pending) {
        pendingCellDraw = pending;
    }

    public boolean isPendingThumbDraw() {
        return pendingThumbDraw;
    }

    public void setPendingThumbDraw(boolean pending) {
        pendingThumbDraw = pending;
    }

    public void startBackgroundLoad(boolean firstLoad) {
        // Starts a RedrawTask for this workspace; finishing the overview always passes true.
        new RedrawTask(this, firstLoad).execute();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        final long drawingTime = getDrawingTime();

        // If we are really in overview animation mode, draw animated views only
        if (overviewDrawing) {
            // Only the current screen and the children after the screen views (such as indicators)
            // are drawn while the overview first appears.
            drawChild(canvas, getScreenView(currentScreen), drawingTime);
            final int cc = getChildCount();
            for (int i = getScreenCount(); i < cc; i++) {
                final View v = getChildAt(i);
                if (v.getVisibility() == VISIBLE) {
                    drawChild(canvas, v, drawingTime);
                }
            }
        } else if (animateScreens && !inTransition) {
            final int sMode = getTouchState();
            // The workspace counts as resting on one screen when no target screen is pending and
            // the touch state is 0, 6 or 7.
            boolean ofSameScreen = nextScreen == -1
                    && (sMode == 0 || sMode == 6 || sMode == 7);
            if (ofSameScreen) {
                drawChild(canvas, getScreenView(currentScreen), drawingTime);
                // Off-screen pages are drawn over two frames. The first frame sets pendingCellDraw
                // and invalidates, the next draws the neighbours within two screens and clears it.
                // A pending thumbnail draw takes priority and draws every other screen.
                if (SdkUtils.isHoneycombOrLaterCompat()) {
                    if (isPendingThumbDraw()) {
                        drawOtherScreens(canvas, currentScreen, drawingTime);
                        setPendingThumbDraw(false);
                    } else if (isPendingCellDraw()) {
                        drawAdjacentScreens(canvas, currentScreen, drawingTime);
                        setPendingCellDraw(false);
                    } else {
                        setPendingCellDraw(true);
                        invalidate();
                    }
                }
            } else {
                // Workspace has constant width, get the next screen by hand
                float fCurrent = ((float) mScrollX / getWidth());
                // The screen at the left edge is the integer part of mScrollX / width. For
                // example, mScrollX 250 with width 100 draws screens 2 and 3. mScrollX -30 gives
                // current -1, so only screen 0 is drawn.
                int current = fCurrent < 0 ? -1 : (int) fCurrent;
                int next = current + 1;
                if (current >= 0 && current < getScreenCount()) {
                    drawChild(canvas, getScreenView(current), drawingTime);
                }
                if (fCurrent != current) {
                    if (next >= 0 && next < getScreenCount()) {
                        drawChild(canvas, getScreenView(next), drawingTime);
                    }
                }
            }

            // Children after the screen views are drawn last, above the screens.
            final int cc = getChildCount();
            for (int i = getScreenCount(); i < cc; i++) {
                final View v = getChildAt(i);
                if (v.getVisibility() == VISIBLE) {
                    drawChild(canvas, v, drawingTime);
                }
            }
        } else {
            // The default path draws every child; a pending thumbnail draw then adds the other
            // screens once more with the flag set.
            super.dispatchDraw(canvas);
            if (isPendingThumbDraw() && SdkUtils.isHoneycombOrLaterCompat()) {
                drawOtherScreens(canvas, currentScreen, drawingTime);
                setPendingThumbDraw(false);
            }
        }
    }

    private void drawAdjacentScreens(Canvas canvas, int screenPos, long drawingTime) {
        for (int i = 0; i < getScreenCount(); i++) {
            // Covers up to two screens on each side. For current screen 3 of 6, screens 1, 2, 4
            // and 5 are drawn.
            if (i >= screenPos - 2 && i <= screenPos + 2 && i != screenPos) {
                drawChildWithFlags(canvas, getScreenView(i), drawingTime);
            }
        }
    }

    private void drawOtherScreens(Canvas canvas, int screenPos, long drawingTime) {
        for (int i = 0; i < getScreenCount(); i++) {
            // In overview the current screen and its direct neighbours are skipped; in normal mode
            // only the current screen is skipped.
            if (isOverviewMode()) {
                if (i < screenPos - 1 || i > screenPos + 1) {
                    drawChildWithFlags(canvas, getScreenView(i), drawingTime);
                }
            } else {
                if (i != screenPos) {
                    drawChildWithFlags(canvas, getScreenView(i), drawingTime);
                }
            }
        }
    }

    private void drawChildWithFlags(Canvas canvas, View child, long drawingTime) {
        try {
            // Through reflection, bit 0x40 of View's private flags is set for the single drawChild
            // call and cleared right after it. If the field can't be reached, the error is logged
            // and the screen is not drawn.
            Field field = View.class.getDeclaredField("mPrivateFlags");
            field.setAccessible(true);
            field.set(child, field.getInt(child) | 0x40);
            drawChild(canvas, child, drawingTime);
            field.set(child, field.getInt(child) & ~0x40);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "NoSuchFieldException", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On devices that this device check matches, the bottom margin is reduced by 35 pixels;
        // onLayout sets the margin again from a resource on each layout pass.
        if (DeviceUtils.isMeizuDevice()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.bottomMargin -= 35;
            setLayoutParams(lp);
        }

        // The drag controller needs the window token, which exists only after attachment, so
        // setDragController must have been called earlier.
        dragController.setWindowToken(getWindowToken());
    }

    @Override
    protected void onFinishInflate() {
        fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        editingEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slidebar_editing_enter);
        editingExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slidebar_editing_exit);

        // Screens are loaded before the spare screens exist, so the spares are never among the
        // views that loadScreens rebuilds at this point.
        loadScreens(true);

        // Inflated without being attached; setOverviewScreens adds them only while in overview
        // mode.
        leftSpareScreen = (CellScreen) mInflater.inflate(R.layout.cell_screen, this, false);
        leftSpareScreen.showNewScreenButton();
        rightSpareScreen = (CellScreen) mInflater.inflate(R.layout.cell_screen, this, false);
        rightSpareScreen.showNewScreenButton();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // An open folder takes focus first. Otherwise the screen being scrolled to, or else the
        // current one, takes it, and false is returned in either case.
        if (getScreenCount() != 0) {
            View folder = launcher.getFolderView();
            if (folder != null) {
                return folder.requestFocus(direction, previouslyFocusedRect);
            }

            // We will get to nextScreen once we're active
            final int screen = nextScreen != -1 ? nextScreen : currentScreen;
            if (screen != -1) {
                getScreenView(screen).requestFocus(direction, previouslyFocusedRect);
            }
        }
        return false;
    }

    @Override
    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        // No focusables are added while a folder is open. Otherwise the current screen and the
        // neighbour in a left or right direction are added, so focus can move across a screen
        // edge.
        if (launcher.getFolderView() != null) return;
        if (getScreenCount() > 0) {
            getScreenView(currentScreen).addFocusables(views, direction);
            View previous = null;

            if (direction == FOCUS_LEFT) {
                previous = getScreenView(currentScreen - 1);
            } else if (direction == FOCUS_RIGHT) {
                previous = getScreenView(currentScreen + 1);
            }

            if (previous != null) {
                previous.addFocusables(views, direction);
            }
        }
    }

    /**
     * Returns the sum of the squared side lengths of the triangle formed by the first three
     * pointers, without a square root. It needs at least three pointers, and dispatchTouchEvent
     * calls it only with exactly three.
     */
    private float computePinchDistance(MotionEvent ev) {
        return (float) (Math.pow(ev.getX(0) - ev.getX(1), 2) + Math.pow(ev.getY(0) - ev.getY(1), 2)
                + Math.pow(ev.getX(1) - ev.getX(2), 2) + Math.pow(ev.getY(1) - ev.getY(2), 2)
                + Math.pow(ev.getX(2) - ev.getX(0), 2) + Math.pow(ev.getY(2) - ev.getY(0), 2));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int pointerCount = ev.getPointerCount();
        // The baseline is taken only on the first event after the pointer count becomes three.
        // Later three-pointer events are compared with that baseline, which is not updated.
        if (!inTransition && !thumbnailView.isShowing() && getTouchState() == 0 && 3 == pointerCount) {
            if (lastPointerCount != pointerCount) {
                lastPinchDistance = computePinchDistance(ev);
            } else if (!launcher.isNotNormalMode()) {
                final float pinchDistance = computePinchDistance(ev);
                // A 10% drop in the squared sum (about 5% in length) finishes the current gesture
                // and shows the hotseat. For example, with baseline 10000, a value of 8900
                // triggers it and 9100 does not.
                if (0.9F * lastPinchDistance > pinchDistance) {
                    finishCurrentGesture();
                    launcher.setHotSeatVisible(true);
                }
            }
        }
        lastPointerCount = pointerCount;
        // While interaction is blocked, a refused ACTION_DOWN means the rest of that gesture is
        // not dispatched here.
        if (MotionEvent.ACTION_DOWN == ev.getAction() && launcher.isInteractionBlocked()) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ScreenElementManager.getInstance().setUserInteracting(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The interaction flag stays set if the gesture ends in touch state 1.
                if (getTouchState() != 1) {
                    ScreenElementManager.getInstance().setUserInteracting(false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishCurrentGesture() {
        super.finishCurrentGesture();
    }

    @Override
    protected boolean isTransformedTouchPointInView(float x, float y, View child, PointF outLocalPoint) {
        // Only the current CellScreen can be hit, so touches never reach neighbouring screens
        // drawn beside it with transforms.
        if (child instanceof CellScreen && getCurrentScreen() != child) {
            return false;
        } else {
            return super.isTransformedTouchPointInView(x, y, child, outLocalPoint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here never intercepts, leaving events to the children while interaction
        // is blocked or a folder is open.
        if (launcher.isInteractionBlocked()) {
            return false;
        }
        if (launcher.isFolderOpened()) {
            return false;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that ends in touch state 0 and not on an item is sent to the wallpaper as
                // a tap command. getLocationOnScreen turns the event's local point into screen
                // coordinates, written to the shared tempLocation.
                if (getTouchState() == 0 && !getLayoutAt(currentScreen).isLastTouchOnItem()) {
                    // Forward taps on empty space to the wallpaper
                    getLocationOnScreen(tempLocation);
                    int x = tempLocation[0] + (int) ev.getX(0);
                    int y = tempLocation[1] + (int) ev.getY(0);
                    wallpaperManager.sendWallpaperCommand(getWindowToken(), WallpaperManager.COMMAND_TAP, x, y, 0, null);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onPinchIn(ScaleGestureDetector detector) {
        // Pinching in enters edit mode, but only from normal mode and with the thumbnails hidden.
        if (!launcher.isNotNormalMode() && !thumbnailView.isShowing()) {
            finishCurrentGesture();
            launcher.setMode(Launcher.MODE_EDIT);
        }
        super.onPinchIn(detector);
    }

    @Override
    protected void onPinchOut(ScaleGestureDetector detector) {
        // Pinching out goes back to normal mode only from edit mode, outside online mode and with
        // the thumbnails hidden.
        if (launcher.getMode() == Launcher.MODE_EDIT
            && !launcher.isOnlineMode() && !thumbnailView.isShowing()) {
            finishCurrentGesture();
            launcher.setMode(Launcher.MODE_NORMAL);
        }
        super.onPinchOut(detector);
    }


    @Override
    public void onVerticalGestureStart(MotionEvent e, int state) {
        // Vertical gestures are ignored while a folder is open; the same check guards the move and
        // end handlers.
        if (!launcher.isFolderOpened()) {
            super.onVerticalGestureStart(e, state);
        }
    }

    @Override
    public void onVerticalGestureMove(MotionEvent e, int state) {
        if (!launcher.isFolderOpened()) {
            super.onVerticalGestureMove(e, state);
        }
    }

    @Override
    public void onVerticalGestureEnd(MotionEvent e, int oldState) {
        if (!launcher.isFolderOpened()) {
            super.onVerticalGestureEnd(e, oldState);
        }
    }

    @Override
    public void focusableViewAvailable(View v) {
        View current = getScreenView(currentScreen);
        View ancestor = v;
        // Walks up from v. Focus is offered only for views inside the current screen; the walk
        // stops at this workspace or at a parent that is not a View.
        while (true) {
            if (ancestor == current) {
                super.focusableViewAvailable(v);
                return;
            }
            if (ancestor == this) {
                return;
            }
            ViewParent parent = ancestor.getParent();
            if (parent instanceof View) {
                ancestor = (View) ancestor.getParent();
            } else {
                return;
            }
        }
    }

    @Override
    protected void startScrollToScreen(int iWhich, int duration, boolean immediate) {
        // Clamp the target screen to the valid range
        iWhich = Math.max(0, Math.min(iWhich, getScreenCount() - 1));

        // The target was clamped to the valid range first. With 5 screens, 7 becomes 4 and -1
        // becomes 0; with no screens, the result is 0.
        nextScreen = iWhich;
        View focusedChild = getFocusedChild();
        // Focus is cleared from the screen being left, so it does not stay on a screen that
        // scrolls out of view.
        if (focusedChild != null && iWhich != currentScreen && focusedChild == getScreenView(currentScreen)) {
            focusedChild.clearFocus();
        }

        super.startScrollToScreen(iWhich, duration, immediate);
    }

    void setPendingDrag(CellPosition info) {
        View dragChild = info.view;

        // A drag starts only in touch mode and with no folder open; otherwise pendingDrag keeps
        // its old value.
        if (!dragChild.isInTouchMode() || launcher.isFolderOpened()) {
            return;
        }

        this.pendingDrag = info;
        dragChild.clearFocus();
        dragChild.setPressed(false);

        dragController.setTouchPointMapper(launcher.getWorkspaceState());
        // pendingDrag is set before startDrag is called. The source screen id is recorded, and the
        // layout told about the dragged child, only if the drag actually started.
        if (dragController.startDrag(dragChild, true, this, 0)) {
            CellLayout cl = getCurrentLayout();
            pendingDrag.itemId = cl.getScreenId();
            cl.onDragChild(dragChild);
        }
        invalidate();
    }

    @Override
    public boolean isDragging(ItemSequence items) {

        CellScreen targetScreen;
        // In items state 3 the target is the screen stored in the item's screenId, and the drop
        // fails if that screen is not loaded. In every other state the target is the current
        // screen.
        if (items.state == 3) {
            targetScreen = getScreenAt(getScreenIndexById(items.getItemInfo().screenId));
            if (targetScreen == null) {
                return false;
            }
        } else {
            targetScreen = getCurrentScreen();
        }

        targetScreen.deselectNewButton();
        // Dropping on a spare screen that shows its "new screen" button first creates a real
        // screen and then retargets the drop to the current screen.
        if (targetScreen.isNewScreenShown()) {
            addScreenAt(-1);
            targetScreen = getCurrentScreen();
        }

        boolean isDropped = true;
        // Items from another placement listener are placed through dropOnScreen. This workspace's
        // own drags move the existing view, through pendingDrag.
        if (items.placementListener != this) {
            if (!dropOnScreen(targetScreen, items)) {
                isDropped = false;
            }
        } else if (pendingDrag != null) {
            View view = pendingDrag.view;
            if (targetScreen.acceptItemView(items, view)) {
                // If the item changed screens, both the source and target delete buttons are
                // updated. Gadgets moved onto a screen with container -100 are resumed.
                if (items.getItemInfo().screenId != pendingDrag.itemId) {
                    getScreenAt(getScreenIndexById(pendingDrag.itemId)).updateDeleteButton();
                    if (items.getItemInfo().container == -100L) {
                        targetScreen.updateDeleteButton();
                        if (view instanceof Gadget) {
                            ((Gadget) view).onResume();
                        }
                    }
                }

                // A resizable widget moved in normal mode gets a LayoutBinder posted, which runs
                // after this drop has been handled.
                if (!isOverviewMode() && view instanceof LauncherAppWidgetHostView
                        && SdkUtils.isHoneycombOrLaterCompat()) {
                    CellLayout currentLayout = targetScreen.getCellLayout();
                    final ItemInfo info = items.getItemInfo();
                    final LauncherAppWidgetHostView source = (LauncherAppWidgetHostView) view;
                    if (source.getAppWidgetInfo().resizeMode != AppWidgetProviderInfo.RESIZE_NONE) {
                        post(new LayoutBinder(this, info, source, currentLayout));
                    }
                }

            } else {
                isDropped = false;
                launcher.showErrorMessage(R.string.failed_to_drop);
            }

            // The dragged view animates into place if it is still attached, the drop just finishes
            // if it is not, and the view is made visible directly when animation is off.
            if (items.current().isAnimationEnabled()) {
                if (view.getParent() != null) {
                    launcher.getDragLayer().animateDropTo(items.current(), view, -1, null);
                } else {
                    launcher.getDragLayer().finishDrop(items.current(), null);
                }
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        return isDropped;
    }

    @Override
    public void onDragEnter(ItemSequence items) {
        dragStarted = true;
        if (!launcher.isEditOrMultiSelect()) {
            launcher.startScreenSwitcher();
        }
    }

    @Override
    public void onDrop(ItemSequence items) {
        // Drops are refused while the scroller is still moving.
        if (!canAccept(items)) {
            return;
        }

        final CellScreen targetScreen = getCurrentScreen();
        final CellLayout currentLayout = targetScreen.getCellLayout();
        final long currentId = targetScreen.getCellLayout().getScreenId();

        // The drag preview follows the current screen. It is removed from the previous target, or
        // from both spare screens when there was none in overview, added to the current screen,
        // and the new id is recorded.
        if (dragTargetLayoutId != currentId) {
            if (dragTargetLayoutId != -1) {
                getScreenAt(getScreenIndexById(dragTargetLayoutId)).removeCellItem(items);
            } else if (isOverviewMode()) {
                leftSpareScreen.removeCellItem(items);
                rightSpareScreen.removeCellItem(items);
            }
            targetScreen.addCellItem(items);
            dragTargetLayoutId = currentLayout.getScreenId();
        }
        // Called on every onDrop, even when the preview did not move.
        getCurrentScreen().handleItemDrop(items);
    }

    @Override
    public void onDragLeave(ItemSequence items) {
        if (dragStarted) {
            dragStarted = false;
        }
        // Resetting to -1 makes the next onDrop add the preview again on whichever screen is
        // current.
        dragTargetLayoutId = -1;
        getCurrentScreen().removeCellItem(items);
    }

    @Override
    public DragTarget findTarget(ItemSequence items) {
        return null;
    }

    @Override
    public void onItemRemoved(ItemSequence items) {
        ItemInfo itemInfo = items.getItemInfo();
        View view = items.current().getContent();
        // Puts the item's view back on the screen named by its screenId, reusing its existing
        // layout params.
        getLayoutAt(getScreenIndexById(itemInfo.screenId)).addView(view, -1, view.getLayoutParams());
    }

    @Override
    public void clearDrag() {
    }

    private boolean dropOnScreen(CellScreen targetScreen, ItemSequence items) {
        boolean isDropped = true;
        View addedView = null;

        launcher.dismissTips();

        final ItemInfo itemInfo = items.getItemInfo();
        final CellLayout layout = targetScreen.getCellLayout();

        // Anything other than an application or a shortcut needs a free place on the grid
        if (itemInfo.itemType != 0 && itemInfo.itemType != 1) {
            // Non-shortcut items are first placed by the layout at the drag point. Only when that
            // fails is a position searched and a view created by type below.
            boolean placed = layout.placeDraggedItem(items);
            if (!placed) {
                // Lets the current screen map the item for editing before findItemPosition
                // searches for a free cell.
                getCurrentScreen().mapCellItemForEditing(items);
                int[] cell = targetScreen.findItemPosition(items);
                if (cell != null) {
                    itemInfo.cellX = cell[0];
                    itemInfo.cellY = cell[1];
                    switch (itemInfo.itemType) {
                        // Type 2 is handled as a folder: the old icon reference is cleared and a
                        // new folder icon is added at the found cell.
                        case 2:
                            ((FolderInfo) items.getItemInfo()).setFolderIcon(null);
                            addedView = launcher.addFolderIcon(
                                    (FolderInfo) itemInfo, cell[0], cell[1]);
                            break;
                        // Type 6 is handled as an app widget: spans are grown to the minimum size
                        // before the widget is placed. The pending view counts as the added view
                        // only when its widget id matches.
                        case 6:
                            AppWidgetItemInfo appWidgetInfo = (AppWidgetItemInfo) itemInfo;
                            CellUtils.applySpanForMinSize(appWidgetInfo);
                            int appWidgetId = launcher.placeWidgetItem(appWidgetInfo);
                            if (pendingWidgetView != null
                                    && appWidgetId == ((AppWidgetItem) pendingWidgetView.getTag()).widgetId) {
                                addedView = pendingWidgetView;
                            }
                            pendingWidgetView = null;
                            break;
                        // Type 5 is handled as a gadget. A valid gadget is moved to the nearest
                        // vacant area under the drag point, corrected by the grab offset; if none
                        // is found the drop fails, but the view is still created.
                        case 5:
                            if (((GadgetInfo) items.getItemInfo()).isValidGadget()) {
                                int[] local = layout.findNearestVacantArea(items.x - items.xOffset, items.y
                                        - items.yOffset, items.getItemInfo().spanX, items.getItemInfo().spanY, false);
                                if (local != null) {
                                    items.getItemInfo().cellX = local[0];
                                    items.getItemInfo().cellY = local[1];
                                } else {
                                    isDropped = false;
                                }
                            }
                            addedView = launcher.createGadgetView(
                                    (GadgetInfo) items.getItemInfo());
                            break;

                        // Type 7 starts a create-shortcut pick for the stored component. No view
                        // is added here, so the result comes back later through startItemPick.
                        case 7: {
                                Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                                intent.setComponent(((ComponentShortcutInfo) items.getItemInfo()).componentName);
                                launcher.startItemPick(items,
                                        intent);
                            }
                            break;

                        // Any other type reaching this switch is treated as a programming error
                        // and throws.
                        default:
                            throw new IllegalStateException("Unknown item type: "
                                    + itemInfo.itemType);
                    }
                } else {
                    launcher.showErrorMessage(R.string.failed_to_drop_nospace);
                    isDropped = false;
                }
            }
        } else if (items.getItemInfo().container == -1L) {
            // Items without a container are not placed here
            addedView = null;
        } else {
            ((ShortcutInfo) items.getItemInfo()).bindView(null, null);
            // The new icon starts invisible and is shown by the drop animation or the layout once
            // accepted.
            addedView = launcher.createShortcutIcon(layout, (ShortcutInfo) items.getItemInfo());
            addedView.setVisibility(View.INVISIBLE);

            if (!targetScreen.acceptItemView(items, addedView)) {
                // In items state 4 a refused shortcut tries the last screen, then a newly added
                // screen. The drop is still reported as failed, and an error is shown only if that
                // screen also refuses.
                if (items.state == 4) {
                    if (!getLastScreen().acceptItemView(items, addedView)) {
                        addScreenAt(getScreenCount() - 2);
                        CellScreen screen = getLastScreen();
                        screen.deselectNewButton();
                        if (!screen.acceptItemView(items, addedView)) {
                            launcher
                                    .showErrorMessage(R.string.failed_to_drop);
                        }
                    }
                    isDropped = false;
                } else {
                    // Items in state 3 fail quietly. Others show the no-space message in
                    // multi-select mode and the general message otherwise, and the created view is
                    // discarded.
                    if (items.state != 3) {
                        if (launcher.isMultiSelectMode())
                            launcher
                                    .showErrorMessage(R.string.failed_to_drop_nospace);
                        else
                            launcher
                                    .showErrorMessage(R.string.failed_to_drop);
                    }
                    ((ShortcutInfo) items.getItemInfo()).bindView(null, null);
                    addedView = null;
                    isDropped = false;
                }
            }
        }
        // Post-processing runs only when a view was created. Desktop items (container -100) also
        // update the delete button of their screen.
        if (addedView != null) {
            addedView.setHapticFeedbackEnabled(false);

            if (itemInfo.container == -100L) {
                getScreenAt(getScreenIndexById(itemInfo.screenId)).updateDeleteButton();
            }
            if (items.current() != null) {
                // Drops from the widget thumbnail animate for 300 ms; others pass -1.
                if (items.placementListener instanceof WidgetThumbnailView) {
                    items.current().animateDrop(addedView, null, 300);
                } else {
                    items.current().animateDrop(addedView, null, -1);
                }
            }
        }
        // Runs on every path, so the highlight and occupancy map are cleared whether or not the
        // drop succeeded.
        getCurrentLayout().clearDragHighlight();
        getCurrentLayout().refreshOccupiedCells();
        return isDropped;
    }

    public boolean createFolderFromShortcut(ItemSequence items, ShortcutInfo end) {
        boolean folderCreated = true;

        CellLayout layout = getLayoutAt(getScreenIndexById(end.screenId));
        // Reuses the shared tempLocation as the cell buffer, the same array that
        // onInterceptTouchEvent writes screen coordinates into.
        int[] spot = tempLocation;
        FolderIcon fi = null;
        if (layout.findItemCell(end, spot)) {
            fi = launcher.addFolderAt(end.screenId, spot[0], spot[1]);
        }
        if (fi == null) {
            folderCreated = false;
        } else {
            fi.autoNameFromPair((ShortcutInfo) items.getItemInfo(), end);
            end.cellX = spot[0];
            end.cellY = spot[1];
            layout.removeItemView(end);
            layout.refreshOccupiedCells();
            addToScreen(fi, end.screenId, spot[0], spot[1], 1, 1);
            // The shortcut's view has already been replaced by the folder when the items are moved
            // in. If none are added, the method reports failure but the folder icon stays on the
            // screen.
            if (LauncherModel.addItemsFromSequence(mContext, end, items, (FolderInfo) fi.getTag(),
                    true) != 0)
                fi.onDragLeave(null);
            else {
                folderCreated = false;
            }
        }
        return folderCreated;
    }

    @Override
    public boolean isDropEnabled() {
        return !launcher.isFolderOpened();
    }

    @Override
    public boolean canAccept(ItemSequence items) {
        return mScroller.isFinished();
    }

    void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public void onItemPlaced(DragTarget source, ItemSequence items) {
        // On success, a drop that ended on another target updates the current screen's delete
        // button. On failure, the source layout is told the drop was aborted, and an error is
        // shown when the own drag ended away from its source screen.
        if (items.isSuccess()) {
            if (source != this && pendingDrag != null) {
                getCurrentScreen().updateDeleteButton();
            }
        } else {
            if (pendingDrag != null) {
                getLayoutAt(getScreenIndexById(pendingDrag.itemId)).onDropAborted(pendingDrag.view);
            }

            if (source == this && getCurrentScreenId() != pendingDrag.itemId) {
                launcher.showErrorMessage(R.string.failed_to_drop);
            }
        }

        // A view that was neither dropped nor removed is animated back for items with a negative
        // container when animation is on, or else made visible in place.
        if (!items.current().isDropped() && pendingDrag != null && pendingDrag.view != null && !items.current().isRemoving()) {
            if (items.getItemInfo().container < 0 && items.current().isAnimationEnabled()) {
                launcher.getDragLayer().animateDropTo(items.current(), pendingDrag.view, -1, null);
            } else {
                pendingDrag.view.setVisibility(VISIBLE);
            }
            pendingDrag = null;
        }

        // The touch point mapper set in setPendingDrag is removed, and pendingDrag is cleared on
        // every path.
        dragController.setTouchPointMapper((DragListener) null);

        pendingDrag = null;
    }

    void cleanupWidgets(final ArrayList stale) {
        final int count = getScreenCount();
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);

        // One cleanup task per screen is posted, so each screen is cleaned in its own message
        // rather than all in this call.
        for (int i = 0; i < count; i++) {
            final CellLayout layout = getLayoutAt(i);
            Runnable deferredAction = new WidgetCleanupTask(this, layout, stale, widgetManager);
            post(deferredAction);
        }
    }

    @Override
    protected int getDefaultScreenIndex() {
        // An unknown default id (-1) is clamped to 0, and an index past the end to the last
        // screen. In overview the id lookup already includes the +1 offset.
        return Math.max(0, Math.min(getScreenIndexById(defaultScreenId), getScreenCount() - 1));
    }

    void scrollToDefaultScreen(boolean animate) {
        int def = getDefaultScreenIndex();
        if (animate) {
            scrollToScreen(def);
        } else {
            setCurrentScreenIndex(def);
        }
        // The default screen takes focus on both the animated and immediate paths.
        getScreenView(def).requestFocus();
    }

    public int getScreenIndexById(long screenId) {
        // For ids [10, 20, 30], id 20 gives 1 in normal mode and 2 in overview mode. An unknown id
        // gives -1 in both modes.
        int index = (Integer) screenIdToIndex.get(screenId, -1);
        if (index == -1) {
            return -1;
        } else if (isOverviewMode()) {
            return index + 1;
        }
        return index;
    }

    long getScreenIdAt(int index) {
        // Inverse of getScreenIndexById. In overview, index 0 (left spare) and indexes past
        // screenIds.size() (right spare) give -1, and index 1 gives screenIds.get(0).
        if (index != -1) {
            if (isOverviewMode()) {
                if (index > screenIds.size() || index == 0) {
                    return -1;
                }
                return (Long) screenIds.get(index - 1);
            } else if (index < screenIds.size()) {
                return (Long) screenIds.get(index);
            }
        }
        return -1;
    }

    public CellScreen getScreenAt(int index) {
        View child = getScreenView(index);
        if (child instanceof CellScreen) {
            return (CellScreen) child;
        }
        return null;
    }

    public CellLayout getLayoutById(long id) {
        return getLayoutAt(getScreenIndexById(id));
    }

    public CellLayout getLayoutAt(int position) {
        CellScreen screen = getScreenAt(position);
        return screen != null ? screen.getCellLayout() : null;
    }

    public CellScreen getCurrentScreen() {
        return (CellScreen) getCurrentScreenView();
    }

    public CellLayout getCurrentLayout() {
        return getCurrentScreen().getCellLayout();
    }

    public CellScreen getLastScreen() {
        // In overview the right spare screen is skipped, so this is the last real screen.
        return getScreenAt(getScreenCount() - 1 - (isOverviewMode() ? 1 : 0));
    }

    public void loadScreens(boolean initial) {
        Cursor cursor = null;

        long currentScreenId = 0;
        // A reload remembers the shown screen id, or the id just inserted when the current layout
        // reports -1, so the same screen can be shown again after the rebuild.
        if (!initial) {
            Log.d(TAG, "Screens before reload " + screenIds);
            currentScreenId = getCurrentScreenId();
            if (currentScreenId == -1) {
                currentScreenId = newScreenId;
                newScreenId = -1;
            }
            screenIds.clear();
            screenIdToIndex.clear();
        }
        try {
            // Ids are read in ascending screenOrder. Each id's index in the map is its position in
            // the list before it is appended.
            cursor = mResolver.query(ScreensContract.CONTENT_URI, new String[] {
                "_id"
            }, null, null, "screenOrder ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);
                    screenIdToIndex.put(id, screenIds.size());
                    screenIds.add(id);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.d(TAG, "Screens loaded " + screenIds);

        HashMap screenMap = new HashMap();
        // Existing screen views, spare screens included, are indexed by their layout's screen id,
        // so that a screen whose id survives keeps its view and items.
        for (int i = getScreenCount() - 1; i >= 0; i--) {
            CellScreen screen = (CellScreen) getScreenView(i);
            screen.getCellLayout().clearAnimation();
            screenMap.put(screen.getCellLayout().getScreenId(), screen);
        }
        removeScreenViews(0, getScreenCount());

        // Adding at index 0 while walking backwards leaves the views in the same order as
        // screenIds. Screens not seen before get a fresh layout with container type -100 and the
        // long-click listener.
        for (int i = screenIds.size() - 1; i >= 0; i--) {
            final long id = (Long) screenIds.get(i);
            CellScreen screen = (CellScreen) screenMap.get(id);
            if (screen == null) {
                screen = (CellScreen) mInflater.inflate(R.layout.cell_screen, this, false);
                CellLayout layout = screen.getCellLayout();
                layout.setScreenId(id);
                layout.setContainerType(-100);
                layout.setOnLongClickListener(longClickListener);
            }
            addView(screen, 0);
        }
        // On the first load the default screen comes from preferences (3 if unset) and is shown at
        // once.
        if (initial) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            defaultScreenId = sp.getLong("pref_default_screen", 3L);
            setCurrentScreenIndex(getDefaultScreenIndex());
        } else {
            // removeScreenViews also removed the spare screens, so overview mode is applied again
            // before the remembered screen is restored.
            restoreScreenMode();
            if (!initial) {
                int indexFromId = (Integer) screenIdToIndex.get(currentScreenId, -1);
                if (indexFromId != -1) {
                    setCurrentScreenById(currentScreenId);
                }
            }
        }

    }

    void saveScreenOrder() {
        Log.d(TAG, "Screens before reorder " + screenIds);
        final int count = screenIds.size();
        // Without a reorder from the thumbnails, the identity map writes the current screenIds
        // order, which is how addScreenAt and removeScreen persist their changes.
        if (screenOrderMap == null) {
            // original order
            screenOrderMap = new int[count];
            for (int i = 0; i < count; i++) {
                screenOrderMap[i] = i;
            }
        }

        ArrayList<String> newOrder = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            // For ids [10, 20, 30] and map [2, 0, 1] the written order is "30", "10", "20".
            newOrder.add(String.valueOf(screenIds.get(screenOrderMap[i])));
        }
        screenOrderMap = null;
        ContentValues values = new ContentValues();
        values.putStringArrayList("screenOrder", newOrder);
        // The map is cleared before the update. A failed update logs and returns without
        // reloading, so the views keep their old order.
        if (mResolver.update(ScreensContract.CONTENT_URI, values, null, null) <= 0) {
            Log.e(TAG, "Failed to update screens table for reorder, aborting");
            return;
        }
        loadScreens(false);
        Log.d(TAG, "Screens after reorder " + screenIds);
    }

    void setThumbnailView(WorkspaceThumbnailView v) {
        Drawable thumbnailBackground = getResources().getDrawable(R.drawable.thumbnail_bg);
        thumbnailView = v;
        // Thumbnail cells are measured exactly at the thumbnail background's intrinsic size.
        thumbnailView.setMeasureSpecs(MeasureSpec.makeMeasureSpec(thumbnailBackground.getIntrinsicWidth(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                thumbnailBackground.getIntrinsicHeight(), MeasureSpec.EXACTLY));
        thumbnailAdapter = new WorkspaceThumbnailAdapter(this, mContext);
        // A thumbnail held and moved takes its screen to another place (PagedView's reorder).
        thumbnailView.setDragEnabled(true);
        thumbnailView.setAnimationDuration(mContext.getResources().getInteger(
                android.R.integer.config_longAnimTime));
    }

    void setWidgetThumbnail(WidgetThumbnailView view) {
        widgetThumbnail = view;
    }

    public void setThumbnailShowing(boolean showing) {
        if (launcher.isInteractionBlocked()) {
            return;
        }

        // Nothing happens when interaction is blocked or the view is already in the requested
        // state.
        if (showing == thumbnailView.isShowing()) {
            return;
        }

        if (showing) {
            // Opening starts with no pending reorder, and the current screen is recorded for the
            // wallpaper interpolation in updateWallpaperOffset.
            screenOrderMap = null;
            if (!thumbnailView.hasAdapter()) {
                thumbnailView.setAdapter(thumbnailAdapter);
            }
            thumbnailAdapter.notifyDataSetChanged();
            thumbnailView.setVisibility(View.VISIBLE);
            previousScreen = currentScreen;
        } else {
            // Closing persists any reorder made in the thumbnails, and the view is recycled after
            // the long animation time.
            if (screenOrderMap != null) {
                saveScreenOrder();
            }
            postDelayed(thumbnailHideRunnable, mContext.getResources().getInteger(
                    android.R.integer.config_longAnimTime));
        }
        thumbnailView.show(showing);
    }

    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    protected boolean transformChild(View child, Transformation t, float screenCenter) {
        final Matrix matrix = t.getMatrix();
        float width = child.getMeasuredWidth();
        float height = child.getMeasuredHeight();
        final float halfHeight = height / 2.0f;
        float xPos = width * 0.131F;
        float yPos = height * 0.5395F;
        // Screens more than 1.5 units of screenCenter from the centre get no transformation.
        if (Math.abs(screenCenter) > 1.5F) {
            return false;
        }

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            camera.save();
            // The rotation pivot is the right edge for screens to the right and the left edge
            // otherwise. The angle is 10 degrees per unit, so screenCenter 0.5 gives 5 degrees.
            if (screenCenter > 0) {
                camera.translate(width, 0, 0);
            }
            camera.rotateY(10.0F * screenCenter);
            if (screenCenter > 0) {
                camera.translate(-width, 0, 0);
            }
            camera.getMatrix(matrix);
            camera.restore();
        }

        matrix.preTranslate(0, -halfHeight);
        matrix.postTranslate(xPos * screenCenter + (xPos / 2), yPos);
        // After the rotation, the screen is shifted by a share of its width and height and scaled
        // to 88%.
        matrix.postScale(0.88F, 0.88F, 0.5F, 0.0f);
        return true;
    }

    @Override
    protected void transformChildProperties(View child, float screenCenter) {
        // Screens more than 1.11 units from the centre are reset.
        if (Math.abs(screenCenter) > 1.11f) {
            resetTransformation(child);
        } else {
            float width = child.getMeasuredWidth();
            float height = child.getMeasuredHeight();
            float offset = 0.055000007F * width;
            float shift = 2.0F * offset * screenCenter;
            float yPos = -0.025F * height;
            child.setAlpha(1);
            // The offset is 5.5% of the width. With width 1000, screenCenter 0.5 gives shift 55
            // and translation 0; screenCenter 1 gives 110 - 55 = 55.
            child.setTranslationX(screenCenter > 0 ? shift - offset : offset + shift);
            child.setTranslationY(yPos);
            child.setScaleX(0.89F);
            child.setScaleY(0.89F);
            child.setPivotX(screenCenter > 0 ? width : 0);
            child.setPivotY(height / 2.0f);
            child.setRotation(0);
            child.setRotationX(0);
            child.setRotationY(10.0F * screenCenter);
            child.setCameraDistance(cameraDistance);
        }
    }

    public void onStart() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
        int type = Integer.valueOf(sp.getString("pref_screen_transformation_type",
                miui.mihome.widget.ScreenView.getDefaultEffectName()));
        // The stored preference is a string that is parsed to an int. In overview it is only
        // saved, so that the overview's own transform stays until the overview ends.
        if (isOverviewMode()) {
            savedTransformType = type;
        } else {
            setTransformType(type);
        }
        for (int i = 0; i < getScreenCount(); i++) {
            CellScreen screen = getScreenAt(i);
            if (screen != null) {
                // Every screen gets the layer type chosen by getTransformStyle for the current
                // transform type.
                screen.setLayerTypeIfCapable(getTransformStyle());
            }
        }
    }

    void finishOverview() {
        overviewDrawing = false;
        // Honeycomb or later clears each screen's editing state and starts a redraw; older
        // versions post the cache cleaner instead.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            finishOverviewAnimated();
        } else {
            resetOverview();
        }
    }

    private void resetOverview() {
        inTransition = false;
        post(hideScreensRunnable);
    }

    private void finishOverviewAnimated() {
        inTransition = false;
        if (screenIndicator != null) {
            screenIndicator.invalidate();
        }

        for (int i = 0; i < getScreenCount(); i++) {
            CellScreen screen = getScreenAt(i);
            if (screen != null) {
                screen.clearEditingState();
            }
        }
        // Runs after the editing state is cleared, so the redraw uses the normal screens.
        startBackgroundLoad(true);
    }

    void refreshAfterOverview() {
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            resetAfterOverviewAnimated();
        } else {
            resetAfterOverview();
        }
    }

    void resetAfterOverview() {
        inTransition = false;
        post(hideScreensRunnable);
        // Restores the transform type saved when the overview appeared.
        setTransformType(savedTransformType);
    }

    void resetAfterOverviewAnimated() {
        inTransition = false;
        setTransformType(savedTransformType);
        for (int i = 0; i < getScreenCount(); i++) {
            CellScreen screen = getScreenAt(i);
            if (screen != null) {
                screen.endEditingAnimation();
            }
        }
        invalidate();
        startBackgroundLoad(true);
    }

    /**
     * Adding places the spare screens at both ends. When the overview is appearing, the current
     * index is raised by one so the same real screen stays current, since everything moved right.
     * Removing lowers it by one after the left spare is removed.
     */
    private void setOverviewScreens(boolean adding, boolean appear) {
        // Keep gadgets from being paused or resumed while the spare screens change
        changingScreens = true;

        if (adding) {
            leftSpareScreen.setEditingDrawables(true);
            rightSpareScreen.setEditingDrawables(true);

            addView(leftSpareScreen, 0);
            addView(rightSpareScreen, getScreenCount());
            if (appear) {
                setCurrentScreenIndex(getCurrentScreenIndex() + 1);
            }
        } else {
            leftSpareScreen.clearEditingDrawables();
            rightSpareScreen.clearEditingDrawables();

            // The left spare goes first, and the index is corrected before the right spare, which
            // is then the last view, is removed.
            removeScreenView(0);
            setCurrentScreenIndex(getCurrentScreenIndex() - 1);
            removeScreenView(getScreenCount() - 1);
        }

        changingScreens = false;
    }

    // Reapplies the overview mode after the screens were reloaded
    private void restoreScreenMode() {
        // Called after a reload in overview. setScreenMode then sees the overview both before and
        // after, so it re-adds the spare screens without shifting the index or restarting
        // animations.
        if (isOverviewMode()) {
            setScreenMode(screenMode, false);
        }
    }

    public boolean isTransitioning() {
        return inTransition;
    }

    public void setScreenMode(int screenMode, boolean animate) {
        final boolean oldOverview = isOverviewMode();
        this.screenMode = screenMode;
        final boolean newOverview = isOverviewMode();
        // appearing means entering overview; fading means staying in it.
        final boolean appearing = !oldOverview && newOverview;
        final boolean fading = oldOverview && newOverview;

        // Only an unanimated change that is not a stay in overview marks a transition.
        inTransition = !animate && !fading;

        if (!animate) {
            setOverviewScreens(newOverview, appearing);
            if (!fading) {
                // Draw every child while the overview is shown
                animateScreens = !newOverview;

                // The bottom dot indicator slides with the editing animations. Other indicators
                // are hidden or shown and faded.
                if (bottomIndicator && screenIndicator != null) {
                    screenIndicator.startAnimation(
                            newOverview ? editingEnterAnim : editingExitAnim);
                } else {
                    setIndicatorVisibility(newOverview ? View.INVISIBLE : View.VISIBLE);

                    if (sliderBar != null) {
                        sliderBar.startAnimation(newOverview ? fadeOutAnim : fadeInAnim);
                    }
                    if (screenIndicator != null) {
                        screenIndicator.startAnimation(newOverview ? fadeOutAnim : fadeInAnim);
                    }
                }

                // The overview uses transform type 9 with no overscroll and 180 ms snaps; the
                // previous type is kept in savedTransformType.
                if (appearing) {
                    // Save the current transform style and switch to the overview one
                    savedTransformType = getTransformType();
                    setOverScrollRatio(0.0F);
                    setSnapDuration(180);
                    setTransformType(9);
                    ((LauncherApplication) getContext().getApplicationContext()).onOverviewEntered();
                    overviewDrawing = true;
                } else {
                    ((LauncherApplication) getContext().getApplicationContext()).onOverviewExited();
                }
            }
        }

        for (int i = 0; i < getScreenCount(); i++) {
            final int curScreenSlot = i;
            CellScreen screen = getScreenAt(i);
            if (screen != null) {
                if (newOverview && !screen.equals(leftSpareScreen) && !screen.equals(rightSpareScreen)) {
                    screen.setEditingDrawables(false);
                }
                if (!animate) {
                    // Each screen is told its slot relative to the current one, for example -1 for
                    // the screen on the left. When staying in overview, Integer.MIN_VALUE is
                    // passed instead.
                    screen.setEditingMode(newOverview, fading ? Integer.MIN_VALUE : (curScreenSlot - getCurrentScreenIndex()));
                }
            }
        }

        // Leaving the overview schedules the drawing release and widget recycling after the long
        // animation time, even when animate is true.
        if (!newOverview) {
            postDelayed(showScreensRunnable, mContext.getResources().getInteger(
                    android.R.integer.config_longAnimTime));
            postDelayed(overviewFinishRunnable, mContext.getResources().getInteger(
                    android.R.integer.config_longAnimTime));
        }
    }

    void removeScreen(long screenId) {
        // The spare screens are not counted. The last real screen is never removed.
        int pageCount = isOverviewMode() ? getScreenCount() - 2 : getScreenCount();
        if (pageCount == 1) {
            return;
        }
        // Removing the default screen resets the stored default id to 0.
        if (defaultScreenId == screenId) {
            defaultScreenId = 0L;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putLong("pref_default_screen", defaultScreenId);
            editor.commit();
        }
        if (isOverviewMode()) {
            // Move to a neighbouring screen before the removed one disappears
            int refocusIndex = getScreenIndexById(screenId);
            // In overview the view moves one screen toward the middle. With 7 views, removing
            // index 2 shows index 3, and removing index 5 shows index 4.
            if (refocusIndex != -1) {
                if (refocusIndex < getScreenCount() / 2) {
                    refocusIndex++;
                } else {
                    refocusIndex--;
                }
                setCurrentScreenIndex(refocusIndex);
            }
        } else if (getCurrentScreenIndex() >= getScreenCount() - 1) {
            // In normal mode, removing while on the last screen steps back one screen first.
            setCurrentScreenIndex(getCurrentScreenIndex() - 1);
        }
        // The row is deleted, then the remaining order is rewritten and the screens reloaded
        // through saveScreenOrder.
        mResolver.delete(ScreensContract.CONTENT_URI, "_id=" + screenId, null);
        saveScreenOrder();
    }


    void addScreenAt(int index) {
        ContentValues values = new ContentValues();
        // The new row starts with screenOrder 0. Its real position is set when saveScreenOrder
        // rewrites the order, and its id comes from the last path segment of the returned URI.
        values.put("screenOrder", 0);
        final long screenId = Long.valueOf(mResolver.insert(
                ScreensContract.CONTENT_URI, values).getLastPathSegment());
        // -1 inserts at the current screen's position, less one in overview for the left spare
        // screen.
        if (index == -1) {
           index = Math.max(0, getCurrentScreenIndex()
                    - (isOverviewMode() ? 1 : 0));
        }
        // Recorded so that loadScreens can fall back to the new screen when the current layout
        // reports id -1.
        newScreenId = screenId;
        screenIds.add(index, screenId);
        saveScreenOrder();
    }

    /**
     * Posted by resetOverview and resetAfterOverview; the next two are posted after leaving
     * overview, and thumbnailHideRunnable after the thumbnails are hidden.
     */
    private Runnable hideScreensRunnable = new ScreenCacheCleaner(this);

    Runnable showScreensRunnable = new ScreenDrawingReleaser(this);

    Runnable thumbnailHideRunnable = new ScreenRecycler(this);

    Runnable overviewFinishRunnable = new WidgetRecycler(this);

    /**
     * Shared by every transformChild call; each call saves and restores it.
     */
    private Camera camera = new Camera();

    Handler handler = new DrawingCacheHandler(this);

    public void invalidateWidgetViews() {
        for (int i = 0; i < getScreenCount(); i++) {
            ViewGroup parent = (ViewGroup) getLayoutAt(i);
            for (int j = 0; j < parent.getChildCount(); j++) {
                View child = parent.getChildAt(j);
                // Only icon views inside each screen's layout are invalidated.
                if (child instanceof AbstractIconView) {
                    ((AbstractIconView) child).invalidate();
                }
            }
        }
    }


    @Override
    protected void onTouchStateChanged(MotionEvent e, int whichVelocity) {
        // Any touch state change with a non-zero velocity state closes an open folder.
        if (whichVelocity != 0 && launcher.isFolderOpened()) {
            launcher.closeFolderAnimated();
        }
        super.onTouchStateChanged(e, whichVelocity);
    }

    public void onDestroy() {
    }

    public int getTransformStyle() {
        // Hardware layers are used on ICS alone and on JB MR2 or later. On JB and JB MR1 they are
        // used only for transform types 2 and 5 to 8.
        if (SdkUtils.isIcsOnly() || SdkUtils.isJellyBeanMr2OrLater()) {
            return View.LAYER_TYPE_HARDWARE;
        }
        if (SdkUtils.isJellyBeanOrMr1()) {
            switch (getTransformType()) {
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                    return View.LAYER_TYPE_HARDWARE;
                default:
                    return View.LAYER_TYPE_NONE;
            }
        }
        return View.LAYER_TYPE_NONE;
    }

    public void startPreload() {
        // The preload runs on a new thread rather than the UI thread.
        new Thread(new DrawingCacheMessenger(this)).start();
    }

    public void destroyDrawingCaches() {
        // Drops the drawing cache of every item in every screen view; the cast needs every screen
        // view to be a CellScreen.
        for (int i = 0; i <= getScreenCount() - 1; i++) {
            CellScreen screen = (CellScreen) getScreenView(i);
            int count = screen.getCellLayout().getChildCount();
            for (int j = 0; j < count; j++) {
                screen.getCellLayout().getChildAt(j).destroyDrawingCache();
            }
        }
    }

    public void snapToScreen(int screen) {
        scrollToScreen(screen);
    }

    @Override
    public boolean onDragOver(int x, int y, int range) {
        // In rearrange mode, range 0 shows the left indicator and range 1 the right; isScrollable
        // hides them again.
        if (launcher.isRearrangeMode()) {
            if (range == 0) {
                launcher.showLeftIndicator();
            } else if (1 == range) {
                launcher.showRightIndicator();
            }
        }
        return super.onDragOver(x, y, range);
    }

    @Override
    public boolean isScrollable() {
        // The screens are first placed while the layout inflates, before setLauncher.
        if (launcher != null && launcher.isRearrangeMode()) {
            launcher.hideLeftIndicator();
            launcher.hideRightIndicator();
        }
        return super.isScrollable();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The bottom margin is set from a resource on every layout pass, replacing any earlier
        // value.
        lp.bottomMargin = getResources().getDimensionPixelSize(
                CellUtils.getWorkspaceMarginBottomRes());
        setLayoutParams(lp);
    }


    public boolean isScrolledOffCenter() {
        // With width 1080, mScrollX 2160 is on a screen boundary and gives false, while 2200 gives
        // true.
        return mScrollX % getMeasuredWidth() != 0;
    }

}
