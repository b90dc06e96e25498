/*
 * Lays out a row of horizontally scrolling child screens and keeps extra indicator children (two
 * arrows, a seek-point row, a slider bar) fixed over the viewport while the content moves. The
 * child list is split by two hand-kept counters: indices below screenCount are screens and the
 * indicators follow them, so every add and remove override adjusts screenCount or indicatorCount.
 * Touches go through onInterceptTouchEvent and onTouchEvent, which move a drag target through
 * scrollTo; on release fling picks a direction and animateToScreen starts the Scroller toward
 * nextScreen. computeScroll then runs on each draw, advancing or easing the scroll, committing
 * nextScreen through onPageSwitch, and re-placing indicators, slider and arrows. onMeasure sets
 * screenWidth, viewportWidth and itemsPerPage, which the bounds, layout and snap math all read,
 * while drawChild or getChildStaticTransformation applies the page effect chosen by
 * transitionEffect.
 */
package miui.mihome.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.DeviceModelUtils;
import com.miui.home.util.DeviceFeatures;
import com.miui.log.Logger;
import com.miui.mihome2.R;

import java.security.InvalidParameterException;

public class ScreenView extends ViewGroup {
    /**
     * Negative time constant for the drag easing in computeScroll: exp(elapsed / scrollDecay)
     * equals 0.75 raised to elapsed/0.016, so after a 16 ms frame the factor is 0.75 and the view
     * covers 75% of its remaining gap to targetScrollX.
     */
    private static final float scrollDecay = (float) (0.016d / Math.log(0.75d));
    /**
     * Shared params for every seek point added to screenIndicator in addView: fill both axes with
     * a weight of 1 each.
     */
    protected static final LinearLayout.LayoutParams defaultChildParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    protected static final int unspecifiedMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    /**
     * Pointer whose X drives the drag; INVALID_POINTER_ID whenever the state returns to 0.
     */
    protected int activePointerId;
    /**
     * Read by updateAlignOffset at measure time: 0 uses alignStartOffset, 1 no offset, 2 centers a
     * screen in a wider viewport, 3 puts it at the right edge.
     */
    protected int alignMode;
    /**
     * Subtracted from a screen's left edge to get its scroll X, and added to the right scroll
     * limit.
     */
    protected int alignOffset;
    protected int alignStartOffset;
    protected boolean autoHideScrollBar;
    protected final float cameraDistance;
    protected final float cameraDistanceLarge;
    /**
     * When true, screen indices drop to a multiple of itemsPerPage and the last page may be partly
     * filled; when false, indices are capped at screenCount - itemsPerPage so the last page is
     * always full.
     */
    protected boolean cyclic;
    /**
     * Stays -1 only until initView calls onPageSwitch(0); onLayout treats -1 as
     * getDefaultScreenIndex.
     */
    protected int currentScreen;
    /**
     * isHorizontalSwipe needs horizontal travel above this times vertical travel; at 0.5 a move 10
     * px down needs more than 5 px sideways, besides the touch slop.
     */
    private float directionRatio;
    /**
     * Fraction of a screen the user may drag past either end; with 1/3 and screenWidth 720 the
     * left limit is -240.
     */
    protected float edgeRatio;
    public PositionableImageView leftArrow;
    private int leftArrowGrayRes;
    private int leftArrowRes;
    protected PositionableLinearLayout screenIndicator;
    /**
     * Number of indicator children, which sit after the screenCount screens in the child list.
     */
    private int indicatorCount;
    /**
     * 0 is idle and 1 a horizontal drag; the code also tests 3 (left to the children by
     * onInterceptTouchEvent) and 4 (still fed to the scale detector).
     */
    int scrollState;
    /**
     * How many screens fit in the viewport, recomputed in onMeasure and never below 1; page steps
     * in snapToScreen move by this many screens.
     */
    protected int itemsPerPage;
    protected float lastTouchX;
    protected float lastTouchY;
    /**
     * Seconds from System.nanoTime at the last scroll update; computeScroll uses the gap to this
     * for the easing factor.
     */
    private float lastFrameTime;
    private int layoutMode;
    /**
     * Set on a down while the scroller is idle; the first switch to a non-idle state clears it and
     * cancels the current screen's long press once.
     */
    private boolean longPressPending;
    protected Runnable hideScrollBarTask;
    private ValueAnimator scrollBarFadeAnimator;
    /**
     * Where the drag wants the scroll to be, already clamped by scrollTo; computeScroll eases
     * mScrollX toward it while scrollState is 1.
     */
    private float targetScrollX;
    protected int maxScrollX;
    private int maxFlingVelocity;
    protected int minScrollX;
    /**
     * Target of a running snap, or -1; computeScroll commits it to currentScreen once the Scroller
     * finishes.
     */
    protected int nextScreen;
    public PositionableImageView rightArrow;
    private int rightArrowGrayRes;
    private int rightArrowRes;
    /**
     * Base snap time in ms for a move of one viewport; animateToScreen scales it by distance and
     * velocity.
     */
    private int scrollDuration;
    protected PaddedNinePatchLayout sliderBar;
    protected boolean scrollEnabled;
    /**
     * Count of screen children, kept by hand in each add and remove override; any new path that
     * changes the children must update it or indicators will be treated as screens.
     */
    private int screenCount;
    protected Scroller mScroller;
    private EaseOutInterpolator screenScroller;
    protected View.OnClickListener clickListener;
    protected Camera camera;
    /**
     * -1 until measured; afterwards the widest screen child, or viewportWidth / itemsPerPage in
     * layout mode 1.
     */
    public int screenWidth;
    private boolean touchDisabled;
    private boolean touchHandled;
    private int touchSlop;
    private int transitionEffect;
    /**
     * Copied into screenScroller.factor by setOvershoot; 1.3 by default and 0 for several
     * transition effects.
     */
    float overshoot;
    private View headerView;
    private View footerView;
    /**
     * Measured width minus horizontal padding; while it is 0, before the first measure,
     * animateToScreen does nothing.
     */
    protected int viewportWidth;
    protected View.OnLongClickListener longClickListener;
    private int seekPointRes;
    VelocityHelper velocityTracker;
    /**
     * Added to the normal top and bottom padding when screens and indicators are measured and laid
     * out.
     */
    protected int extraPaddingTop;
    protected int extraPaddingBottom;
    /**
     * The last specs passed to onMeasure, kept for later reads.
     */
    protected int mWidthMeasureSpec;
    protected int mHeightMeasureSpec;
    private ScaleGestureDetector scaleDetector;
    private final float spaceRatio = 0.2f;

    /**
     * Sets the same defaults as the three-argument constructor, which the two-argument one also
     * reaches; a new field default has to go in both.
     */
    public ScreenView(Context context) {
        super(context);
        this.scrollEnabled = true;
        this.layoutMode = 0;
        this.alignMode = 1;
        this.alignStartOffset = 0;
        this.alignOffset = 0;
        this.itemsPerPage = 1;
        this.screenWidth = -1;
        this.viewportWidth = 0;
        this.headerView = null;
        this.footerView = null;
        this.currentScreen = -1;
        this.nextScreen = -1;
        this.edgeRatio = 0.33333334f;
        this.cyclic = false;
        this.screenCount = 0;
        this.leftArrowRes = R.drawable.screen_view_arrow_left;
        this.leftArrowGrayRes = R.drawable.screen_view_arrow_left_gray;
        this.rightArrowRes = R.drawable.screen_view_arrow_right;
        this.rightArrowGrayRes = R.drawable.screen_view_arrow_right_gray;
        this.seekPointRes = R.drawable.screen_view_seek_point_selector;
        // Task that showScrollBar posts 1000 ms later while idle and removes at the start of every
        // call.
        this.hideScrollBarTask = new PanelOpenRunnable(this);
        this.scrollState = 0;
        this.longPressPending = true;
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        this.directionRatio = 0.5f;
        this.scrollDuration = 300;
        this.transitionEffect = 0;
        this.overshoot = 1.3f;
        this.velocityTracker = new VelocityHelper(this);
        this.camera = new Camera();
        // Used by resetTransformation and the flatter effects; 1280 px per density unit.
        this.cameraDistance = 1280.0f * Resources.getSystem().getDisplayMetrics().density;
        // The large distance grows exponentially with density: 1280 * 2^density. Density 2 gives
        // 5120 against 2560 for cameraDistance, and density 3 gives 10240 against 3840. Both are
        // read from the system display metrics, not from the view's context.
        this.cameraDistanceLarge = (float) (1280.0d * Math.pow(2.0d, Resources.getSystem().getDisplayMetrics().density));
        // initView must follow the field defaults: it reads them, and its onPageSwitch(0)
        // leaves currentScreen at 0, not -1.
        initView();
    }

