/*
 * Places sprite views at absolute pixel positions taken from an UpsideScreen's sprites. setScreen
 * rebuilds all children from the screen's z-sorted sprite list, each with a SpriteLayoutParams
 * holding its left, top, width and height, and onMeasure and onLayout then size and place them at
 * exactly those values. The scene must be set before setScreen, because each new SpriteView
 * receives it at creation.
 */
package com.android.launcher2.upsidescene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public class FreeLayout extends ViewGroup {
	private UpsideScreen screen;
	private SceneScreen scene;

	public FreeLayout(Context context) {
		super(context);
	}

	public FreeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FreeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A positive layout width means exact width and height; otherwise both are unspecified and the
	 * child picks its own size.
	 */
	private void measureChild(View child) {
		int horizontalSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int verticalSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (child.getLayoutParams().width > 0) {
			horizontalSpec = MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY);
			verticalSpec = MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY);
		}
		child.measure(horizontalSpec, verticalSpec);
	}

	public void setScreen(final UpsideScreen screen) {
		this.screen = null;
		this.screen = screen;
		// The layout width follows the screen's width, which FixedScreen reports back through
		// getFreeWidth.
		this.getLayoutParams().width = screen.getWidth();

		for (int i = 0; i < this.getChildCount(); ++i) {
			SpriteView child = (SpriteView) this.getChildAt(i);
			child.clear();
		}

		this.removeAllViews();
		SpriteLayoutParams layoutParams;
		SpriteView view = null;

		// Children are added in z-order, so sprites later in the sorted list are drawn over
		// earlier ones.
		for (final Sprite sprite : (Collection<Sprite>) this.screen.getSortedSprites()) {
			view = new SpriteView(this.mContext);
			view.setScene(this.scene);
			view.setSprite(sprite);

			layoutParams = new SpriteLayoutParams();
			layoutParams.top = sprite.getTop();
			layoutParams.left = sprite.getLeft();

			// Size comes from the sprite's bounds, e.g. left 10 and right 110 give width 100.
			layoutParams.width = sprite.getRight() - sprite.getLeft();
			layoutParams.height = sprite.getBottom() - sprite.getTop();
			this.addView(view, layoutParams);
		}
	}

	public void setScene(final SceneScreen scene) {
		this.scene = scene;
	}

	public void reset() {
		for (int i = 0; i < this.getChildCount(); ++i) {
			SpriteView child = (SpriteView) this.getChildAt(i);
			// Unlike setScreen, which calls clear, reset calls release on each sprite view before
			// removing it.
			child.release();
		}
		this.removeAllViews();
	}

	public UpsideScreen getScreen() {
		return this.screen;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				SpriteLayoutParams layoutparams = (SpriteLayoutParams) child.getLayoutParams();
				int childLeft = layoutparams.left;
				int childTop = layoutparams.top;
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}
		}
	}

	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int widMode = MeasureSpec.getMode(widthMeasureSpec);
		int wid = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without a bound from the parent the screen's own size is used, which needs a screen to
		// be set.
		if (widMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			wid = this.screen.getWidth();
			height = this.screen.getHeight();
		}
		this.setMeasuredDimension(wid, height);

		for (int i = 0, childCount = this.getChildCount(); i < childCount; i++) {
			final View child = this.getChildAt(i);
			this.measureChild(child);
		}

	}

}
