/*
 * A cyclic pager of task items that adds vertical swipes on the item set through setPressedItem. A
 * swipe up past half the view height kills and removes the task. A swipe down past it toggles the
 * task's lock. Shorter swipes spring back. Gesture distance is measured from the inherited
 * lastTouchX and lastTouchY. clearVisibleTasks shrinks the unlocked items among the current page
 * and the three after it, then relayoutAfterClear removes every unlocked item and slides the
 * remaining ones into place. taskModel, adapter and taskManagerView must be set before swipes or
 * clears arrive.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.miui.home.config.SdkUtils;
import miui.mihome.widget.ScreenView;

import java.util.ArrayList;

public class TasksView extends ScreenView {
	TaskAdapter adapter;
	private int touchSlop;
	private TaskItemView pressedItem;
	TaskModel taskModel;
	/**
	 * Half the view height, set by onSizeChanged. A release beyond it in either direction triggers
	 * dismiss or lock toggle.
	 */
	public int swipeThreshold;
	/**
	 * minOffset and maxOffset bound the drag to plus or minus the view height. Beyond them,
	 * movement is damped to one fifth.
	 */
	private int minOffset;
	private int maxOffset;
	private boolean touchFrozen;
	/**
	 * The vertical distance must exceed this fraction of the horizontal distance for a swipe.
	 */
	private float swipeRatio = 0.5f;
	/**
	 * Set once a vertical swipe is recognised and reset when it ends.
	 */
	boolean swiping;
	TaskManagerView taskManagerView;

	public TasksView(Context context) {
		super(context);
	}

	public TasksView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TasksView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setCyclic(true);
		this.setTransitionEffect(9);
		this.touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}

	public void setAdapter(TaskAdapter adapter) {
		this.adapter = adapter;
		this.rebuildChildViews();
	}

	public void setTaskManagerView(TaskManagerView taskMangerView) {
		this.taskManagerView = taskMangerView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Set only on the first layout from zero height. For example, h=400 gives offsets of -400
		// and 400 and a threshold of 200. Later size changes keep these values.
		if (oldh == 0 && h != 0) {
			this.minOffset = -h;
			this.maxOffset = h;
			this.swipeThreshold = h / 2;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean touchIntercepted = true;

		if (this.touchFrozen) {
			touchIntercepted = false;
		} else {
			// Only moves are checked. With an item pressed, the pager idle (state 0) and a
			// vertical gesture, the events are stolen so onTouchEvent drives the swipe. Everything
			// else is left to ScreenView.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (this.pressedItem != null && this.getScrollState() == 0
						&& this.isSwipeGesture(ev)) {
					this.swiping = true;
					return touchIntercepted;
				}
				break;
			}
			touchIntercepted = super.onInterceptTouchEvent(ev);
		}
		return touchIntercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean touchEventSucceed = true;
		if (this.touchFrozen) {
			touchEventSucceed = super.onTouchEvent(ev);
		} else {
			float offset;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.swiping) {
					boolean needReLayout = false;
					// The offset is measured from the gesture start, and negative means upward.
					// With threshold 200, -250 dismisses, +250 toggles the lock and springs back,
					// and -100 just springs back.
					offset = ev.getY() - this.lastTouchY;
					if (offset <= -this.swipeThreshold) {
						this.dismissPressedItem();
						needReLayout = true;
					} else if (offset >= this.swipeThreshold) {
						// The lock toggle leaves needReLayout false, so the item still springs
						// back below.
						this.restorePressedItem(this.pressedItem);
					}

					if (!needReLayout) {
						this.pressedItem.invalidate();
						// Returns the item to rest, translation and alpha, in 100 ms.
						if (SdkUtils.isHoneycombOrLaterCompat()) {
							ObjectAnimator animTranslateY = ObjectAnimator.ofFloat(
									this.pressedItem, "translationY",
									new float[] { 0.0f });
							animTranslateY.setDuration(100);
							animTranslateY
									.setInterpolator(new DecelerateInterpolator());
							animTranslateY.start();
							ObjectAnimator animAlpha = ObjectAnimator.ofFloat(
									this.pressedItem, "alpha",
									new float[] { 1.0f });
							animAlpha.setDuration(100);
							animAlpha.setInterpolator(new LinearInterpolator());
							animAlpha.start();
						} else {
							// Before Honeycomb, the item gets a combined slide from the current
							// offset to 0 and a fade from 0.1 to 1.
							final int[] itemLocation = new int[2];
							this.pressedItem.getLocationOnScreen(itemLocation);
							TranslateAnimation slideAnimation = new TranslateAnimation(
									0.0f, 0.0f,
									offset, 0.0f);
							slideAnimation.setDuration(100);
							slideAnimation
									.setInterpolator(new DecelerateInterpolator());
							this.pressedItem.setAnimation(slideAnimation);
							slideAnimation.startNow();
							AlphaAnimation alphaAnimation = new AlphaAnimation(
									0.1f, 1.0f);
							alphaAnimation.setDuration(100);
							alphaAnimation.setInterpolator(new LinearInterpolator());
							AnimationSet springBack = new AnimationSet(false);
							springBack.addAnimation(slideAnimation);
							springBack.addAnimation(alphaAnimation);
							this.pressedItem.setAnimation(springBack);
							springBack.startNow();
						}
					}

					// Clearing the state lets the next press start a new gesture. Returning true
					// keeps ScreenView from treating this release as a page fling.
					this.swiping = false;
					this.pressedItem = null;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.pressedItem != null) {
					// Once a swipe is recognised, any pending long press is cancelled so the
					// item's long-click does not fire mid-swipe.
					if (this.getScrollState() == 0 && this.isSwipeGesture(ev)) {
						this.swiping = true;
						this.cancelLongPress();
					}

					if (this.swiping) {
						offset = ev.getY() - this.lastTouchY;
						// Damping example: maxOffset 400 and raw offset 500 give 400 + 100/5 =
						// 420.
						if (offset > this.maxOffset) {
							offset = this.maxOffset + (offset - this.maxOffset)
									/ 5.0f;
						} else if (offset < this.minOffset) {
							offset = this.minOffset + (offset - this.minOffset)
									/ 5.0f;
						}

						// Honeycomb or later moves the item with translationY. Older versions
						// start a new TranslateAnimation on every move and record the offset on
						// the item.
						if (SdkUtils.isHoneycombOrLaterCompat()) {
							this.pressedItem.setTranslationY(offset);
						} else {
							TranslateAnimation animation = new TranslateAnimation(
									0.0f, 0.0f,
									offset, 0.0f);
							if (offset > 0) {
								animation.setDuration(500);
							} else {
								animation.setDuration(100);
							}
							animation.setInterpolator(new AccelerateInterpolator());
							this.pressedItem.setAnimation(animation);
							animation.startNow();
							this.pressedItem.setOffset(offset);
						}

						// Redraws the band the item moved through. Returning true consumes the
						// move so the pager does not scroll.
						this.pressedItem.invalidate(0, -(int) offset,
								this.pressedItem.getWidth(), (int) offset);
						this.invalidate();
						return true;
					}
				}
				break;
			}

			touchEventSucceed = super.onTouchEvent(ev);
		}

		return touchEventSucceed;
	}

	/**
	 * A swipe can only start while this is non-null. Each completed swipe clears it.
	 */
	public void setPressedItem(TaskItemView child) {
		this.pressedItem = child;
	}

	/**
	 * While frozen, interception is refused and onTouchEvent passes straight to ScreenView.
	 * resume, called from TaskManagerView.show, lifts it.
	 */
	public void freezeTouch() {
		this.touchFrozen = true;
	}

	public void resume() {
		this.touchFrozen = false;
	}

	public void pause() {
	}

	/**
	 * On Honeycomb or later, the item shrinks and TaskRemoveAnimatorListener receives it with its
	 * index, while the panel stays frozen. Older versions kill the task and remove its page at
	 * once, slide later pages in and refresh the clear button. An item not found among the pages
	 * is ignored.
	 */
	private void dismissPressedItem() {
		final TaskItemView itemView = this.pressedItem;
		final int childIndex = this.indexOfView(this.pressedItem);

		if (childIndex != -1) {
			if (SdkUtils.isHoneycombOrLaterCompat()) {
				Animator scaleYAnimation = this.createScaleAnimator(itemView);
				scaleYAnimation.addListener(new TaskRemoveAnimatorListener(this, itemView, childIndex));
				scaleYAnimation.start();
				this.taskManagerView.freeze();

			} else {
				this.taskModel.killTask(itemView.taskInfo);

				if (childIndex != -1) {
					this.removeScreen(childIndex);
					this.adapter.notifyDataSetChanged();

					// Each later page slides in from one screen width to the right over 150 ms to
					// fill the gap.
					for (int i = childIndex; i < this.getScreenCount(); i++) {
						View nextChild = this.getScreenView(i);
						TranslateAnimation giftBoxAnim = new TranslateAnimation(
								this.screenWidth, 0.0f,
								0.0f, 0.0f);
						giftBoxAnim.setDuration(150);
						nextChild.setAnimation(giftBoxAnim);
						giftBoxAnim.startNow();
					}

					this.taskManagerView.updateClearButton();
				}
			}
		}
	}

	/**
	 * Linear search over pages by identity. Returns -1 when the view is not a page.
	 */
	private int indexOfView(View itemView) {
		int childIndex = -1;
		final int childCount = this.getScreenCount();
		for (int i = 0; i < childCount; i++) {
			if (this.getScreenView(i) == itemView) {
				childIndex = i;
				break;
			}
		}
		return childIndex;
	}

	/**
	 * A downward swipe toggles the task's lock in the model, then redraws the item.
	 */
	private void restorePressedItem(final TaskItemView item) {
		this.taskModel.toggleLock(item.taskInfo);
		item.invalidate();
	}

	/**
	 * Example: dx 10, dy 20, slop 8, one pointer gives 20 > 5 and 20 > 8, so it is a swipe. The
	 * slop requirement grows with the pointer count.
	 */
	private boolean isSwipeGesture(MotionEvent event) {
		float deltaX = Math.abs(event.getX(0) - this.lastTouchX);
		float deltaY = Math.abs(event.getY(0) - this.lastTouchY);
		return deltaY > this.swipeRatio * deltaX
				&& deltaY > this.touchSlop * event.getPointerCount();
	}

	/**
	 * Rebuilds every page from the adapter and keeps the current page, clamped to the last one.
	 * For example, page 5 with 3 items becomes page 2.
	 */
	private void rebuildChildViews() {
		final int selectedIndex = this.currentScreen;
		this.removeAllScreens();
		if (this.adapter != null) {
			final int count = this.adapter.getCount();
			for (int i = 0; i < count; i++) {
				// A null convertView is passed, so the adapter creates each view afresh.
				this.addView(this.adapter.getView(i, null, this));
			}

			if (selectedIndex >= 0) {
				this.setCurrentScreen(selectedIndex > this.getScreenCount() - 1 ? this.getScreenCount() - 1
						: selectedIndex);
			}
		}
	}

	public void setTaskModel(TaskModel taskModel) {
		this.taskModel = taskModel;
	}

	/**
	 * Scales both axes to zero in 100 ms. Used for swipe dismissal and clearing.
	 */
	private Animator createScaleAnimator(View view) {
		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 0.0f });
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 0.0f });

		AnimatorSet animScaleSet = new AnimatorSet();
		animScaleSet.playTogether(animScaleX, animScaleY);
		animScaleSet.setDuration(100);
		animScaleSet.setInterpolator(new LinearInterpolator());
		return animScaleSet;
	}

	/**
	 * The window is the current page and up to three after it. For example, page 2 of 10 covers
	 * indices 2 to 5. Unlocked items in it shrink with starts staggered 100 ms apart.
	 */
	public void clearVisibleTasks() {
		final int downUpLocation = this.currentScreen;
		final int lastVisibleTask = Math.min(downUpLocation + 4, this.getScreenCount());
		Animator firstTaskAnimator = null;
		int animDelay = 0;
		if (SdkUtils.isHoneycombOrLaterCompat()) {
			for (int taskIndex = downUpLocation; taskIndex < lastVisibleTask; taskIndex++) {
				final TaskItemView taskView = (TaskItemView) this
						.getScreenView(taskIndex);
				if (!taskView.taskInfo.locked) {
					Animator animator = this
							.createScaleAnimator(taskView);
					// Despite its name, this ends up holding the last animator started, which
					// finishes last, so its listener fires after every shrink is done.
					firstTaskAnimator = animator;
					animator.setStartDelay(animDelay * 100);
					animator.start();
					animDelay++;
				}
			}
		}

		// With no unlocked visible item, or before Honeycomb, the relayout runs at once without
		// shrinking.
		if (firstTaskAnimator == null) {
			this.relayoutAfterClear();
		} else {
			firstTaskAnimator.addListener(new TasksViewAnimatorListener(this));
		}
	}

	/**
	 * Removes every unlocked item, not only visible ones, walking backwards so removals do not
	 * shift indices still to visit. For each locked item, it records its position relative to the
	 * old current page and counts those above the window and those beyond its four slots.
	 */
	final void relayoutAfterClear() {
		int childCount = this.getScreenCount();
		ArrayList<Integer> downUpLocations = new ArrayList<Integer>();
		int fewerOnTop = 0;
		int fewerOnBottom = 0;
		int topRow = this.currentScreen;
		
		for (int taskIndex = childCount - 1; taskIndex >= 0; --taskIndex) {
			TaskItemView taskItem = (TaskItemView) this.getScreenView(taskIndex);
			if (!taskItem.taskInfo.locked) {
				this.removeScreen(taskIndex);
			} else {
				downUpLocations.add(0, taskIndex - topRow);
				if (taskIndex < topRow) {
					++fewerOnTop;
				} else if (taskIndex >= topRow + 4) {
					++fewerOnBottom;
				}
			}
		}

		// Resets to the first page, then notifies the adapter.
		this.setCurrentScreen(0);
		this.adapter.notifyDataSetChanged();
		childCount = this.getScreenCount();

		// Each remaining item slides from its old slot to its new index over 150 ms per slot.
		// Items from above start at negative slots, and items from below start at slot 4 and
		// beyond. Example: current page 3, locked items 0, 5 and 9 out of 10 give slots [-3, 2, 6]
		// with one above and one below. They are animated from slots -1, 2 and 4 to indices 0, 1
		// and 2.
		for (int taskIndex = 0; taskIndex < childCount; taskIndex++) {
			View view = this.getScreenView(taskIndex);
			int downUpLocation = downUpLocations.get(taskIndex);
			if (taskIndex < fewerOnTop) {
				downUpLocation = taskIndex - fewerOnTop;
			} else if (childCount - taskIndex <= fewerOnBottom) {
				downUpLocation = fewerOnBottom - (childCount - taskIndex) + 4;
			}

			if (SdkUtils.isHoneycombOrLaterCompat()) {
				ObjectAnimator animation = ObjectAnimator.ofFloat(view,
						"translationX", new float[] { 
						screenWidth * (downUpLocation - taskIndex),
						0.0f });
				animation.setDuration(Math.abs(150 * (downUpLocation - taskIndex)));
				animation.start();
			}
		}
	}
}
