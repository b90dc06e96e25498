/*
 * Hosts the launcher's top layer of views: it routes key and touch events to a DragController,
 * lets widget resize frames claim a touch on DOWN, and turns single-finger vertical swipes into
 * launcher actions. It also owns the wallpaper state. updateWallpaper reads preferences to pick a
 * scroll anchor and keeps either wallpaperBitmap, drawn under the children in dispatchDraw, or
 * offscreenWallpaper, drawn by drawBackground. applyWallpaperOffset turns the horizontal offset
 * into a pixel shift that both draw paths use. setTouchHandler and setLauncher must run before
 * events or wallpaper updates arrive, since the handler, the launcher and screenSize are read
 * without null checks.
 */
package com.android.launcher2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.android.launcher2.gadget.QuickSwitchDetail;
import com.miui.home.config.SdkUtils;
import com.miui.home.config.UserPreferenceManager;
import miui.mihome.device.DeviceInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DragLayer extends FrameLayout {
    private static String TAG;
    /**
     * RGB_565 copy of the static wallpaper scaled to screen height, drawn by drawBackground at
     * -wallpaperShift; while it is null, loadOffscreenWallpaper rebuilds it.
     */
    private Bitmap offscreenWallpaper;
    /**
     * Wallpaper drawn directly beneath the children; while it is non-null, applyWallpaperOffset
     * makes no WallpaperManager offset calls.
     */
    Bitmap wallpaperBitmap;
    /**
     * Steps and offsets last passed on to WallpaperManager; wallpaperOffsetX also holds the fixed
     * anchor chosen in updateWallpaper.
     */
    float wallpaperStepX;
    float wallpaperStepY;
    float wallpaperOffsetX;
    float wallpaperOffsetY;
    int wallpaperWidth;
    int wallpaperHeight;
    /**
     * Pixels the wallpaper is moved left when drawn, recomputed by applyWallpaperOffset.
     */
    int wallpaperShift;
    /**
     * Set when wallpaperShift changes; invalidateChildInParent consumes it once to repaint the
     * full layer.
     */
    boolean wallpaperDirty;
    /**
     * True when the scroll preference names no anchor; it starts true until updateWallpaper runs.
     */
    boolean wallpaperScrollDisabled;
    /**
     * Resize frames currently shown, hit-tested in insertion order by tryStartDrag and removed
     * together by clearDragViews.
     */
    private final ArrayList<WidgetResizeFrame> dragViews;
    private DecelerateInterpolator scrollInterpolator;
    private DragController touchHandler;
    /**
     * DOWN point of the active resize, the origin for every delta sent to the frame.
     */
    private int touchDownX;
    private int touchDownY;
    private int[] tmpLocation;
    /**
     * Vertical travel in pixels that a single-finger swipe must exceed before it triggers an
     * action.
     */
    private int gestureThreshold;
    /**
     * Y of the first event of a tracked swipe; 0 means no swipe is tracked, so a start at exactly
     * y 0 counts as not started.
     */
    private float gestureStartY;
    /**
     * Action of the previous single-finger event, used to require two MOVEs in a row.
     */
    private int lastTouchAction;
    WallpaperManager wallpaperManager;
    private Paint paint;
    /**
     * Posted by applyWallpaperOffset, 50 ms later, while the layer has no window token.
     */
    private Runnable wallpaperOffsetTask;

    /**
     * Default display size, filled in by setLauncher.
     */
    Point screenSize;

    private Launcher launcher;
    /**
     * Frame that accepted the last DOWN; while it is non-null, onTouchEvent sends each later event
     * to it until UP or CANCEL.
     */
    private WidgetResizeFrame touchedDragView;
    /**
     * When set, DragView children are drawn clipped to this rectangle.
     */
    private Rect clipRect;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.offscreenWallpaper = null;
        this.wallpaperStepX = 0.0F;
        this.wallpaperStepY = 0.0F;
        this.wallpaperOffsetX = 0.0F;
        this.wallpaperOffsetY = 0.0F;
        this.wallpaperWidth = 0;
        this.wallpaperHeight = 0;
        this.wallpaperShift = 0;
        this.wallpaperDirty = false;
        this.wallpaperScrollDisabled = true;
        this.dragViews = new ArrayList<>();
        this.scrollInterpolator = new DecelerateInterpolator(1.5F);
        this.tmpLocation = new int[2];
        // A fixed 160 px, not scaled by display density.
        this.gestureThreshold = 160;
        this.wallpaperOffsetTask = new DragLayerUpdateRunnable(this);
        this.wallpaperManager = WallpaperManager.getInstance(context);
        this.paint = new Paint();
        this.screenSize = new Point();
    }

    public void setTouchHandler(DragController touchHandler) {
        this.touchHandler = touchHandler;
    }

    /**
     * The controller sees each key first, and the FrameLayout default only gets the keys it
     * declines.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.touchHandler.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event);
    }

    /**
     * Tests the frames in list order and gives the DOWN point, in the frame's own coordinates, to
     * the first one whose hit rect contains it. Example: a frame at left 100, top 200 touched at
     * (130, 260) gets (30, 60). A frame that rejects the resize lets the search go on to later
     * frames.
     */
    private boolean tryStartDrag(MotionEvent event, boolean intercept) {
        Rect r = new Rect();
        int x = (int) event.getX();
        int y = (int) event.getY();

        for (WidgetResizeFrame view : dragViews) {
            view.getHitRect(r);
            if (r.contains(x, y)) {
                if (view.startResize(x - view.getLeft(), y - view.getTop())) {
                    this.touchedDragView = view;
                    this.touchDownX = x;
                    this.touchDownY = y;
                    this.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        }

        return false;
    }

    // Ignored so that this layer always keeps the chance to intercept touches.
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A DOWN that lands on a resize handle takes the whole stream, so gesture tracking and the
     * controller never see it.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.tryStartDrag(ev, true)) {
            return true;
        } else {
            // Swipe tracking runs only when the launcher allows gestures and the workspace is not
            // in overview mode; in every case the event still reaches clearDragViews and the
            // controller afterwards.
            if (this.launcher.isGestureAllowed()) {
                Workspace ws = this.launcher.getWorkspace();
                if (!ws.isOverviewMode()) {
                    if (ev.getPointerCount() == 1) {
                        // The first single-finger event after a reset records the start Y, and
                        // later events measure their travel from it.
                        if (this.gestureStartY == 0.0F) {
                            this.gestureStartY = ev.getY(0);
                        } else {
                            // An upward swipe needs two MOVEs in a row, no open preview and more
                            // than gestureThreshold pixels of travel. Example: start 900, now 720
                            // gives -180 < -160, so it fires. Resetting the start stops the same
                            // swipe from firing again, and the workspace touch is cancelled before
                            // the action runs.
                            if (ev.getAction() == MotionEvent.ACTION_MOVE && this.lastTouchAction == MotionEvent.ACTION_MOVE && !this.launcher.isPreviewOpen() && ev.getY(0) - this.gestureStartY < (float) (-this.gestureThreshold)) {
                                this.gestureStartY = 0.0F;
                                ws.cancelTouch();
                                // The gesture preference picks the task manager or the menu.
                                // Search runs for the default value and for any value that matches
                                // neither of those two.
                                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this.launcher);
                                String gestureUpSetting = preference.getString("pref_key_gesture_up", this.mContext
                                        .getString(com.miui.mihome2.R.string.pref_value_gesture_up_t9search));
                                if (this.mContext.getString(com.miui.mihome2.R.string.pref_value_gesture_up_taskmanager).equals(gestureUpSetting)) {
                                    this.launcher.showTaskManager();
                                } else if (this.mContext.getString(com.miui.mihome2.R.string.pref_value_gesture_up_menu).equals(gestureUpSetting)) {
                                    this.launcher.showMenuIfAllowed();
                                } else {
                                    this.launcher.showSearch();
                                }

                                // Returning true makes this layer intercept the rest of the
                                // stream.
                                return true;
                            }

                            // A downward swipe past the same threshold collapses the status bar.
                            // Example: start 300, now 480 gives 180 > 160.
                            if (ev.getAction() == MotionEvent.ACTION_MOVE && this.lastTouchAction == MotionEvent.ACTION_MOVE && ev.getY(0) - this.gestureStartY > (float) this.gestureThreshold) {
                                this.gestureStartY = 0.0F;
                                ws.cancelTouch();
                                this.launcher.collapseStatusBar();
                                return true;
                            }
                        }

                        // The end of a stream drops the start, so the next stream begins fresh.
                        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                            this.gestureStartY = 0.0F;
                        }

                        // A DOWN that follows a MOVE or DOWN clears the start it may just have
                        // recorded, so the next event sets a new start.
                        if (ev.getAction() == MotionEvent.ACTION_DOWN && (this.lastTouchAction == MotionEvent.ACTION_MOVE || this.lastTouchAction == MotionEvent.ACTION_DOWN)) {
                            this.gestureStartY = 0.0F;
                        }

                        this.lastTouchAction = ev.getAction();
                    } else if (this.gestureStartY != 0.0F) {
                        this.gestureStartY = 0.0F;
                    }
                }
            }

            // Any touch not claimed by a resize frame removes the frames before the controller
            // sees the event.
            this.clearDragViews();

            return this.touchHandler.onInterceptTouchEvent(ev);
        }
    }

    /**
     * While a frame is active, every action is consumed here, including pointer actions the switch
     * does not name; the controller only gets events when no frame holds the touch.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Resize deltas always measure from the DOWN point, not from the previous event. applyResize
        // gets the total offset on every MOVE.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.tryStartDrag(ev, false)) {
            return true;
        } else {
            if (this.touchedDragView != null) {
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Example: DOWN at (130, 260) and UP at (150, 240) pass (20, -20).
                        // Clearing touchedDragView afterwards returns later streams to the
                        // controller.
                        this.touchedDragView.finishResize(x - this.touchDownX, y - this.touchDownY);
                        this.touchedDragView = null;
                        handled = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        this.touchedDragView.applyResize(x - this.touchDownX, y - this.touchDownY);
                        handled = true;
                        break;
                    default:
                        handled = true;
                }
            }

            if (!handled) {
                handled = this.touchHandler.onTouchEvent(ev);
            }

            return handled;
        }
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        return this.touchHandler.dispatchUnhandledMove(focused, direction);
    }

    /**
     * When SdkUtils.isHoneycombOrLaterCompat() is true, loc gets the rounded offset from
     * Utilities.getRelativeScaleAndOffset for the child against this layer, and its scale is
     * returned. Otherwise loc gets the absolute screen position and the scale stays 1.
     */
    public float getScreenLocation(View child, int[] loc, boolean includeTranslation) {
        float[] scaleXY = new float[]{0.0F, 0.0F};
        float scale = 1.0F;
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            scale = Utilities.getRelativeScaleAndOffset(child, this, scaleXY, true, includeTranslation);
            loc[0] = Math.round(scaleXY[0]);
            loc[1] = Math.round(scaleXY[1]);
        } else {
            child.getLocationOnScreen(loc);
        }

        return scale;
    }

    /**
     * screenSize is read once here from the default display, so a later size change is only picked
     * up by another call.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;

        if (SdkUtils.isHoneycombOrLaterCompat()) {
            this.launcher.getWindowManager().getDefaultDisplay().getSize(this.screenSize);
        } else {
            this.screenSize.y = this.launcher.getWindowManager().getDefaultDisplay().getHeight();
            this.screenSize.x = this.launcher.getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    /**
     * Chooses the render mode, the scroll anchor and which wallpaper copy to keep, then recomputes
     * the offset and shift.
     */
    public void updateWallpaper(boolean changingWallpaper) {
        boolean renderTrueColor;
        // Newer platforms always render in true colour. Older ones read the preference, with the
        // device default as its fallback.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            renderTrueColor = true;
        } else {
            boolean defaultRenderTrueColor = DeviceInfo.DEFAULT_RENDER_IN_TRUECOLOR;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
            renderTrueColor = prefs.getBoolean("pref_key_render_in_truecolor", defaultRenderTrueColor);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        // "byTheme" is resolved through a string resource. The values left, center and right map
        // to offsets 0, 0.5 and 1, and any other value disables scrolling.
        String wallpaperScrollType = prefs.getString("pref_key_wallpaper_scroll_type", "byTheme");
        if (wallpaperScrollType.equals("byTheme")) {
            wallpaperScrollType = this.getResources().getString(com.miui.mihome2.R.string.wallpaper_scrolling);
        }

        this.wallpaperScrollDisabled = false;
        if (wallpaperScrollType.equals("left")) {
            this.wallpaperOffsetX = 0.0F;
        } else if (wallpaperScrollType.equals("center")) {
            this.wallpaperOffsetX = 0.5F;
        } else if (wallpaperScrollType.equals("right")) {
            this.wallpaperOffsetX = 1.0F;
        } else {
            this.wallpaperScrollDisabled = true;
        }

        BitmapDrawable drawable;
        // With true colour off, a static wallpaper (no live wallpaper info) and a wallpaper change
        // in progress, the layer keeps the bitmap and draws it itself, and the window switches to
        // RGB_565.
        if (!renderTrueColor && this.wallpaperManager.getWallpaperInfo() == null && changingWallpaper) {
            drawable = (BitmapDrawable) this.wallpaperManager.getDrawable();
            if (drawable != null) {
                this.wallpaperBitmap = drawable.getBitmap();
                this.wallpaperWidth = this.wallpaperBitmap.getWidth();
                // Only the height is stretched. Example: a 1440x1280 wallpaper on a 1920-high
                // screen becomes 1440x1920, and wallpaperHeight is read after scaling.
                if (this.wallpaperBitmap.getHeight() != this.screenSize.y) {
                    this.wallpaperBitmap = Bitmap.createScaledBitmap(this.wallpaperBitmap, this.wallpaperWidth, this.screenSize.y, true);
                }

                this.wallpaperHeight = this.wallpaperBitmap.getHeight();
            }

            this.launcher.getWindow().setFormat(PixelFormat.RGB_565);
            this.invalidate();
        } else {
            // Dropping wallpaperBitmap stops dispatchDraw from painting a wallpaper. An offscreen
            // copy is built only when weather animation is off, because drawBackground then draws
            // the weather bitmap instead.
            this.wallpaperBitmap = null;
            if (this.wallpaperManager.getWallpaperInfo() == null && changingWallpaper) {
                drawable = (BitmapDrawable) com.xiaomi.common.library.util.WallpaperUtils.getWallpaperDrawable(this.wallpaperManager);
                if (drawable != null) {
                    Bitmap b = drawable.getBitmap();
                    this.wallpaperWidth = b.getWidth();
                    this.wallpaperHeight = b.getHeight();
                    boolean weatherAnimationEnabled = UserPreferenceManager.isWeatherAnimationEnabled(this.getContext());
                    if (!weatherAnimationEnabled) {
                        // The copy keeps the source size at display density before it is scaled to
                        // screen height; in this path wallpaperHeight keeps the unscaled height.
                        this.offscreenWallpaper = Bitmap.createBitmap(this.wallpaperWidth, this.wallpaperHeight, Bitmap.Config.RGB_565);
                        this.offscreenWallpaper.setDensity(this.getResources().getDisplayMetrics().densityDpi);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(this.offscreenWallpaper);
                        Paint paint = new Paint();
                        paint.setFilterBitmap(true);
                        canvas.drawBitmap(b, 0.0F, 0.0F, paint);
                        if (this.offscreenWallpaper.getHeight() != this.screenSize.y) {
                            this.offscreenWallpaper = Bitmap.createScaledBitmap(this.offscreenWallpaper, this.wallpaperWidth, this.screenSize.y, true);
                        }
                    }
                }
            }

            this.launcher.getWindow().setFormat(1);
        }

        this.applyWallpaperOffset();
    }

    /**
     * Stores and applies the offsets only when scrolling is disabled and the X offset differs from
     * the stored one, and returns whether it did. While an anchor is set, the fixed offset from
     * updateWallpaper is left alone.
     */
    public boolean updateWallpaperOffset(float xStep, float yStep, float xOffset, float yOffset) {
        if (this.wallpaperScrollDisabled && this.wallpaperOffsetX != xOffset) {
            this.wallpaperStepX = xStep;
            this.wallpaperStepY = yStep;
            this.wallpaperOffsetX = xOffset;
            this.wallpaperOffsetY = yOffset;
            this.applyWallpaperOffset();
            return true;
        } else {
            return false;
        }
    }

    /**
     * drawBackground calls this on every draw without a weather bitmap, so the null check is what
     * keeps the copy from being rebuilt each frame.
     */
    public void loadOffscreenWallpaper() {
        if (this.wallpaperManager.getWallpaperInfo() == null && this.offscreenWallpaper == null) {
            BitmapDrawable drawable = (BitmapDrawable) com.xiaomi.common.library.util.WallpaperUtils.getWallpaperDrawable(this.wallpaperManager);
            if (drawable != null) {
                Bitmap b = drawable.getBitmap();
                this.wallpaperWidth = b.getWidth();
                this.wallpaperHeight = b.getHeight();
                this.offscreenWallpaper = Bitmap.createBitmap(this.wallpaperWidth, this.wallpaperHeight, Bitmap.Config.RGB_565);
                this.offscreenWallpaper.setDensity(this.getResources().getDisplayMetrics().densityDpi);
                Canvas canvas = new Canvas();
                canvas.setBitmap(this.offscreenWallpaper);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(b, 0.0F, 0.0F, paint);
                if (this.offscreenWallpaper.getHeight() != this.screenSize.y) {
                    this.offscreenWallpaper = Bitmap.createScaledBitmap(this.offscreenWallpaper, this.wallpaperWidth, this.screenSize.y, true);
                }
            }
        }

    }

    /**
     * Unlike loadOffscreenWallpaper, this reloads every time a static wallpaper is present,
     * replacing any earlier bitmap.
     */
    public void loadWallpaperBitmap() {
        if (this.wallpaperManager.getWallpaperInfo() == null) {
            BitmapDrawable drawable = (BitmapDrawable) com.xiaomi.common.library.util.WallpaperUtils.getWallpaperDrawable(this.wallpaperManager);
            if (drawable != null) {
                this.wallpaperBitmap = drawable.getBitmap();
                this.wallpaperWidth = this.wallpaperBitmap.getWidth();
                if (this.wallpaperBitmap.getHeight() != this.screenSize.y) {
                    this.wallpaperBitmap = Bitmap.createScaledBitmap(this.wallpaperBitmap, this.wallpaperWidth, this.screenSize.y, true);
                }

                this.wallpaperHeight = this.wallpaperBitmap.getHeight();
            }
        }

    }

    /**
     * When the layer is not drawing the wallpaper itself, steps and offsets go to
     * WallpaperManager. Without a window token the call is retried 50 ms later, and removing the
     * earlier post first keeps only one retry pending. The pixel shift is then recomputed for both
     * draw paths.
     */
    public void applyWallpaperOffset() {
        if (this.wallpaperBitmap == null) {
            this.wallpaperManager.setWallpaperOffsetSteps(this.wallpaperStepX, this.wallpaperStepY);
            if (this.getWindowToken() != null) {
                this.wallpaperManager.setWallpaperOffsets(this.getWindowToken(), this.wallpaperOffsetX, this.wallpaperOffsetY);
            } else {
                this.removeCallbacks(this.wallpaperOffsetTask);
                this.postDelayed(this.wallpaperOffsetTask, 50L);
            }
        }

        int oldWallpaperShift = this.wallpaperShift;
        // Example: a 1440-wide wallpaper on a 720-wide screen at offset 0.5 gives a shift of 360,
        // so the bitmap is drawn at x -360 and its middle shows. A 600-wide wallpaper gives -60
        // and is drawn 60 px to the right.
        this.wallpaperShift = (int) ((float) (this.wallpaperWidth - this.screenSize.x) * this.wallpaperOffsetX);
        if (oldWallpaperShift != this.wallpaperShift) {
            this.wallpaperDirty = true;
        }

    }

    /**
     * After the normal FrameLayout pass, children with locked CellLayoutParams are moved to the
     * absolute rectangle in their params, which overrides gravity and margins.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childcount = this.getChildCount();

        for (int i = 0; i < childcount; ++i) {
            View childAt = this.getChildAt(i);
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            if (lp instanceof CellLayoutParams) {
                CellLayoutParams cellslp = (CellLayoutParams) lp;
                if (cellslp.isLocked) {
                    int childleft = cellslp.x;
                    int childtop = cellslp.y;
                    int childright = cellslp.x + cellslp.width;
                    int childbottom = cellslp.y + cellslp.height;
                    childAt.layout(childleft, childtop, childright, childbottom);
                }
            }
        }

    }

    /**
     * Removes each frame from the view tree as well as from the list, so none stays visible.
     */
    public void clearDragViews() {
        if (this.dragViews.size() > 0) {
            for (WidgetResizeFrame frame : dragViews) {
                this.removeView(frame);
            }

            this.dragViews.clear();
        }
    }

    /** Stops the animations still running on the layer's children when the launcher stops. */
    public void stopAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /**
     * Wraps the widget host view in a resize frame with locked params so onLayout places it from
     * its own params. The frame is recorded so tryStartDrag can hit-test it, and updateLayout runs
     * only after the frame is attached.
     */
    public void addDragView(ItemInfo item, LauncherAppWidgetHostView source, CellLayout cellLayout) {
        WidgetResizeFrame dragView = new WidgetResizeFrame(this.getContext(), item, source, cellLayout, this);
        CellLayoutParams lp = new CellLayoutParams(-1, -1);
        lp.isLocked = true;
        this.addView(dragView, lp);
        this.dragViews.add(dragView);
        dragView.updateLayout(false);
    }

    public void finishDrop(DragView dragView, Runnable onCompleteAction) {
        dragView.scaleOutAndRemove(onCompleteAction);
    }

    public void animateDropTo(DragView dragView, View checkMatch, int duration, Runnable onCompleteAction) {
        dragView.animateDrop(checkMatch, onCompleteAction, duration);
    }

    /**
     * The wallpaper is painted before the children so it sits behind them, shifted left by
     * wallpaperShift.
     */
    protected void dispatchDraw(Canvas canvas) {
        if (this.wallpaperBitmap != null) {
            canvas.drawBitmap(this.wallpaperBitmap, (float) (-this.wallpaperShift), 0.0F, this.paint);
        }

        super.dispatchDraw(canvas);
    }

    /**
     * A new shift moves the whole painted wallpaper, so the first invalidation after it widens the
     * dirty rect to the layer's bounds instead of the child's area.
     */
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        if (this.wallpaperBitmap != null && this.wallpaperDirty) {
            dirty.set(this.mLeft, this.mTop, this.mRight, this.mBottom);
            this.wallpaperDirty = false;
        }

        return super.invalidateChildInParent(location, dirty);
    }

    /**
     * Empties the region and returns false without asking the children to add their own areas.
     */
    public boolean gatherTransparentRegion(Region region) {
        region.setEmpty();
        return false;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    /**
     * Only DragView children are clipped. The finally block restores the canvas even if drawing
     * throws, so the save and restore calls stay balanced.
     */
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean useClip = this.clipRect != null && child instanceof DragView;
        if (useClip) {
            canvas.save();
            canvas.clipRect(this.clipRect);
        }

        boolean result;
        try {
            result = super.drawChild(canvas, child, drawingTime);
        } finally {
            if (useClip) {
                canvas.restore();
            }

        }

        return result;
    }

    /**
     * Reads only the bounds of the system wallpaper file (inJustDecodeBounds) to get its width and
     * height without decoding pixels. It then asks WallpaperManager for matching desired
     * dimensions.
     */
    public void suggestWallpaperDimensions() {
        BitmapFactory.Options options = null;

        try {
            ParcelFileDescriptor wallpaperFd = this.wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            if (wallpaperFd != null) {
                FileInputStream in = null;

                try {
                    in = new ParcelFileDescriptor.AutoCloseInputStream(wallpaperFd);
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }

                        wallpaperFd.close();
                    } catch (IOException closeException) {
                        Log.e(TAG, "Can\'t decode file", closeException);
                    }

                }
            }

            // Tell WallpaperManager's cached globals that the wallpaper changed.
            try {
                Object globals = com.xiaomi.common.library.reflect.ReflectUtils.getFieldValue(null, "sGlobals", WallpaperManager.class);
                if (globals != null) {
                    com.xiaomi.common.library.reflect.ReflectUtils.invokeMethod(globals, "onWallpaperChanged");
                }
            } catch (Exception ignored) {
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // options stays null when no wallpaper file came back, so nothing is suggested.
        if (options != null) {
            // portrait is true for an image wider than tall, and screenWidth and screenHeight are
            // the shorter and longer screen sides in either rotation. Example: a 2160x1920 image
            // on a 1080x1920 screen requests 2160x1920 unless the desired minimum width is already
            // 2160; a 1080x1920 image requests 1080x1920.
            boolean portrait = options.outWidth > options.outHeight;
            boolean portraitScreen = this.screenSize.x < this.screenSize.y;
            int screenWidth = portraitScreen ? this.screenSize.x : this.screenSize.y;
            int screenHeight = portraitScreen ? this.screenSize.y : this.screenSize.x;
            if (portrait) {
                if (this.wallpaperManager.getDesiredMinimumWidth() != options.outWidth) {
                    this.wallpaperManager.suggestDesiredDimensions(2 * screenWidth, screenHeight);
                }
            } else if (this.wallpaperManager.getDesiredMinimumWidth() != options.outWidth) {
                this.wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
            }
        }

    }

    /**
     * The background goes onto the canvas first, and the workspace's pending-cell flag is cleared
     * before the view tree draws over it.
     */
    public void drawWithBackground(Canvas canvas) {
        this.drawBackground(canvas);
        launcher.getWorkspace().setPendingCellDraw(false);
        this.draw(canvas);
    }

    /**
     * The weather bitmap, when weather animation is on and one exists, is drawn unshifted and the
     * offscreen copy is dropped. loadOffscreenWallpaper rebuilds that copy once weather drawing
     * stops.
     */
    public void drawBackground(Canvas canvas) {
        Bitmap weatherbitmap = null;
        if (launcher != null && UserPreferenceManager.isWeatherAnimationEnabled(launcher)) {
            weatherbitmap = launcher.getWeatherBitmap();
        }

        if (weatherbitmap != null) {
            canvas.drawBitmap(weatherbitmap, 0F, 0F, paint);
            offscreenWallpaper = null;
        } else {
            this.loadOffscreenWallpaper();
            if (offscreenWallpaper != null) {
                canvas.drawBitmap(offscreenWallpaper, (float) (-wallpaperShift), 0F, paint);
            }
        }

    }

    /**
     * Returns the first QuickSwitchDetail child in child order, or null when there is none.
     */
    public View findQuickSwitchDetail() {
        int childcount = this.getChildCount();

        for (int i = 0; i < childcount; ++i) {
            View view = this.getChildAt(i);
            if (view instanceof QuickSwitchDetail) {
                return view;
            }
        }

        return null;
    }

    /**
     * Does nothing when no quick-switch detail is attached.
     */
    public void closeQuickSwitch() {
        QuickSwitchDetail quickSwitchDetail = (QuickSwitchDetail) this.findQuickSwitchDetail();
        if (quickSwitchDetail != null) {
            quickSwitchDetail.onClose();
        }

    }

    public boolean getWallpaperScrollDisabled() {
        return this.wallpaperScrollDisabled;
    }

    /**
     * Positions the view at location (x at index 0, y at index 1) through margins at its measured
     * size, so the view must be measured first or it is added with zero size.
     */
    public void addViewAtLocation(View view, int[] location) {
        CellLayoutParams lp;
        lp = new CellLayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        if (!SdkUtils.isHoneycombOrLaterCompat()) {
            lp.gravity = 48;
        }
        lp.topMargin = location[1];
        lp.leftMargin = location[0];
        addView(view, lp);
    }

    static {
        TAG = "MiHomeLog-DragLayer";
    }
    
}