    /**
     * Shares every default with the one-argument constructor; initView reads several of them, so
     * it runs last.
     */
    public ScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollEnabled = true;
        this.layoutMode = 0;
        this.alignMode = 1;
        this.alignStartOffset = 0;
        this.alignOffset = 0;
        this.itemsPerPage = 1;
        this.screenWidth = -1;
        this.viewportWidth = 0;
        this.headerView = null;
        this.footerView = null;
        this.currentScreen = -1;
        this.nextScreen = -1;
        this.edgeRatio = 0.33333334f;
        this.cyclic = false;
        this.screenCount = 0;
        this.leftArrowRes = R.drawable.screen_view_arrow_left;
        this.leftArrowGrayRes = R.drawable.screen_view_arrow_left_gray;
        this.rightArrowRes = R.drawable.screen_view_arrow_right;
        this.rightArrowGrayRes = R.drawable.screen_view_arrow_right_gray;
        this.seekPointRes = R.drawable.screen_view_seek_point_selector;
        this.hideScrollBarTask = new PanelOpenRunnable(this);
        this.scrollState = 0;
        this.longPressPending = true;
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        this.directionRatio = 0.5f;
        this.scrollDuration = 300;
        this.transitionEffect = 0;
        this.overshoot = 1.3f;
        this.velocityTracker = new VelocityHelper(this);
        this.camera = new Camera();
        this.cameraDistance = 1280.0f * Resources.getSystem().getDisplayMetrics().density;
        this.cameraDistanceLarge = (float) (1280.0d * Math.pow(2.0d, Resources.getSystem().getDisplayMetrics().density));
        initView();
    }

    /**
     * Also changes the live interpolator, so the next overshooting snap uses the new value;
     * setTransitionEffect calls it with 1.3 or 0.
     */
    public void setOvershoot(float overshoot) {
        this.overshoot = overshoot;
        if (this.screenScroller != null) {
            this.screenScroller.factor = overshoot;
        }
    }

    public void setOvershootTension(float overshoot) {
        setOvershoot(overshoot);
    }

    /**
     * animateToScreen never uses less than this, and for a one-screen move no more than twice
     * this.
     */
    public void setSnapDuration(int screenScrollDuration) {
        this.scrollDuration = screenScrollDuration;
    }

    /**
     * Upper bound handed to computeVelocity in fling; initView sets it from the scaled system
     * maximum.
     */
    public void setMaximumVelocity(int maxFlingVelocity) {
        this.maxFlingVelocity = maxFlingVelocity;
    }

    /**
     * Takes effect at the next bounds update in onLayout and the next snap; the current screen is
     * not realigned here.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public ScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the Scroller with the EaseOutInterpolator as its curve, so each snap follows it,
     * then selects screen 0 and reads the slop and fling limit from ViewConfiguration. When
     * DeviceModelUtils reports one particular device model the base snap time becomes 900 ms
     * instead of 300.
     */
    private void initView() {
        setAlwaysDrawnWithCacheEnabled(true);
        setClipToPadding(true);
        this.screenScroller = new EaseOutInterpolator(this);
        this.mScroller = new Scroller(this.mContext, this.screenScroller);
        onPageSwitch(0);
        ViewConfiguration config = ViewConfiguration.get(this.mContext);
        this.touchSlop = config.getScaledTouchSlop();
        setMaximumVelocity(config.getScaledMaximumFlingVelocity());
        this.scaleDetector = new ScaleGestureDetector(this.mContext, new ScaleListener(this));
        if (DeviceModelUtils.isGtN7000Gingerbread()) {
            this.scrollDuration = 900;
        }
    }

    /**
     * A non-null rect creates both arrows on the first call, the left one grey and the right one
     * normal, vertically centered at each side; later calls only change their margins, which show
     * the next time the arrows are laid out. The left arrow takes rect.left, the right rect.right,
     * both take top and bottom. Null removes both, and updateArrows swaps their images from
     * computeScroll.
     */
    public void setArrowMargins(Rect rect) {
        FrameLayout.LayoutParams srcIconOnlyParams;
        FrameLayout.LayoutParams dstIconOnlyParams;
        if (rect != null) {
            if (this.leftArrow == null) {
                srcIconOnlyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                this.leftArrow = new PositionableImageView(this, this.mContext);
                this.leftArrow.setImageResource(this.leftArrowGrayRes);
                addIndicator(this.leftArrow, srcIconOnlyParams);
                dstIconOnlyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                this.rightArrow = new PositionableImageView(this, this.mContext);
                this.rightArrow.setImageResource(this.rightArrowRes);
                addIndicator(this.rightArrow, dstIconOnlyParams);
            } else {
                srcIconOnlyParams = (FrameLayout.LayoutParams) this.leftArrow.getLayoutParams();
                dstIconOnlyParams = (FrameLayout.LayoutParams) this.rightArrow.getLayoutParams();
            }
            srcIconOnlyParams.setMargins(rect.left, rect.top, 0, rect.bottom);
            dstIconOnlyParams.setMargins(0, rect.top, rect.right, rect.bottom);
        } else if (this.leftArrow != null) {
            removeIndicator(this.leftArrow);
            removeIndicator(this.rightArrow);
            this.leftArrow = null;
            this.rightArrow = null;
        }
    }

    public void setSeekPointResource(int seekPointRes) {
        this.seekPointRes = seekPointRes;
    }

    /**
     * Creates the seek-point row on the first call and only swaps its params afterwards; null
     * removes it. Points are created only in addView, so screens added before the row exists have
     * no point.
     */
    public void setSeekBarPosition(FrameLayout.LayoutParams params) {
        if (params != null) {
            if (this.screenIndicator == null) {
                this.screenIndicator = new PositionableLinearLayout(this, this.mContext);
                this.screenIndicator.setGravity(Gravity.CENTER_VERTICAL);
                this.screenIndicator.setAnimationCacheEnabled(false);
                addIndicator(this.screenIndicator, params);
            } else {
                this.screenIndicator.setLayoutParams(params);
            }
        } else if (this.screenIndicator != null) {
            removeIndicator(this.screenIndicator);
            this.screenIndicator = null;
        }
    }

    public void setSeekBarLayoutParams(FrameLayout.LayoutParams params) {
        setSeekBarPosition(params);
    }

    public void showSeekPointIndicator(FrameLayout.LayoutParams params) {
        setSeekBarPosition(params);
    }

    /**
     * Uses the default bar and background drawables and turns auto-hide off.
     */
    public void showSliderIndicator(FrameLayout.LayoutParams params) {
        setScrollBar(params, R.drawable.screen_view_slide_bar, R.drawable.screen_view_slide_bar_bg, false);
    }

    /**
     * autoHide is stored even when params is null. The bar gets its own touch listener on
     * creation; later calls only change params and keep the drawables from the first call.
     */
    public void setScrollBar(FrameLayout.LayoutParams params, int scrollBarRes, int scrollBarBgRes, boolean autoHide) {
        this.autoHideScrollBar = autoHide;
        if (params != null) {
            if (this.sliderBar == null) {
                this.sliderBar = new PaddedNinePatchLayout(this, this.mContext, scrollBarRes, scrollBarBgRes);
                this.sliderBar.setOnTouchListener(new ScrollTouchListener(this));
                this.sliderBar.setAnimationCacheEnabled(false);
                addIndicator(this.sliderBar, params);
            } else {
                this.sliderBar.setLayoutParams(params);
            }
        } else if (this.sliderBar != null) {
            removeIndicator(this.sliderBar);
            this.sliderBar = null;
        }
    }

    /**
     * Acts only when a bar exists and auto-hide is on: it drops any pending hide task and running
     * fade, shows the bar fully opaque, and reposts the task only while idle. During a drag the
     * task is not posted, and onTouchStateChanged calls this again when the state goes back to 0.
     */
    private void showScrollBar() {
        if (this.sliderBar != null && this.autoHideScrollBar) {
            removeCallbacks(this.hideScrollBarTask);
            this.sliderBar.animate().cancel();
            if (this.scrollBarFadeAnimator != null) {
                this.scrollBarFadeAnimator.cancel();
            }
            this.sliderBar.setAlpha(1.0f);
            this.sliderBar.setVisibility(View.VISIBLE);
            if (this.scrollState == 0) {
                postDelayed(this.hideScrollBarTask, 1000);
            }
        }
    }

    /**
     * Animates from 1 to 0 over 500 ms, with listeners for each value and for the end; the
     * animator is kept so showScrollBar can cancel it mid-fade.
     */
    final void fadeOutScrollBar() {
        if (this.autoHideScrollBar) {
            ValueAnimator anim = new ValueAnimator();
            anim.setDuration(500L);
            anim.setFloatValues(1.0f, 0.0f);
            anim.addUpdateListener(new AlphaUpdateListener(this));
            anim.addListener(new HideOnEndListener(this));
            this.scrollBarFadeAnimator = anim;
            anim.start();
        }
    }

    /**
     * Applies to the seek-point row and the slider; the arrows are not touched.
     */
    public void setBarsVisibility(int visibility) {
        setIndicatorVisibility(visibility);
        setScrollBarVisibility(visibility);
    }

    public void setIndicatorVisibility(int visibility) {
        if (this.screenIndicator != null) {
            this.screenIndicator.setVisibility(visibility);
        }
    }

    public void setSeekBarVisibility(int visibility) {
        setIndicatorVisibility(visibility);
    }

    public void setScrollBarVisibility(int visibility) {
        if (this.sliderBar != null) {
            this.sliderBar.setVisibility(visibility);
        }
    }

    /**
     * Modes read below: 1 gives every screen an equal slot of viewportWidth / itemsPerPage and
     * centers it there, 2 overlaps the screens between header and footer, 4 spreads them across
     * the viewport; isScrollable turns scrolling off in 2 and 4.
     */
    public void setScreenLayoutMode(int mode) {
        if (this.layoutMode != mode) {
            this.layoutMode = mode;
            requestLayout();
        }
    }

    public int getScreenLayoutMode() {
        return this.layoutMode;
    }

    /**
     * onLayout looks for the footer among the screen children by identity, in mode 2 only, and
     * gives it one page slot.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        requestLayout();
    }

    /**
     * Takes effect at the next measure, where updateAlignOffset runs; no layout is requested here.
     */
    public void setScreenAlignment(int alignMode) {
        this.alignMode = alignMode;
    }

    /**
     * Example for mode 2: viewport 1080 and screenWidth 720 give 180, so getScrollXForScreen
     * subtracts 180 and the screen sits centered. Any other mode keeps the previous offset.
     */
    private void updateAlignOffset() {
        switch (this.alignMode) {
            case 0:
                this.alignOffset = this.alignStartOffset;
                break;
            case 1:
                this.alignOffset = 0;
                break;
            case 2:
                this.alignOffset = (this.viewportWidth - this.screenWidth) / 2;
                break;
            case 3:
                this.alignOffset = this.viewportWidth - this.screenWidth;
                break;
            default:
                break;
        }
    }

    /**
     * Places only the indicator children, indices screenCount and up, by their FrameLayout gravity
     * and margins, shifted by left, the scroll position, so they stay fixed on screen while the
     * content scrolls.
     */
    private void layoutScreens(int left, boolean forceSync) {
        if (getWidth() > 0) {
            int startingIndex = getScreenCount();
            int parentRight = getWidth();
            int parentBottom = getHeight();
            for (int w_index = 0; w_index < this.indicatorCount; w_index++) {
                int childLeft;
                int childTop;
                View child = getChildAt(startingIndex + w_index);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int gravity = layoutParams.gravity;
                // Gravity -1 is the FrameLayout default when none was given; it puts the child at
                // the top-left corner and ignores the margins.
                if (gravity != -1) {
                    int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    switch (horizontalGravity) {
                        // Centered: leftMargin pushes right and rightMargin pushes left. Width
                        // 1080, child 300 and no margins give a left of 390.
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = ((parentRight - childWidth) / 2) + layoutParams.leftMargin;
                            childLeft -= layoutParams.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            childLeft = parentRight - childWidth;
                            childLeft -= layoutParams.rightMargin;
                            break;
                        default:
                            childLeft = layoutParams.leftMargin;
                            break;
                    }
                    switch (verticalGravity) {
                        case Gravity.CENTER_VERTICAL:
                            childTop = ((parentBottom - childHeight) / 2) + layoutParams.topMargin;
                            childTop -= layoutParams.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = parentBottom - childHeight;
                            childTop -= layoutParams.bottomMargin;
                            break;
                        default:
                            childTop = layoutParams.topMargin;
                            break;
                    }
                } else {
                    childTop = 0;
                    childLeft = 0;
                }
                // On newer platforms a full layout happens only with forceSync from onLayout or
                // for a child not yet sized, and it leaves out the scroll; each later frame only
                // sets translationX to the scroll. Older platforms move the layout position
                // itself.
                if (DeviceFeatures.isJellyBeanOrLater()) {
                    if (forceSync || child.getHeight() <= 0 || child.getWidth() <= 0) {
                        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                    } else {
                        child.setTranslationX((float) left);
                    }
                } else if (forceSync || child.getHeight() <= 0 || child.getWidth() <= 0) {
                    child.layout(childLeft + left, childTop, (childLeft + left) + childWidth, childTop + childHeight);
                } else {
                    ((Positionable) child).setLeftPosition(left + childLeft);
                }
            }
        }
    }

    /**
     * Bar length is one page's share of the bar, at least 48 px: width 600, 5 screens, 1 per page
     * gives 120. The position maps scrollX over the range total screen width minus bar width onto
     * the free track: screenWidth 720 gives a range of 3000, so scrollX 1440 yields 480 * 1440 /
     * 3000 = 230. When all screens fit in the bar width it stays at 0.
     */
    private void updateScrollBar(int scrollX) {
        int screenCount = getScreenCount();
        if (this.sliderBar != null && screenCount > 0) {
            int barContentWidth = this.sliderBar.getContentWidth();
            int pageBarSize = Math.max((barContentWidth / screenCount) * this.itemsPerPage, 48);
            int pos = screenCount * this.screenWidth <= barContentWidth ? 0 : ((barContentWidth - pageBarSize) * scrollX) / ((screenCount * this.screenWidth) - barContentWidth);
            this.sliderBar.setPosition(pos, pageBarSize + pos);
            if (isHardwareAccelerated()) {
                this.sliderBar.invalidate();
            }
        }
    }

    /**
     * Left arrow turns grey at scroll 0 or less, right arrow once scrollX reaches total screen
     * width minus viewport and alignOffset. Both arrows are created and removed together, so
     * checking leftArrow covers rightArrow.
     */
    private void updateArrows(int scrollX) {
        if (this.leftArrow != null) {
            this.leftArrow.setImageResource(scrollX <= 0 ? this.leftArrowGrayRes : this.leftArrowRes);
            this.rightArrow.setImageResource(scrollX >= (getScreenCount() * this.screenWidth) - this.viewportWidth - this.alignOffset ? this.rightArrowGrayRes : this.rightArrowRes);
        }
    }

    /**
     * onMeasure also calls this with the unchanged ratio just to request another layout; the
     * limits themselves are recomputed by updateScrollBounds in onLayout.
     */
    public void setEdgeRatio(float _edgeRatio) {
        this.edgeRatio = _edgeRatio;
        requestLayout();
    }

    public void setOverScrollRatio(float ratio) {
        setEdgeRatio(ratio);
    }

    /**
     * The left limit lets screen 0 be dragged edgeRatio of a screen past 0; the right limit is the
     * last screen's left, or the last page's start when cyclic, plus the same margin. Example, not
     * cyclic: screenWidth 720, ratio 1/3, 5 screens, no padding or offset give -240 and 2880 + 240
     * = 3120. Returns true when a limit moved or the current scroll lies outside them, which makes
     * onLayout re-apply the current screen.
     */
    private boolean updateScrollBounds() {
        boolean boundsChanged;
        int oldRightLimit = this.maxScrollX;
        int oldLeftLimit = this.minScrollX;
        this.minScrollX = (int) (((float) (-this.screenWidth)) * this.edgeRatio);
        if (this.cyclic) {
            // Whole pages before the last screen: 7 screens at 3 per page give (7 - 1) / 3 = 2
            // pages of viewportWidth.
            this.maxScrollX = (int) ((((float) this.screenWidth) * this.edgeRatio) + ((float) (((getScreenCount() - 1) / this.itemsPerPage) * this.viewportWidth)));
        } else {
            this.maxScrollX = (int) ((((float) this.screenWidth) * this.edgeRatio) + ((float) getScreenLeft(getScreenCount() - 1))) + this.alignOffset;
        }
        // The right limit is never below one edge margin, so even a single screen can be dragged a
        // little to the right.
        this.maxScrollX = (int) Math.max(((float) this.screenWidth) * this.edgeRatio, (float) this.maxScrollX);
        if (oldLeftLimit == this.minScrollX && oldRightLimit == this.maxScrollX && this.mScrollX >= this.minScrollX && this.mScrollX <= this.maxScrollX) {
            boundsChanged = false;
        } else {
            boundsChanged = true;
        }
        return boundsChanged;
    }

    /**
     * Jumps without animation, and scrollTo clamps the result to the limits. In cyclic mode the
     * index drops to its page start: 7 with 3 per page becomes 6.
     */
    public void jumpToScreen(int screen) {
        if (this.cyclic) {
            screen -= screen % this.itemsPerPage;
        }
        scrollTo(getScrollXForScreen(screen), 0);
    }

    /**
     * Non-scrollable modes return the present scroll, so callers compute a dx of 0. In mode 1 with
     * fewer screens than fit on a page, getScreenLeft already centers them and the scroll stays at
     * -alignOffset.
     */
    private final int getScrollXForScreen(int screenIndex) {
        if (!isScrollable()) {
            return this.mScrollX;
        }
        if (this.layoutMode != 1 || this.screenCount >= this.itemsPerPage) {
            return getScreenScrollX(screenIndex) - this.alignOffset;
        }
        return -this.alignOffset;
    }

    /**
     * Screen left minus left padding, so with no centering screen 0 maps to scroll 0.
     */
    protected final int getScreenScrollX(int screenIndex) {
        return getScreenLeft(screenIndex) - this.mPaddingLeft;
    }

    public boolean isScrollable() {
        return !(this.layoutMode == 2 || this.layoutMode == 4);
    }

    /**
     * Every drag and jump is clamped to minScrollX..maxScrollX and stored as targetScrollX with a
     * fresh timestamp, so the easing in computeScroll starts from here. In non-scrollable modes
     * the call is ignored, y included.
     */
    public void scrollTo(int x, int y) {
        if (isScrollable()) {
            this.targetScrollX = (float) Math.max(this.minScrollX, Math.min(x, this.maxScrollX));
            this.lastFrameTime = ((float) System.nanoTime()) / 1.0E9f;
            super.scrollTo((int) this.targetScrollX, y);
        }
    }

    /**
     * Runs on every draw: it advances a scroll animation, commits nextScreen once the animation
     * ends, or eases a drag. It then always re-places indicators, the scroll bar and the arrows
     * for the new position.
     */
    public void computeScroll() {
        // While the Scroller runs its position is written straight into mScrollX and
        // targetScrollX, so the animation is not clamped by scrollTo, and another frame is
        // requested.
        if (this.mScroller.computeScrollOffset()) {
            int tempScrollX = this.mScroller.getCurrX();
            this.mScrollX = tempScrollX;
            this.targetScrollX = tempScrollX;
            this.lastFrameTime = ((float) System.nanoTime()) / 1.0E9f;
            this.mScrollY = this.mScroller.getCurrY();
            if (DeviceFeatures.isJellyBeanOrLater()) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        } else if (this.nextScreen != -1) {
            // The animation has ended: commit the target, clamped to an existing screen, and clear
            // nextScreen so this branch runs once.
            onPageSwitch(Math.max(0, Math.min(this.nextScreen, getScreenCount() - 1)));
            this.nextScreen = -1;
        } else if (this.scrollState == 1) {
            // while dragging, ease the scroll position toward the touch target
            float now = ((float) System.nanoTime()) / 1.0E9f;
            float decay = (float) Math.exp((now - this.lastFrameTime) / scrollDecay);
            float dX = this.targetScrollX - ((float) this.mScrollX);
            this.mScrollX = (int) (((float) this.mScrollX) + (dX * decay));
            this.lastFrameTime = now;
            // Stops requesting frames once the gap is within 1 px.
            if (dX > 1.0f || dX < -1.0f) {
                postInvalidate();
            }
        }
        // Runs on every pass, animated or not, so the indicators follow any scroll change.
        layoutScreens(this.mScrollX, false);
        updateScrollBar(this.mScrollX);
        updateArrows(this.mScrollX);
    }

    /**
     * Normal case spreads the padding per page: with 20 px left and right padding and 2 per page,
     * screen 3 starts at 20 + 3 * screenWidth + 40 * 3 / 2 = 80 + 3 * screenWidth. Centered case:
     * viewport 1080 and 2 screens of 360 start at 180.
     */
    protected int getScreenLeft(int screenIndex) {
        if (this.layoutMode == 1 && this.screenCount < this.itemsPerPage) {
            // center the screens when they do not fill a page
            return ((this.viewportWidth - (this.screenCount * this.screenWidth)) / 2) + (this.screenWidth * screenIndex);
        }
        return this.mPaddingLeft + (this.screenWidth * screenIndex) + (((this.mPaddingLeft + this.mPaddingRight) * screenIndex) / this.itemsPerPage);
    }

    /**
     * Runs computeScroll once so indicators are placed for the present scroll before the first
     * frame, then shows the bar, which starts its hide timer while idle.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        computeScroll();
        showScrollBar();
    }

    /**
     * 0 is View.VISIBLE; becoming visible shows the scroll bar again.
     */
    public void setVisibility(int visibility) {
        if (visibility == 0) {
            showScrollBar();
        }
        super.setVisibility(visibility);
    }

    /**
     * Indicators are measured first, then screens, each against the parent spec minus padding and
     * extra vertical padding; the view's size is the larger maximum plus that padding. Only the
     * screens set screenWidth, so indicators never change paging. itemsPerPage is reset to 1 first
     * and only recomputed when at least one screen has a positive width.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i;
        int width = 0;
        int height = 0;
        this.mWidthMeasureSpec = widthMeasureSpec;
        this.mHeightMeasureSpec = heightMeasureSpec;
        int count = getScreenCount();
        int indicatorMaxAvailableWidth = 0;
        int indicatorMaxAvailableHeight = 0;
        for (i = 0; i < this.indicatorCount; i++) {
            View child = getChildAt(count + i);
            android.view.ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, this.mPaddingLeft + this.mPaddingRight, layoutParams.width), getChildMeasureSpec(heightMeasureSpec, ((this.mPaddingTop + this.extraPaddingTop) + this.mPaddingBottom) + this.extraPaddingBottom, layoutParams.height));
            indicatorMaxAvailableWidth = Math.max(indicatorMaxAvailableWidth, child.getMeasuredWidth());
            indicatorMaxAvailableHeight = Math.max(indicatorMaxAvailableHeight, child.getMeasuredHeight());
        }
        this.itemsPerPage = 1;
        for (i = 0; i < count; i++) {
            View child = getChildAt(i);
            android.view.ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, this.mPaddingLeft + this.mPaddingRight, layoutParams.width), getChildMeasureSpec(heightMeasureSpec, ((this.mPaddingTop + this.extraPaddingTop) + this.mPaddingBottom) + this.extraPaddingBottom, layoutParams.height));
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        int maxWidth = Math.max(width, indicatorMaxAvailableWidth);
        int maxHeight = Math.max(height, indicatorMaxAvailableHeight);
        int maxOccupiedWidth = maxWidth + (this.mPaddingLeft + this.mPaddingRight);
        int maxOccupiedHeight = maxHeight + (((this.mPaddingTop + this.extraPaddingTop) + this.mPaddingBottom) + this.extraPaddingBottom);
        setMeasuredDimension(resolveSize(maxOccupiedWidth, widthMeasureSpec), resolveSize(maxOccupiedHeight, heightMeasureSpec));
        if (count > 0) {
            this.screenWidth = width;
            this.viewportWidth = (MeasureSpec.getSize(widthMeasureSpec) - this.mPaddingLeft) - this.mPaddingRight;
            if (this.screenWidth > 0) {
                // Example: viewport 1080 and screens 320 wide give 3 per page; in mode 1 each slot
                // then widens to 360.
                this.itemsPerPage = this.viewportWidth / this.screenWidth;
                this.itemsPerPage = Math.max(1, this.itemsPerPage);
                if (this.layoutMode == 1) {
                    this.screenWidth = this.viewportWidth / this.itemsPerPage;
                }
            }
            // Requests another layout; updateAlignOffset must come after screenWidth and
            // viewportWidth are set, since it reads both.
            setEdgeRatio(this.edgeRatio);
            updateAlignOffset();
        }
    }

    /**
     * Indicators are placed first, then the limits are refreshed from the new sizes, then the
     * current screen is clamped and re-applied, so mScrollX is valid before mode 2 uses it to
     * place screens.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        setFrame(l, t, r, b);
        layoutScreens(this.mScrollX, true);
        int offset = 0;
        int padding = 0;
        int screenCount = getScreenCount();
        boolean scrollBoundsChanged = updateScrollBounds();
        // -1 means nothing chosen yet, so the default index is used; values past the end clamp to
        // the last screen, and an empty view gives 0.
        int screen = this.currentScreen == -1 ? getDefaultScreenIndex() : this.currentScreen;
        screen = Math.max(0, screen >= screenCount ? screenCount - 1 : screen);
        // Cyclic mode keeps the current screen at a page start.
        if (this.cyclic && screen % this.itemsPerPage > 0) {
            screen -= screen % this.itemsPerPage;
        }
        // setCurrentScreen aborts the Scroller and clears nextScreen, so a layout that changes the
        // screen or the limits ends any snap in progress.
        if (screen != this.currentScreen || scrollBoundsChanged) {
            setCurrentScreen(screen);
        }
        // Header and footer each take one page slot in mode 2.
        int headerWidth = this.headerView != null ? this.viewportWidth / this.itemsPerPage : 0;
        int footerWidth = this.footerView != null ? this.viewportWidth / this.itemsPerPage : 0;
        int numHeaderViews = this.headerView != null ? 1 : 0;
        int numFooterViews = this.footerView != null ? 1 : 0;
        if (this.layoutMode == 2) {
            // screens between header and footer overlap, spaced at most 20% of a screen apart
            padding = (int) (((float) this.screenWidth) * 0.2f);
            int numberOfNonToolViews = (screenCount - numHeaderViews) - numFooterViews;
            int spaceWidth = (this.viewportWidth - headerWidth) - footerWidth;
            // Example: 5 screens of 300, no header or footer, viewport 1080: padding starts at 60,
            // gap (1080 - 300) / 4 = 195 leaves it at 60, and offset = (1080 - 240 - 300) / 2 =
            // 270, centering the stack.
            float gap = (((float) spaceWidth) - this.screenWidth) / (numberOfNonToolViews - 1);
            if (gap < ((float) padding)) {
                padding = (int) gap;
            }
            offset = headerWidth + (spaceWidth - ((numberOfNonToolViews - 1) * padding) - this.screenWidth) / 2;
        }
        int top = this.mPaddingTop + this.extraPaddingTop;
        for (int i = 0; i < screenCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                throw new RuntimeException("child screen can't set visible as GONE.");
            }
            int left = getScreenLeft(i);
            switch (this.layoutMode) {
                case 1:
                    left += (this.screenWidth - child.getMeasuredWidth()) / 2;
                    break;
                case 2:
                    if (child == this.headerView) {
                        // Mode 2 positions follow mScrollX so the stack stays in view; the header
                        // sits at the left padding and the footer is centered half a slot in from
                        // the right edge, less right padding.
                        left = this.mScrollX + this.mPaddingLeft;
                        break;
                    }
                    if (child == this.footerView) {
                        left = ((this.mScrollX + this.viewportWidth) + this.mPaddingLeft) - this.mPaddingRight;
                        left -= (child.getMeasuredWidth() + footerWidth) / 2;
                        break;
                    }
                    left = ((this.mScrollX + this.mPaddingLeft) + offset) + ((i - numHeaderViews) * padding);
                    break;
                case 4:
                    // Mode 4 centers each screen vertically within the padded height and
                    // horizontally in one of screenCount equal columns: viewport 1080 and 3
                    // screens of 200 give lefts 80, 440 and 800 after the left padding.
                    top = ((((getHeight() - this.mPaddingTop) - this.extraPaddingTop) - this.mPaddingBottom) - this.extraPaddingBottom) - child.getMeasuredHeight();
                    top = (top / 2) + this.mPaddingTop;
                    top += this.extraPaddingTop;
                    left = (int) (this.mPaddingLeft + (i + 0.5d) * (this.viewportWidth / screenCount) - child.getMeasuredWidth() / 2);
                    break;
                default:
                    break;
            }
            child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
        }
    }

    /**
     * Where view transforms exist, the page effect is set as view properties just before each
     * child draws; elsewhere getChildStaticTransformation supplies it once setTransitionEffect
     * enables static transformations.
     */
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (DeviceFeatures.supportsViewTransforms()) {
            applyPageTransform(child);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * A screen asking to be visible scrolls that whole screen into place, not the rectangle; it
     * returns false only if that screen is already current and no animation runs. Indicators get
     * the default handling.
     */
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        int screen = indexOfChild(child);
        if (screen >= getScreenCount()) {
            return super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }
        if (screen == this.currentScreen && this.mScroller.isFinished()) {
            return false;
        }
        smoothScrollToScreen(screen);
        return true;
    }

    /**
     * Focus leaving the current screen moves by one: direction 17 goes back and 66 forward when
     * such a screen exists; at either end the default handling runs.
     */
    public boolean dispatchUnhandledMove(View focused, int direction) {
        if (direction == 17) {
            if (this.currentScreen > 0) {
                smoothScrollToScreen(this.currentScreen - 1);
                return true;
            }
        } else if (direction == 66 && this.currentScreen < getScreenCount() - 1) {
            smoothScrollToScreen(this.currentScreen + 1);
            return true;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    protected int getScrollState() {
        return this.scrollState;
    }

    public int getTouchState() {
        return this.scrollState;
    }

    /**
     * Touch code funnels every state change through here, so onTouchStateChanged sees each one.
     */
    protected void setScrollState(MotionEvent event, int state) {
        onTouchStateChanged(event, state);
    }

    /**
     * Any non-idle state asks the parent not to intercept. Going back to 0 clears the pointer, the
     * pending long press and the velocity data. Entering another state takes the event's first
     * pointer, cancels the current screen's long press once, and for a drag anchors the touch and
     * the easing target at the present scroll. It ends by showing the scroll bar.
     */
    protected void onTouchStateChanged(MotionEvent event, int state) {
        this.scrollState = state;
        getParent().requestDisallowInterceptTouchEvent(this.scrollState != 0);
        if (this.scrollState == 0) {
            this.activePointerId = MotionEvent.INVALID_POINTER_ID;
            this.longPressPending = false;
            this.velocityTracker.recycle();
        } else {
            if (event != null) {
                this.activePointerId = event.getPointerId(0);
            }
            if (this.longPressPending) {
                this.longPressPending = false;
                View view = getChildAt(this.currentScreen);
                if (view != null) {
                    view.cancelLongPress();
                }
            }
            if (this.scrollState == 1) {
                // event must not be null here; finishCurrentGesture passes null, but only with
                // state 0.
                this.lastTouchX = event.getX(event.findPointerIndex(this.activePointerId));
                this.targetScrollX = (float) this.mScrollX;
                this.lastFrameTime = ((float) System.nanoTime()) / 1.0E9f;
            }
        }
        showScrollBar();
    }

    /**
     * Watches each gesture before the children. A down during a running snap stops it and starts a
     * drag at once, so the page is caught mid-motion; otherwise it only arms the long press. A
     * move turns into a drag once isHorizontalSwipe passes. Returns true, taking the events from
     * the children, when touch was disabled or the state is anything but 0 or 3.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // reset the scale detector before a new gesture starts
                event.setAction(MotionEvent.ACTION_CANCEL);
                this.scaleDetector.onTouchEvent(event);
                event.setAction(MotionEvent.ACTION_DOWN);
                this.touchDisabled = false;
                this.touchHandled = false;
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                if (this.mScroller.isFinished()) {
                    this.longPressPending = true;
                    break;
                }
                this.mScroller.abortAnimation();
                setScrollState(event, 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(event, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                if (this.scrollState == 0 && isHorizontalSwipe(event)) {
                    setScrollState(event, 1);
                }
                break;
            default:
                break;
        }
        // Moves were tracked in their branch above, so each event is tracked once.
        if (MotionEvent.ACTION_MOVE != (event.getAction() & MotionEvent.ACTION_MASK)) {
            trackTouch(event);
        }
        if (this.touchDisabled || (this.scrollState != 0 && this.scrollState != 3)) {
            return true;
        }
        return false;
    }

    /**
     * Both tests compare pointer 0 with the down position. Horizontal travel must beat
     * directionRatio times vertical travel and the slop times the pointer count: slop 16 and two
     * fingers need more than 32 px.
     */
    private boolean isHorizontalSwipe(MotionEvent event) {
        float dX = Math.abs(event.getX(0) - this.lastTouchX);
        float dY = Math.abs(event.getY(0) - this.lastTouchY);
        if (dX <= this.directionRatio * dY || dX <= ((float) (this.touchSlop * event.getPointerCount()))) {
            return false;
        }
        return true;
    }

    /**
     * Every event reaches the velocity helper; the scale detector only sees events while idle or
     * in state 4, so a horizontal drag is not also read as a pinch. An IllegalArgumentException
     * from the detector is logged and the event still counts.
     */
    private void trackTouch(MotionEvent event) {
        this.velocityTracker.addMovement(event);
        if (this.scrollState == 0 || 4 == this.scrollState) {
            try {
                this.scaleDetector.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Logger.error("ScreenView", "Failed to parse MotionEvent for gesture", e);
            }
        }
    }

    /**
     * Always consumes the event. touchHandled is cleared on each down in onInterceptTouchEvent, so
     * the first event reaching this method skips trackTouch and later ones are tracked here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.touchDisabled) {
            int pointerIndex;
            if (this.touchHandled) {
                trackTouch(event);
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // Lifting during a drag snaps by the measured velocity before going idle;
                    // cancel below does the same.
                    if (this.scrollState == 1) {
                        fling(this.activePointerId);
                    }
                    setScrollState(event, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.scrollState == 0 && isHorizontalSwipe(event)) {
                        setScrollState(event, 1);
                    }
                    if (this.scrollState == 1) {
                        pointerIndex = event.findPointerIndex(this.activePointerId);
                        if (pointerIndex == -1) {
                            setScrollState(event, 1);
                            pointerIndex = event.findPointerIndex(this.activePointerId);
                        }
                        float x = event.getX(pointerIndex);
                        float dX = this.lastTouchX - x;
                        this.lastTouchX = x;
                        if (dX != 0.0f) {
                            // dX is added to targetScrollX rather than mScrollX, so quick moves
                            // pile up on the target while computeScroll eases the view after it.
                            // Target 700 and a finger 12 px further left give dX 12 and a target
                            // of 712.
                            scrollTo(Math.round(this.targetScrollX + dX), 0);
                            break;
                        } else {
                            awakenScrollBars();
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (this.scrollState == 1) {
                        fling(this.activePointerId);
                    }
                    setScrollState(event, 0);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When the lifting finger drives the drag, the other of the first two pointers
                    // takes over and the anchor moves to its X, so the page does not jump.
                    pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (event.getPointerId(pointerIndex) == this.activePointerId) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.lastTouchX = event.getX(newPointerIndex);
                        this.activePointerId = event.getPointerId(newPointerIndex);
                        this.velocityTracker.init(this.activePointerId);
                        break;
                    }
                    break;
                default:
                    break;
            }
            this.touchHandled = true;
        }
        return true;
    }

    /**
     * Starts a drag for a caller that supplies its own pointer id; it sets state 1 directly,
     * skipping onTouchStateChanged, so the parent is not told and the bar is not shown.
     */
    public void onTouchDown(MotionEvent event, int pointerId) {
        this.lastTouchX = event.getX(event.findPointerIndex(pointerId));
        this.targetScrollX = (float) this.mScrollX;
        this.lastFrameTime = ((float) System.nanoTime()) / 1.0E9f;
        this.velocityTracker.init(pointerId);
        this.velocityTracker.addMovement(event);
        this.scrollState = 1;
    }

    /**
     * Snaps by the recorded velocity before clearing it, then goes idle without
     * onTouchStateChanged.
     */
    public void onTouchCancel(MotionEvent event, int pointerId) {
        fling(pointerId);
        this.velocityTracker.recycle();
        this.scrollState = 0;
    }

    /**
     * The same step as the drag branch of onTouchEvent, except the new target is truncated instead
     * of rounded, and the event is then added to the velocity data.
     */
    public void onTouchMove(MotionEvent event, int pointerId) {
        float x = event.getX(event.findPointerIndex(pointerId));
        float dX = this.lastTouchX - x;
        this.lastTouchX = x;
        if (dX != 0.0f) {
            scrollTo((int) (this.targetScrollX + dX), 0);
        } else {
            awakenScrollBars();
        }
        this.velocityTracker.addMovement(event);
    }

    /**
     * Velocity is in px per second, capped at maxFlingVelocity; computeFlingTarget turns its size
     * into the direction code read by snapToScreen. Nothing happens before measure, without a
     * current screen view, or in non-scrollable modes.
     */
    private void fling(int pointerId) {
        if (this.screenWidth > 0 && getCurrentScreenView() != null && isScrollable()) {
            int velocity = (int) this.velocityTracker.computeVelocity(1000, this.maxFlingVelocity, pointerId);
            snapToScreen(velocity, this.velocityTracker.computeFlingTarget(Math.abs(velocity)));
        }
    }

    /**
     * Code 1 moves back a page and 2 forward when that is possible; at the first or last screen
     * they spring back to the current one with no velocity; 3 returns to the current screen
     * keeping the velocity; anything else picks the screen nearest the scroll. Example for that
     * last case: screenWidth 720 and scroll 1000 give (360 + 1000) / 720 = 1.
     */
    protected void snapToScreen(int velocity, int direction) {
        if (direction == 1 && this.currentScreen > 0) {
            animateToScreen(this.currentScreen - this.itemsPerPage, velocity, true);
        } else if (direction == 2 && this.currentScreen < getScreenCount() - 1) {
            animateToScreen(this.currentScreen + this.itemsPerPage, velocity, true);
        } else if ((direction == 1 && this.currentScreen == 0) || (direction == 2 && this.currentScreen == getScreenCount() - 1)) {
            animateToScreen(this.currentScreen, 0, true);
        } else if (direction == 3) {
            animateToScreen(this.currentScreen, velocity, true);
        } else {
            int pageScreenWidth = this.screenWidth * (this.cyclic ? this.itemsPerPage : 1);
            animateToScreen(((pageScreenWidth >> 1) + this.mScrollX) / this.screenWidth, 0, true);
        }
    }

    /**
     * onInterceptTouchEvent then takes the rest of the gesture and onTouchEvent ignores it, until
     * the next down clears touchDisabled. It goes idle without a fling, so the page stays where
     * the drag left it.
     */
    public void finishCurrentGesture() {
        this.touchDisabled = true;
        setScrollState(null, 0);
    }

    public void cancelTouch() {
        finishCurrentGesture();
    }

    /**
     * No velocity and no overshoot: the interpolator factor is reset and the duration depends only
     * on distance.
     */
    public void smoothScrollToScreen(int screenIndex) {
        animateToScreen(screenIndex, 0, false);
    }

    public void scrollToScreen(int screenIndex) {
        smoothScrollToScreen(screenIndex);
    }

    public void snapToScreen(int screenIndex) {
        smoothScrollToScreen(screenIndex);
    }

    /**
     * Jumps without animating, as setCurrentScreen.
     */
    public void snapToPage(int screenIndex) {
        setCurrentScreen(screenIndex);
    }

    public void setCurrentScreenIndex(int screenIndex) {
        setCurrentScreen(screenIndex);
    }

    /**
     * Does nothing before the first measure (viewportWidth 0). Sets nextScreen, which
     * computeScroll commits to currentScreen once the scroller finishes. If dx is 0, no animation
     * starts and the commit happens on the next computeScroll.
     */
    protected void animateToScreen(int screen, int velocity, boolean overshooting) {
        if (this.viewportWidth > 0) {
            if (this.cyclic) {
                this.nextScreen = Math.max(0, Math.min(screen, getScreenCount() - 1));
                this.nextScreen -= this.nextScreen % this.itemsPerPage;
            } else {
                // Not cyclic, targets stop at screenCount - itemsPerPage so the last page is full:
                // 5 screens at 2 per page turn 4 into 3.
                this.nextScreen = Math.max(0, Math.min(screen, getScreenCount() - this.itemsPerPage));
            }
            // Counts whole screens moved, never below 1; setScrollRange gets it with the speed.
            int screenDelta = Math.max(1, Math.abs(this.nextScreen - this.currentScreen));
            int desiredScrollX = getScrollXForScreen(this.nextScreen);
            int absVelocity = Math.abs(velocity);
            if (overshooting) {
                this.screenScroller.setScrollRange(screenDelta, absVelocity);
            } else {
                this.screenScroller.resetFactor();
            }
            int dx = desiredScrollX - this.mScrollX;
            // Example: dx 1080, base 300, viewport 1080 give 300 ms; 5000 px/s adds 300 / 2 * 0.4
            // = 60 for 360 ms, while a slower 1250 px/s adds 300 / 0.5 * 0.4 = 240.
            int duration = (Math.abs(dx) * this.scrollDuration) / this.viewportWidth;
            if (absVelocity > 0) {
                duration += (int) ((duration / (((float) absVelocity) / 2500.0f)) * 0.4f);
            }
            // Never shorter than the base; a one-screen move is also held to twice the base, so
            // 500 px/s over 1080 px gives 900 ms before the cap and 600 after.
            duration = Math.max(this.scrollDuration, duration);
            if (screenDelta <= 1) {
                duration = Math.min(duration, this.scrollDuration * 2);
            }
            startScrollToScreen(this.nextScreen, duration, false);
        }
    }

    /**
     * Scrolls to the screen over duration ms, or at once when immediate. If the screen is already
     * in place, no animation starts and the commit happens on the next computeScroll.
     */
    protected void startScrollToScreen(int screen, int duration, boolean immediate) {
        this.nextScreen = screen;
        // abortAnimation moves the Scroller to its end, but mScrollX only changes in
        // computeScroll, so the new scroll starts from the last drawn position.
        if (!this.mScroller.isFinished()) {
            this.mScroller.abortAnimation();
        }
        int dx = getScrollXForScreen(screen) - this.mScrollX;
        if (dx != 0) {
            this.mScroller.startScroll(this.mScrollX, 0, dx, 0, immediate ? 0 : duration);
            invalidate();
        }
    }

    public final int getScreenCount() {
        return this.screenCount;
    }

    public int getScreenViewCount() {
        return this.screenCount;
    }

    public int getPageCount() {
        return this.screenCount;
    }

    public int getCurrentScreenIndex() {
        return this.currentScreen;
    }

    public int getCurrentPage() {
        return this.currentScreen;
    }

    /**
     * Where the view is headed during a snap, otherwise where it is.
     */
    public int getTargetScreen() {
        return this.nextScreen != -1 ? this.nextScreen : this.currentScreen;
    }

    public View getCurrentScreenView() {
        return getScreenView(this.currentScreen);
    }

    protected int getDefaultScreenIndex() {
        return 0;
    }

    /**
     * Clamps the index like animateToScreen, commits it at once through onPageSwitch, which moves
     * the seek-point selection, stops any animation and jumps the scroll. An empty view selects 0.
     */
    public void setCurrentScreen(int screen) {
        int screenIndex;
        if (this.cyclic) {
            screenIndex = Math.max(0, Math.min(screen, getScreenCount() - 1));
            screenIndex -= screenIndex % this.itemsPerPage;
        } else {
            screenIndex = Math.max(0, Math.min(screen, getScreenCount() - this.itemsPerPage));
        }
        onPageSwitch(screenIndex);
        this.mScroller.abortAnimation();
        jumpToScreen(this.currentScreen);
    }

    /**
     * Has to run before currentScreen changes: updateIndicatorSelection reads the old value to
     * unselect its page of seek points.
     */
    protected void onPageSwitch(int newScreen) {
        updateIndicatorSelection(this.currentScreen, newScreen);
        this.currentScreen = newScreen;
        this.nextScreen = -1;
    }

    /**
     * Indices out of range log a warning and an error with a stack trace and return null; fling
     * checks for that null.
     */
    public View getScreenView(int screenIndex) {
        if (screenIndex >= 0 && screenIndex < getScreenCount()) {
            return getChildAt(screenIndex);
        }
        Logger.warn("ScreenView", "getScreen, screenIndex = " + screenIndex + ", getScreenCount() = " + getScreenCount());
        Logger.error("ScreenView", "getScreen, screenIndex error", new Exception());
        return null;
    }

    public View getScreen(int screenIndex) {
        return getScreenView(screenIndex);
    }

    /**
     * The shorter ViewGroup addView forms route here. A screen goes in at index or at the end of
     * the screens, never after an indicator, so indicators stay last; a negative index appends to
     * the screens. When the seek-point row exists a point is inserted at the same position.
     */
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        int screenCount = getScreenCount();
        if (index >= 0) {
            screenCount = Math.min(index, screenCount);
        }
        if (this.screenIndicator != null) {
            this.screenIndicator.addView(createIndicatorView(), screenCount, defaultChildParams);
        }
        this.screenCount++;
        super.addView(child, screenCount, params);
    }

    /**
     * Indicators cannot leave this way; removeIndicator keeps indicatorCount right. Every other
     * view is counted as a screen.
     */
    public void removeView(View view) {
        if (view instanceof Positionable) {
            rejectRemoveIndicator();
        }
        this.screenCount--;
        super.removeView(view);
    }

    /**
     * Same rule as removeView, and it calls super.removeView, which also requests a layout.
     */
    public void removeViewInLayout(View view) {
        if (view instanceof Positionable) {
            rejectRemoveIndicator();
        }
        this.screenCount--;
        super.removeView(view);
    }

    /**
     * Throws when the range reaches past the screens into the indicators.
     */
    public void removeViewsInLayout(int start, int count) {
        if (start >= getScreenCount() || start + count > getScreenCount()) {
            rejectRemoveIndicator();
        }
        this.screenCount -= count;
        super.removeViewsInLayout(start, count);
    }

    /**
     * Throws for any indicator index.
     */
    public void removeViewAt(int index) {
        if (index >= getScreenCount()) {
            rejectRemoveIndicator();
        }
        this.screenCount--;
        super.removeViewAt(index);
    }

    /**
     * Throws when the range reaches past the screens into the indicators.
     */
    public void removeViews(int start, int count) {
        if (start >= getScreenCount() || start + count > getScreenCount()) {
            rejectRemoveIndicator();
        }
        this.screenCount -= count;
        super.removeViews(start, count);
    }

    private void rejectRemoveIndicator() {
        throw new UnsupportedOperationException("ScreenView doesn't support remove indicator directly.");
    }

    /**
     * The one path that clears screens and indicators together, resetting both counters to 0.
     */
    public void removeAllViewsInLayout() {
        this.indicatorCount = 0;
        this.screenCount = 0;
        super.removeAllViewsInLayout();
    }

    /**
     * Index -1 appends, so indicators follow every screen; onMeasure and layoutScreens find them
     * at screenCount + i. params must be FrameLayout params because layoutScreens casts them.
     */
    public void addIndicator(View view, FrameLayout.LayoutParams params) {
        this.indicatorCount++;
        super.addView(view, -1, params);
    }

    /**
     * Throws for a screen index; a view that is not a child gives -1, which also throws.
     */
    public void removeIndicator(View view) {
        int index = indexOfChild(view);
        if (index < getScreenCount()) {
            throw new InvalidParameterException("The view passed through the parameter must be indicator.");
        }
        this.indicatorCount--;
        super.removeViewAt(index);
    }

    /**
     * If the current screen is removed, non-cyclic mode jumps to the one before it (or stays at
     * 0); cyclic mode only animates back when it was the last screen and not the first. The seek
     * point at the same index goes with it.
     */
    public void removeScreen(int index) {
        if (index >= getScreenCount()) {
            throw new InvalidParameterException("The view specified by the index must be a screen.");
        }
        if (index == this.currentScreen) {
            if (!this.cyclic) {
                setCurrentScreen(Math.max(0, index - 1));
            } else if (index != 0 && index == getScreenCount() - 1) {
                smoothScrollToScreen(index - 1);
            }
        }
        if (this.screenIndicator != null) {
            this.screenIndicator.removeViewAt(index);
        }
        this.screenCount--;
        super.removeViewAt(index);
    }

    public void removeScreenView(int index) {
        removeScreen(index);
    }

    /**
     * Indicators stay; only the screens go.
     */
    public void removeAllScreens() {
        removeScreens(0, getScreenCount());
        requestLayout();
        invalidate();
    }

    /**
     * A start outside the screens does nothing, and count is trimmed to the screens left, so
     * indicators are never hit. The in-layout removal requests no layout, which is why
     * removeAllScreens asks for one; onLayout later clamps currentScreen to the new count.
     */
    public void removeScreens(int start, int count) {
        if (start >= 0 && start < getScreenCount()) {
            count = Math.min(count, getScreenCount() - start);
            if (this.screenIndicator != null) {
                this.screenIndicator.removeViewsInLayout(start, count);
            }
            this.screenCount -= count;
            super.removeViewsInLayout(start, count);
        }
    }

    public void removeScreenViews(int start, int count) {
        removeScreens(start, count);
    }

    public boolean isLongPressPending() {
        return this.longPressPending;
    }

    /**
     * The listener is not set on the ScreenView itself; it goes to each present screen and is
     * stored in longClickListener. Screens added later do not get it from this method.
     */
    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.longClickListener = l;
        int count = getScreenCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    /**
     * Takes seekPointRes at the time of the add, so setSeekPointResource only affects later
     * points.
     */
    private ImageView createIndicatorView() {
        ImageView view = new ImageView(this.mContext);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(this.seekPointRes);
        return view;
    }

    /**
     * Unselects a page's worth of points from oldScreen and selects the same span from newScreen:
     * with 3 per page and a switch from 0 to 3, points 0 to 2 turn off and 3 to 5 on.
     */
    final void updateIndicatorSelection(int oldScreen, int newScreen) {
        int i;
        int count;
        if (this.screenIndicator != null) {
            count = getScreenCount();
            for (i = 0; i < this.itemsPerPage && oldScreen + i < count; i++) {
                View page = this.screenIndicator.getChildAt(oldScreen + i);
                if (page != null) {
                    page.setSelected(false);
                }
            }
            for (i = 0; i < this.itemsPerPage && newScreen + i < count; i++) {
                View page = this.screenIndicator.getChildAt(newScreen + i);
                if (page != null) {
                    page.setSelected(true);
                }
            }
        }
    }

    public void onResume() {
    }

    /**
     * If a snap is running, settles on the screen nearest where the animation had reached, then
     * stops it. Example: screenWidth 720 and current X 1000 give (1000 + 360) / 720 = 1.
     */
    public void onPause() {
        if (!this.mScroller.isFinished()) {
            setCurrentScreen((int) Math.floor((this.mScroller.getCurrX() + (this.screenWidth / 2)) / this.screenWidth));
            this.mScroller.abortAnimation();
        }
    }

    /**
     * Each listed effect also sets overshoot and snap time; 6, 9 and other values keep the
     * previous ones. Without view transforms the static transformation path is switched on for
     * every effect but 0 and 1.
     */
    public void setTransitionEffect(int effect) {
        if (effect != this.transitionEffect) {
            this.transitionEffect = effect;
            if (!DeviceFeatures.supportsViewTransforms()) {
                setStaticTransformationsEnabled(!(effect == 0 || effect == 1));
            }
            switch (this.transitionEffect) {
                case 0:
                    setOvershoot(1.3f);
                    setSnapDuration(300);
                    break;
                case 1:
                case 2:
                    setOvershoot(0.0f);
                    setSnapDuration(270);
                    break;
                case 3:
                    setOvershoot(1.3f);
                    setSnapDuration(300);
                    break;
                case 4:
                    setOvershoot(0.0f);
                    setSnapDuration(330);
                    break;
                case 5:
                    setOvershoot(0.0f);
                    setSnapDuration(330);
                    break;
                case 7:
                    setOvershoot(0.0f);
                    setSnapDuration(270);
                    break;
                case 8:
                    setOvershoot(1.3f);
                    setSnapDuration(330);
                    break;
                default:
                    break;
            }
        }
    }

    public void setTransformType(int effect) {
        setTransitionEffect(effect);
    }

    public int getTransformType() {
        return this.transitionEffect;
    }

    /**
     * Only used once static transformations are enabled, which happens without view transforms.
     * Indicators and effects 0 and 1 are left alone, and most effects skip a child exactly at the
     * center or more than one position away; effect 7 acts on any child whose center lies left of
     * the viewport center.
     */
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (this.transitionEffect == 0 || this.transitionEffect == 1 || indexOfChild(child) >= getScreenCount()) {
            return false;
        }
        float itemWidth = (float) child.getMeasuredWidth();
        float itemHeight = (float) child.getMeasuredHeight();
        // currentCenterX plus the child's half width is the divisor below. Example: width 1080 and
        // a 1080-wide child one screen right of the scroll give (540 - 1080 - 540) / 1080 = -1.
        float currentCenterX = ((float) getMeasuredWidth()) / 2.0f;
        float childCenterX = itemWidth / 2.0f;
        float childCenterY = itemHeight / 2.0f;
        // offset of the child from the viewport center, normalized to [-1, 1]
        float currentPos = (this.mScrollX + currentCenterX - child.getLeft() - childCenterX) / (currentCenterX + childCenterX);
        Matrix matrix = t.getMatrix();
        switch (this.transitionEffect) {
            case 0:
            case 1:
            case 6:
                return false;
            case 2:
                if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                    // Alpha falls linearly from 1 at the center to 0.3 one screen away; at
                    // position 0.5 it is 0.65.
                    t.setAlpha(((1.0f - Math.abs(currentPos)) * 0.7f) + 0.3f);
                    t.setTransformationType(Transformation.TYPE_ALPHA);
                    break;
                }
                return false;
            case 3:
                if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                    // Tilts about the bottom center, up to 45 degrees one screen away.
                    t.getMatrix().setRotate(-currentPos * 45.0f, childCenterX, itemHeight);
                    t.setTransformationType(Transformation.TYPE_MATRIX);
                    break;
                }
                return false;
            case 4:
                if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                    this.camera.save();
                    // The camera is pushed out 1.2 half-widths, rotated and pulled back, so the
                    // page turns about a point behind it, at most 72 degrees one screen away; the
                    // pre- and post-translate center the pivot and shift the page sideways by 0.9
                    // of its offset.
                    this.camera.translate(0.0f, 0.0f, childCenterX * 1.2f);
                    this.camera.rotateY(-90.0f * currentPos * 0.8f);
                    this.camera.translate(0.0f, 0.0f, -childCenterX * 1.2f);
                    this.camera.getMatrix(matrix);
                    this.camera.restore();
                    matrix.preTranslate(-childCenterX, -childCenterY);
                    matrix.postTranslate((2.0f * currentPos * 0.9f + 1.0f) * childCenterX, childCenterY);
                    t.setTransformationType(Transformation.TYPE_MATRIX);
                    break;
                }
                return false;
            case 5:
                if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                    t.setAlpha(1.0f - Math.abs(currentPos));
                    this.camera.save();
                    // Fades out while the camera slides and turns the page up to 30 degrees; the
                    // result is then moved by the full offset in widths.
                    this.camera.translate(-childCenterX * Math.abs(currentPos) / 3.0f, childCenterY, -childCenterX * currentPos);
                    this.camera.rotateY(30.0f * -currentPos);
                    this.camera.getMatrix(matrix);
                    this.camera.restore();
                    matrix.postTranslate(itemWidth * currentPos, childCenterY);
                    t.setTransformationType(Transformation.TYPE_BOTH);
                    break;
                }
                return false;
            case 7:
                if (currentPos <= 0.0f) {
                    return false;
                }
                t.setAlpha(1.0f - currentPos);
                // Scale shrinks from 1 at the center to 0.6 one screen away; at 0.5 it is 0.8 with
                // alpha 0.5, moved right by 0.6 of the width and down by a tenth of the height.
                float backScaleFactor = 0.6f + (1.0f - currentPos) * 0.4f;
                matrix.setScale(backScaleFactor, backScaleFactor);
                matrix.postTranslate(itemWidth * (1.0f - backScaleFactor) * 3.0f, (1.0f - backScaleFactor) * itemHeight * 0.5f);
                t.setTransformationType(Transformation.TYPE_BOTH);
                break;
            case 8:
                if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                    t.setAlpha(1.0f - Math.abs(currentPos));
                    this.camera.save();
                    this.camera.translate(itemWidth * currentPos, 0.0f, 0.0f);
                    if (DeviceFeatures.supportsViewTransforms()) {
                        this.camera.rotateY(90.0f * -currentPos);
                        // Integer division: at densityDpi 320 the camera z is -15.
                        this.camera.setLocation(0.0f, 0.0f, (float) (-5000 / Resources.getSystem().getDisplayMetrics().densityDpi));
                    } else {
                        this.camera.rotateY(45.0f * currentPos);
                    }
                    this.camera.getMatrix(matrix);
                    this.camera.restore();
                    matrix.preTranslate(-childCenterX, -childCenterY);
                    matrix.postTranslate(childCenterX, childCenterY);
                    t.setTransformationType(Transformation.TYPE_BOTH);
                    break;
                }
                return false;
            case 9:
                // Effect 9 is decided by transformChild, which returns false here.
                return transformChild(child, t, currentPos);
            default:
                break;
        }
        return true;
    }

    /**
     * Hook for effect 9 on the static path; returning true applies t.
     */
    protected boolean transformChild(View child, Transformation t, float position) {
        return false;
    }

    /**
     * Restores each property the effects below change, so a page back at the center or under a
     * different effect keeps no leftovers.
     */
    protected void resetTransformation(View child) {
        child.setAlpha(1.0f);
        child.setTranslationX(0.0f);
        child.setTranslationY(0.0f);
        child.setPivotX(0.0f);
        child.setPivotY(0.0f);
        child.setRotation(0.0f);
        child.setRotationX(0.0f);
        child.setRotationY(0.0f);
        child.setCameraDistance(this.cameraDistance);
        child.setScaleX(1.0f);
        child.setScaleY(1.0f);
    }

    /**
     * Runs before each child draws where view transforms exist; indicators, which are
     * Positionable, are skipped. Position is the child's center offset from the viewport center in
     * child widths, positive for children left of center, unlike the static path's divisor. Each
     * effect sets every property it does not use back to neutral.
     */
    protected void applyPageTransform(View child) {
        if (!(child instanceof Positionable)) {
            float itemWidth = (float) child.getMeasuredWidth();
            float itemHeight = (float) child.getMeasuredHeight();
            float currentCenterX = ((float) getMeasuredWidth()) / 2.0f;
            float childCenterX = itemWidth / 2.0f;
            float childCenterY = itemHeight / 2.0f;
            float currentPos = ((currentCenterX + ((float) this.mScrollX)) - ((float) child.getLeft())) - childCenterX;
            currentPos /= itemWidth;
            switch (this.transitionEffect) {
                case 0:
                    resetTransformation(child);
                    break;
                case 1:
                    resetTransformation(child);
                    break;
                case 2:
                    if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                        // Same alpha curve as the static path: 0.65 at position 0.5.
                        child.setAlpha((0.7f * (1.0f - Math.abs(currentPos))) + 0.3f);
                        child.setTranslationX(0.0f);
                        child.setTranslationY(0.0f);
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        child.setPivotX(0.0f);
                        child.setPivotY(0.0f);
                        child.setRotation(0.0f);
                        child.setRotationX(0.0f);
                        child.setRotationY(0.0f);
                        child.setCameraDistance(this.cameraDistance);
                    } else {
                        resetTransformation(child);
                    }
                    break;
                case 3:
                    if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                        child.setAlpha(1.0f);
                        child.setTranslationX(0.0f);
                        child.setTranslationY(0.0f);
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        // Here the tilt is 30 degrees per screen about the bottom center, against
                        // 45 on the static path.
                        child.setPivotX(childCenterX);
                        child.setPivotY(itemHeight);
                        child.setRotation(-30.0f * currentPos);
                        child.setRotationX(0.0f);
                        child.setRotationY(0.0f);
                        child.setCameraDistance(this.cameraDistance);
                    } else {
                        resetTransformation(child);
                    }
                    break;
                case 4:
                    if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                        child.setAlpha(1.0f);
                        child.setTranslationX(0.0f);
                        child.setTranslationY(0.0f);
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        // Hinges on the edge nearer the center: the left edge for pages right of
                        // center, the right edge for pages left of it, turning up to 90 degrees
                        // with the larger camera distance.
                        child.setPivotX(currentPos < 0.0f ? 0.0f : itemWidth);
                        child.setPivotY(childCenterY);
                        child.setRotation(0.0f);
                        child.setRotationX(0.0f);
                        child.setRotationY(-90.0f * currentPos);
                        child.setCameraDistance(this.cameraDistanceLarge);
                    } else {
                        resetTransformation(child);
                    }
                    break;
                case 5:
                    if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                        child.setAlpha(1.0f - Math.abs(currentPos));
                        child.setTranslationY(0.0f);
                        // Example at 0.5 with width 1000: translation 500 - 150 = 350, scale 1.15,
                        // alpha 0.5, rotation -22.5 degrees.
                        child.setTranslationX((itemWidth * currentPos) - ((itemWidth * Math.abs(currentPos)) * 0.3f));
                        child.setScaleX(1.0f + (0.3f * currentPos));
                        child.setScaleY(1.0f + (0.3f * currentPos));
                        child.setPivotX(0.0f);
                        child.setPivotY(childCenterY);
                        child.setRotation(0.0f);
                        child.setRotationX(0.0f);
                        child.setRotationY(45.0f * (-currentPos));
                        child.setCameraDistance(this.cameraDistanceLarge);
                    } else {
                        resetTransformation(child);
                    }
                    break;
                case 7:
                    if (currentPos <= 0.0f) {
                        resetTransformation(child);
                    } else {
                        child.setAlpha(1.0f - currentPos);
                        float backScaleFactor = 0.6f + ((1.0f - currentPos) * 0.4f);
                        // Same numbers as the static path: at 0.5 the scale is 0.8, moved right by
                        // 0.6 of the width and down by a tenth of the height.
                        child.setTranslationX((itemWidth * (1.0f - backScaleFactor)) * 3.0f);
                        child.setTranslationY((itemHeight * (1.0f - backScaleFactor)) * 0.5f);
                        child.setScaleX(backScaleFactor);
                        child.setScaleY(backScaleFactor);
                        child.setPivotX(0.0f);
                        child.setPivotY(0.0f);
                        child.setRotation(0.0f);
                        child.setRotationX(0.0f);
                        child.setRotationY(0.0f);
                        child.setCameraDistance(this.cameraDistance);
                    }
                    break;
                case 8:
                    if (currentPos != 0.0f && !(Math.abs(currentPos) > 1.0f)) {
                        child.setAlpha(1.0f - Math.abs(currentPos));
                        // Translating by the offset keeps the page over the viewport center while
                        // it fades and turns up to 90 degrees about its own center.
                        child.setTranslationX(itemWidth * currentPos);
                        child.setTranslationY(0.0f);
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        child.setPivotX(childCenterX);
                        child.setPivotY(childCenterY);
                        child.setRotation(0.0f);
                        child.setRotationX(0.0f);
                        child.setRotationY(90.0f * (-currentPos));
                        child.setCameraDistance(this.cameraDistanceLarge);
                    } else {
                        resetTransformation(child);
                    }
                    break;
                case 9:
                    // No reset runs first, so transformChildProperties, empty here, has to set
                    // every property it relies on.
                    transformChildProperties(child, currentPos);
                    break;
                default:
                    break;
            }
        }
    }

    protected void transformChildProperties(View child, float position) {
    }

    protected void onPinchIn(ScaleGestureDetector detector) {
    }

    protected void onPinchOut(ScaleGestureDetector detector) {
    }

    /**
     * Hooks for a vertical gesture, for subclasses.
     */
    public void onVerticalGestureStart(MotionEvent event, int state) {
    }

    public void onVerticalGestureMove(MotionEvent event, int state) {
    }

    public void onVerticalGestureEnd(MotionEvent event, int oldState) {
    }

    /**
     * Only the current screen index is saved; onRestoreInstanceState re-applies it without
     * animation unless it was -1.
     */
    protected Parcelable onSaveInstanceState() {
        ScreenSavedState savedState = new ScreenSavedState(super.onSaveInstanceState());
        savedState.currentScreen = this.currentScreen;
        return savedState;
    }

    /**
     * The cast requires the state produced by onSaveInstanceState here.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        ScreenSavedState savedState = (ScreenSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.currentScreen != -1) {
            setCurrentScreen(savedState.currentScreen);
        }
    }

    public Scroller getScroller() {
        return this.mScroller;
    }

    /**
     * Returns the effect number as a string: 4 where view transforms exist, 1 otherwise.
     */
    public static String getDefaultEffectName() {
        if (DeviceFeatures.supportsViewTransforms()) {
            return String.valueOf(4);
        }
        return String.valueOf(1);
    }
}
