/*
 * A recent-tasks panel that slides up over the launcher, built from an inflated layout holding a
 * paged tasks view, a clear button, memory text and a background image. onFinishInflate finds and
 * wires these children, measures the tasks area from the background drawable and creates the
 * animator used for background fades. show(true) fades in a blurred capture of the launcher, loads
 * running tasks into a new TaskAdapter for the tasks view and slides the panel in. show(false)
 * dismisses guides, freezes touch input and slides the panel out. The animating flag makes show
 * ignore further requests until onShowFinished or onHideFinished clears it. setLauncher must run
 * before createWindowParams or show(true), since both call the launcher.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.android.launcher2.Launcher;
import com.android.launcher2.Utilities;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;
import miui.mihome.content.graphics.BitmapScaler;
import miui.mihome.widget.GuidePopupWindow;

import java.util.ArrayList;

public class TaskManagerView extends FrameLayout {
	static String[] settingsActivities = new String[] {
			"com.android.settings/com.android.settings.applications.ManageApplicationsActivity",
			"com.android.settings/.RunningServices",
			"com.android.settings/com.android.settings.Settings$ManageApplicationsActivity"
	};
	
	private Launcher launcher;
	/**
	 * Requested visibility. It is set when show starts, not when its animation ends.
	 */
	private boolean showing;
	/**
	 * True from the start of show until onShowFinished or onHideFinished. While it is set, show
	 * does nothing, so a back press during the slide-in is dropped.
	 */
	private boolean animating = false;
	/**
	 * Cached copy of the guide preference, so the preference is no longer read once it is true.
	 */
	private boolean userGuideShown;
	private ImageView backgroundView;
	private FrameLayout taskContainer;
	/**
	 * While true, dispatchTouchEvent returns false, so neither children nor this view see touches.
	 * It is set during the hide animation and by TasksView while a task removal animates.
	 */
	private boolean frozen;
	/**
	 * Created without values in onFinishInflate. fadeBackground sets its range and duration before
	 * each start.
	 */
	private ValueAnimator alphaAnimator;
	/**
	 * Only the alpha of this paint is used, as storage behind setOverlayAlpha and getOverlayAlpha.
	 */
	private Paint paint = new Paint();
	
	private GuidePopupWindow firstGuide, secondGuide;
	TaskModel taskModel;
	TasksView tasksView;
	private TextView noTasksText;
	ClearButton clearButton;
	
	OnClickListener clickListener = new TaskClickListener(this);
	
	OnLongClickListener longClickListener = new TaskLongClickListener(this);
	
	public TaskManagerView(Context context) {
		this(context, null);
	}

	public TaskManagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskManagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (System.currentTimeMillis() < 0) {
			// Never true; keeps the alpha accessors referenced
			this.setOverlayAlpha(getOverlayAlpha());
		}
	}
	
	/**
	 * Builds translucent window params for a status-bar panel sized like mainParams and anchored
	 * bottom-left. Needs launcher to be set.
	 */
	public WindowManager.LayoutParams createWindowParams(FrameLayout.LayoutParams mainParams) {
		WindowManager.LayoutParams flexibleLayoutParams = new WindowManager.LayoutParams(mainParams.width,
				mainParams.height, WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL, 8519936,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) this.launcher.getSystemService("window");
		Display display = windowManager.getDefaultDisplay();
		// On Honeycomb or later with high-end graphics, the window is hardware accelerated.
		// Otherwise it dims what lies behind it to 75%.
		boolean usingRGBA8888 = SdkUtils.isHoneycombOrLaterCompat() && Utilities.isHighEndGfx(display);
		
		if (usingRGBA8888) {
			flexibleLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		} else {
			flexibleLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			flexibleLayoutParams.dimAmount = 0.75f;
		}

		flexibleLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		flexibleLayoutParams.setTitle("RecentsPanel");
		flexibleLayoutParams.softInputMode = 49;

		return flexibleLayoutParams;
	}

	public void freeze() {
		frozen = true;
	}

	public void unfreeze() {
		frozen = false;
	}
	
	/**
	 * Opens the system application-details screen for the package named by taskName.
	 * FLAG_ACTIVITY_NEW_TASK lets the start work when the view's context is not an activity.
	 */
	final void openAppDetails(String taskName) {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", taskName, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getContext().startActivity(intent);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The same TaskModel is handed to tasksView below, so both share one view of running
		// tasks.
		this.taskModel = new TaskModel(this.getContext(), false);

		this.taskContainer = (FrameLayout) this.findViewById(R.id.taskManagerView);
		this.tasksView = (TasksView) this.findViewById(R.id.tasksView);
		this.tasksView.setTaskManagerView(this);
		this.noTasksText = (TextView) this.findViewById(R.id.txtNoRecentApps);
		this.clearButton = (ClearButton) this.findViewById(R.id.clearButton);
		TextView memoryInfoTextView = (TextView) this.findViewById(R.id.txtMemoryInfo);
		this.backgroundView = (ImageView) this.findViewById(R.id.background);
		if (SdkUtils.isJellyBeanOrLater()) {
			this.backgroundView.setBackground(mContext.getResources().getDrawable(R.drawable.recent_task_bg));
		} else {
			this.backgroundView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recent_task_bg));
		}
		this.backgroundView.setOnTouchListener(new TouchConsumer(this));

		FrameLayout.LayoutParams memoryInfoParams = (FrameLayout.LayoutParams) memoryInfoTextView.getLayoutParams();
		// Aligns the memory text with the background's bottom padding so it sits inside the panel
		// artwork.
		memoryInfoParams.bottomMargin = this.backgroundView.getPaddingBottom();
		FrameLayout.LayoutParams taskViewParams = (FrameLayout.LayoutParams) this.tasksView.getLayoutParams();
		// Places the tasks view at the drawable's top edge, measured from the screen height, plus
		// its top padding. For example, screen 1280, drawable 500 and padding 40 give a margin of
		// 820.
		taskViewParams.topMargin = BitmapScaler.screenHeight
				- this.backgroundView.getBackground().getIntrinsicHeight() + this.backgroundView.getPaddingTop();
		FrameLayout.LayoutParams noAppParams = (FrameLayout.LayoutParams) this.noTasksText.getLayoutParams();
		// Centres the empty-state text on the first item row, e.g. 820 + 200/2 - 30/2 = 905 for
		// item height 200 and line height 30.
		noAppParams.topMargin = taskViewParams.topMargin + BitmapScaler.itemHeight / 2
				- this.noTasksText.getLineHeight() / 2;
		this.clearButton.setInfoView(memoryInfoTextView);

		this.clearButton.setListener(new MemoryCallbackImpl(this));
		this.tasksView.setTaskModel(this.taskModel);
		this.clearButton.setOnClickListener(new ClearClickListener(this));
		this.clearButton.setOnLongClickListener(new SettingsLongClickListener(this));
		
		this.alphaAnimator = new ValueAnimator();
		this.alphaAnimator.setInterpolator(new LinearInterpolator());
		this.alphaAnimator.addUpdateListener(new BackgroundAlphaUpdater(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A Back release that was not cancelled hides the panel and is consumed. Other keys go to
		// FrameLayout. Key events only arrive because show requests focus.
		boolean isKeyUp = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
			this.show(false);
			isKeyUp = true;
		} else {
			isKeyUp = super.onKeyUp(keyCode, event);
		}

		return isKeyUp;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return this.frozen ? false : super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// A down event that no child consumed hides the panel. Returning true keeps the rest of
		// the gesture here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.show(false);
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	/**
	 * Stores the value in paint and redraws.
	 */
	public void setOverlayAlpha(int alpha) {
		this.paint.setAlpha(alpha);
		this.invalidate();
	}

	public int getOverlayAlpha() {
		return this.paint.getAlpha();
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Does nothing when the request matches the current state or an animation is running. For
	 * example, show(false) during the slide-in is ignored and the panel stays shown.
	 */
	public void show(boolean show) {
		if (show != this.showing && !this.animating) {
			this.animating = true;
			this.showing = show;

			// The background fade runs alongside the slide rather than after it.
			this.fadeBackground(this.showing);
			if (this.showing) {
				this.setVisibility(VISIBLE);

				// Set tasks to tasks view
				final ArrayList tasks = this.taskModel.loadRunningTasks();
				TaskAdapter adapter = new TaskAdapter(this, tasks);
				adapter.registerDataSetObserver(new AdapterChangeObserver(this));

				this.tasksView.setAdapter(adapter);
				// Each open starts at the first page, whatever page was current before.
				this.tasksView.setCurrentScreen(0);
				this.clearButton.resume();
				// Clears the tasks view's touch freeze left over from a previous session.
				this.tasksView.resume();
				// Must follow setAdapter, because it counts the tasks view's pages.
				this.updateEmptyState();

				// Focus is needed so onKeyUp receives the Back key.
				this.setFocusable(true);
				this.setFocusableInTouchMode(true);
				this.requestFocus();
				
				// Honeycomb or later animates this view's scrollY property. Older versions run a
				// view animation on taskContainer only.
				if (SdkUtils.isHoneycombOrLaterCompat()) {
					this.animateScrollIn();
				} else {
					this.animateSlideIn();
				}
				
			} else {
				this.dismissGuides();
				// Frozen before sliding out so taps cannot reach tasks mid-animation. The next
				// onShowFinished unfreezes.
				this.freeze();
				if (SdkUtils.isHoneycombOrLaterCompat()) {
					this.animateScrollOut();
				} else {
					this.animateSlideOut();
				}
			}
		}
	}

	private void animateScrollIn() {
		// A negative scrollY draws the content one drawable-height lower, so the panel starts
		// below its resting place and scrolls to 0 in 300 ms.
		this.setScrollY(-this.backgroundView.getBackground().getIntrinsicHeight());
		Animator animator = ObjectAnimator.ofInt(this, "scrollY", new int[]{ 0 });
		animator.setDuration(300);
		animator.addListener(new ShowAnimatorListener(this));
		animator.start();
	}
	
	private void animateSlideIn() {
		AnimationSet animationSet = new AnimationSet(false);
		// Moves the container from one drawable-height down back to its place. The background fade
		// is handled separately.
		TranslateAnimation translateAnim = new TranslateAnimation(0.0f,
				0.0f, this.backgroundView.getBackground().getIntrinsicHeight(), 0.0f);
		animationSet.addAnimation(translateAnim);
		animationSet.setDuration(300);
		animationSet.setAnimationListener(new ShowAnimationListener(this));
		this.taskContainer.startAnimation(animationSet);
	}
	
	/**
	 * Restores touch, then shows the one-time guides. The guides need tasks on screen and the
	 * preference still unset. The preference is written before the guides show, so later opens
	 * skip them. animating is cleared last, so show stays blocked until then.
	 */
	final void onShowFinished() {
		this.unfreeze();

		if (!this.userGuideShown && this.tasksView.getScreenCount() > 0) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this.mContext);
			this.userGuideShown = sharedPreferences.getBoolean(
					"pref_task_manager_is_show_user_guide", false);
			if (!this.userGuideShown) {
				this.userGuideShown = true;
				sharedPreferences.edit().putBoolean(
						"pref_task_manager_is_show_user_guide", true).apply();
				this.showGuides();
			}
		}

		this.animating = false;
	}

	private void animateScrollOut() {
		// Scrolls by the laid-out background height, whereas scroll-in uses the drawable's
		// intrinsic height.
		Animator animator = ObjectAnimator.ofInt(this, "scrollY", new int[]{ -this.backgroundView.getHeight() });
		animator.addListener(new HideAnimatorListener(this));
		animator.setDuration(300);
		animator.start();
	}
	
	private void animateSlideOut() {
		AnimationSet animationSet = new AnimationSet(false);
		TranslateAnimation translateAnim = new TranslateAnimation(0.0f,
				0.0f, 0.0f, this.backgroundView.getBackground().getIntrinsicHeight());
		animationSet.addAnimation(translateAnim);
		animationSet.setDuration(300);
		animationSet.setAnimationListener(new HideAnimationListener(this));
		this.taskContainer.startAnimation(animationSet);
	}

	final void onHideFinished() {
		// Drops the blurred background drawable once the panel is gone, so the captured bitmap is
		// not held between sessions.
		this.setVisibility(GONE);
		this.clearButton.pause();
		this.tasksView.pause();
		if (SdkUtils.isJellyBeanOrLater()) {
			this.setBackground(null);
		} else {
			this.setBackgroundDrawable(null);
		}
		this.animating = false;
	}

	/**
	 * On Honeycomb or later, fading in installs the blurred launcher capture at alpha 0 as the
	 * background and runs alphaAnimator from 0 to 1. A null capture leaves no background. The
	 * running fade is cancelled first so two fades never overlap. Fading out leaves the drawable
	 * in place until onHideFinished removes it. Older versions fade the whole view through
	 * Utilities instead.
	 */
	private void fadeBackground(boolean fadeIn) {
		if (fadeIn) {
			if (SdkUtils.isHoneycombOrLaterCompat()) {
				Drawable left = null;
				Bitmap screenBitmap = this.launcher.captureBlurredBackground(6, false);
				if (screenBitmap != null) {
					left = new BitmapDrawable(this.getResources(), screenBitmap);
					left.setAlpha(0);
				}
				
				if (SdkUtils.isJellyBeanOrLater()) {
					this.setBackground(left);
				} else {
					this.setBackgroundDrawable(left);
				}

				this.alphaAnimator.cancel();
				this.alphaAnimator.setDuration(300);
				this.alphaAnimator.setFloatValues(new float[]{0.0f, 1.0f});
				this.alphaAnimator.start();
			} else {
				Utilities.startFadeAnimation(this, 0.0f, 1.0f, 300);
			}
		} else {
			if (SdkUtils.isHoneycombOrLaterCompat()) {
				this.alphaAnimator.cancel();
				this.alphaAnimator.setDuration(300);
				this.alphaAnimator.setFloatValues(new float[]{1.0f, 0.0f});
				this.alphaAnimator.start();
			} else {
				Utilities.startFadeAnimation(this, 1.0f, 0.0f, 300);
			}
		}
	}

	/**
	 * TasksView calls this after removing a task, so the clear button refreshes its figures.
	 */
	public void updateClearButton() {
		this.clearButton.scheduleRefresh();
	}

	final void dismissGuides() {
		if (this.firstGuide != null) {
			this.firstGuide.dismiss();
			this.firstGuide = null;
		}
		if (this.secondGuide != null) {
			this.secondGuide.dismiss();
			this.secondGuide = null;
		}
	}

	/**
	 * Picks the pages for the guides. With 2 pages, the top guide goes on page 0 and the bottom
	 * guide on page 1. With more than 2, they go on pages 1 and 2. With 1 page, a single guide
	 * with the "all" text goes on page 0 and no second guide is created.
	 */
	private void showGuides() {
		this.dismissGuides();

		int topViewIndex;
		int bottomViewIndex;
		if (this.tasksView.getScreenCount() == 2) {
			bottomViewIndex = 1;
			topViewIndex = 0;
		} else if (this.tasksView.getScreenCount() > 2) {
			bottomViewIndex = 2;
			topViewIndex = 1;
		} else {
			topViewIndex = 0;
			bottomViewIndex = 0;
		}
		
		this.firstGuide = this.createGuidePopup(1,
				bottomViewIndex == 0 ? R.string.status_bar_recent_guide_all : R.string.status_bar_recent_guide_top,
				this.tasksView.getScreenView(topViewIndex));
		if (bottomViewIndex > 0) {
			this.secondGuide = this.createGuidePopup(0,
					R.string.status_bar_recent_guide_bottom,
					this.tasksView.getScreenView(bottomViewIndex));
			// Only the second guide gets a dismiss listener.
			this.secondGuide.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	/**
	 * Shows the popup at once, anchored to associatedView with no offset. It can be touched
	 * outside its bounds.
	 */
	private GuidePopupWindow createGuidePopup(int direction, int guideTextId, View associatedView) {
		GuidePopupWindow result = new GuidePopupWindow(this.mContext);
		result.setArrowDirection(direction);
		result.setTextResource(guideTextId);
		result.setOutsideTouchable(true);
		result.showAt(associatedView, 0, 0, true);
		return result;
	}

	/**
	 * The page count decides whether the tasks view or the "no recent apps" text is visible. Call
	 * it after any change to the pages.
	 */
	final void updateEmptyState() {
		int taskCount = this.tasksView.getScreenCount();
		boolean hasTasks = taskCount > 0;
		this.tasksView.setVisibility(hasTasks ? VISIBLE : GONE);
		this.noTasksText.setVisibility(hasTasks ? GONE : VISIBLE);
	}
	
	public boolean isShowing() {
		return this.showing;
	}
}
