/*
 * Lays out child views in a grid of equal cells centered in the view, with capacity = columnCount
 * times rowCount cells per page, and animates reordering and zooming. getCellX and getCellY map a
 * child index to a cell, while getCellIndexAt and getIndexForCell map a point back to an index.
 * During a drag, dropItemAt uses these to move the dragged child with moveItem and slide the
 * others with animateShift. The animating flag, pendingIndex and lastDropTime carry state between
 * those calls, and transferChild swaps children between two layouts.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class PagedGridLayout extends ViewGroup {
  protected int capacity;
  protected int cellHeight;
  protected int cellWidth;
  protected int columnCount;
  protected int rowCount;
  protected int offsetX;
  protected int offsetY;
  protected boolean vertical;
  private View animatingChild;
  private long lastDropTime;
  private Animation.AnimationListener animationListener;

  private int pendingIndex = -1;
  boolean animating = false;

  public PagedGridLayout(Context context, int columns, int rows, int cellWidth, int cellHeight, boolean vertical) {
    super(context);
    
    // Every dimension is clamped to at least 1, so the divisions and remainders by cell sizes and
    // counts below never divide by zero.
    this.columnCount = Math.max(1, columns);
    this.rowCount = Math.max(1, rows);
    this.cellHeight = Math.max(1, cellHeight);
    this.cellWidth = Math.max(1, cellWidth);
    this.capacity = this.columnCount * this.rowCount;
    this.vertical = vertical;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size is taken straight from the specs whatever their mode, and every child is forced to
    // exactly one cell.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec));
    measureChildren(MeasureSpec.makeMeasureSpec(this.cellWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(this.cellHeight, MeasureSpec.EXACTLY));
  }

  protected void layoutChild(int index) {
    // getCellX sets the vertical position and getCellY the horizontal one. E.g. not vertical, with
    // columnCount 3 and rowCount 4: index 5 gives getCellX 2 and getCellY 1, so the child sits one
    // cell right of and two cells below the grid's corner.
    int cellX = getCellX(index);
    int cellY = getCellY(index);
    View child = getChildAt(index);
    child.layout(cellWidth * cellY + offsetX, cellHeight * cellX + offsetY,
        offsetX + cellWidth * (1 + cellY), offsetY + cellHeight * (1 + cellX));
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int count = getChildCount();
    if (count == 0)
      return;

      // These lines center the grid, which is rowCount cells wide and columnCount cells tall; e.g.
      // width 480, cellWidth 100 and rowCount 4 give offsetX 40. With no children the old offsets
      // are kept.
      offsetX = (right - left - cellWidth * rowCount) / 2;
      offsetY = (bottom - top - cellHeight * columnCount) / 2;

      for (int i = 0; i < count; i++) {
      layoutChild(i);
    }
  }

  public void addView(View child, int index, LayoutParams params) {
    // Once the layout holds capacity children, any further add throws IllegalArgumentException.
    if (getChildCount() >= capacity) {
      throw new IllegalArgumentException(String.format("ScreenViewItem only support %d children.",
          new Object[] { Integer.valueOf(capacity) }));
    }
    super.addView(child, index, params);
  }
  
  private float cameraDistance = 0f;

  @Override
public void setCameraDistance(float cameraDistance) {
	// The value is forwarded only when it changes; since the field starts at 0, a first request
	// for 0 is not forwarded.
	if (cameraDistance != this.cameraDistance) {
		this.cameraDistance = cameraDistance;
		super.setCameraDistance(this.cameraDistance);
	}
}

public void animateZoomTo(boolean zoomIn, int duration, int childIndex,
                            Animation.AnimationListener listener) {
    // Zooming in decelerates and zooming out accelerates.
    BaseInterpolator interpolator = zoomIn ? new DecelerateInterpolator() : new AccelerateInterpolator();
    animatingChild = getChildAt(childIndex);
    animationListener = listener;

    // The scale at which one cell spans the view's width, computed in float; e.g. 480 / 160 gives
    // 3.0, and 480 / 150 gives 3.2.
    float value = (float) getWidth() / cellWidth;
    // Zooming in runs from the enlarged scale down to 1; zooming out runs the other way.
    float startScale = zoomIn ? value : 1f;
    float endScale = zoomIn ? 1f : value;

    // This scale animation causes scale effects for view's children
    ScaleAnimation scaler = new ScaleAnimation(startScale, endScale, startScale, endScale, 0.5f, 0.5f);

    // startX is the child's left edge scaled by value and negated, less half its width
    // (integer-halved); e.g. left 160, value 3.0 and width 160 give -560.
    float startX = -animatingChild.getLeft() * value - animatingChild.getWidth() / 2;
    float startY = -animatingChild.getTop() * value;
    // Zooming in starts from this offset and ends untranslated; zooming out ends at the offset.
    TranslateAnimation translater = zoomIn
            ? new TranslateAnimation(startX, .0f, startY, .0f)
            : new TranslateAnimation(.0f, startX, .0f, startY);

    // Passing true makes the set's interpolator apply to both animations, and the duration set on
    // the set applies to both as well.
    AnimationSet animSet = new AnimationSet(true);
    animSet.addAnimation(scaler);
    animSet.addAnimation(translater);
    animSet.setDuration(duration);
    animSet.setInterpolator(interpolator);
    
    
    // The set runs on this layout as a whole, so the onAnimationStart and onAnimationEnd overrides
    // below fire for it.
    startAnimation(animSet);
}

@Override
  protected void onAnimationStart() {
    super.onAnimationStart();
    // Nothing is done here until animateZoomTo has chosen a child.
    if (animatingChild == null) {
      return;
    }
    
    // The listener receives null instead of the animation; the zooming child is hidden and every
    // other child is made visible.
    animationListener.onAnimationStart(null);
    for (int i = 0; i < this.getChildCount(); i++) {
      getChildAt(i).setVisibility(animatingChild == getChildAt(i) ? View.INVISIBLE : View.VISIBLE);
    }
  }

  @Override
  protected void onAnimationEnd() {
    super.onAnimationEnd();
    if (animatingChild == null) {
      return;
    }
    
    // All children become visible again after the listener is told.
    animationListener.onAnimationEnd(null);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(View.VISIBLE);
    }
  }

  public boolean isAnimating() {
    return animating;
  }

  public void animateShift(int duration, int newIndex, int oldIndex) {
    DecelerateInterpolator interpolator = new DecelerateInterpolator();
    // dir steps from newIndex toward oldIndex (oldIndex excluded), and each child on the way
    // slides from the cell of index cur + dir into its own cell.
    int dir = newIndex < oldIndex ? 1 : -1;
    View view = null;
    for (int cur = newIndex; cur != oldIndex; cur += dir) {
      int dy = (cellHeight * (getCellX(cur + dir) - getCellX(cur)));
      int dx = (cellWidth * (getCellY(cur + dir) - getCellY(cur)));
      Animation anim = new TranslateAnimation(dx, 0.0f, dy, 0.0f);
      anim.setDuration(duration);
      anim.setInterpolator(interpolator);
      // Children nearer oldIndex start sooner, 20 ms per step of distance.
      anim.setStartOffset(20 * Math.abs(cur - oldIndex));

      view = getChildAt(cur);
      view.startAnimation(anim);
    }

    // The flag is set only when at least one child was animated; the FlagResetAnimationListener
    // goes on the last view the loop animated.
    if (view != null) {
      animating = true;
      view.getAnimation().setAnimationListener(new FlagResetAnimationListener(this));
    }
  }

  public void moveItem(int duration, int targetIndex, int newIndex) {
    // When the two indices match, nothing moves and pendingIndex is kept.
    if (targetIndex == newIndex) {
      return;
    }

    // Running animations are cleared so that a shift still in progress stops before children are
    // reindexed.
    for (int i = getChildCount() - 1; i >= 0; i--) {
      getChildAt(i).clearAnimation();
    }

    View view = getChildAt(targetIndex);
    // E.g. targetIndex 2 and newIndex 5: the child moves to index 5, and the former children 3, 4
    // and 5 become 2, 3 and 4. Only indices 2 to 4 are laid out here; the moved child keeps its
    // old frame.
    removeViewsInLayout(targetIndex, 1);
    addViewInLayout(view, newIndex, generateDefaultLayoutParams(), true);
    int dir = targetIndex < newIndex ? 1 : -1;
    for (int cur = targetIndex; cur != newIndex; cur += dir) {
      layoutChild(cur);
    }

    // The indices are passed swapped. With 2 and 5, children 2, 3 and 4 slide in from cells 3, 4
    // and 5, starting after 60, 40 and 20 ms.
    animateShift(duration, targetIndex, newIndex);
    invalidate();
    // A completed move clears the pending target, so the next drop starts a new hold.
    pendingIndex = -1;
  }

  public int dropItemAt(int duration, int index, int x, int y) {
    // Points beyond the last child clamp to the last index. A result of -1, from a point between
    // cell centers or an empty layout, keeps the item at index.
    int newIndex = Math.min(getCellIndexAt(x, y), getChildCount() - 1);
    if (newIndex < 0) {
      newIndex = index;
    }

    if (newIndex != index) {
      // A new target is only remembered, with its time, on the first call that reaches it. A later
      // call with the same target moves the item once 100 ms have passed. E.g. reaching it at t=0
      // stores it, a call at t=60 stays put and a call at t=120 moves.
      if ((pendingIndex < 0) || (pendingIndex != newIndex)) {
        lastDropTime = System.currentTimeMillis();
        pendingIndex = newIndex;
        newIndex = index;
      } else {
        long now = System.currentTimeMillis();
        long duration2 = now - lastDropTime;
        if (duration2 < 100L) {
          newIndex = index;
        }
      }
    }

    // The dragged child is then laid out centered on the point, whether it moved or not; e.g. x
    // 250 with cellWidth 100 gives left 200.
    moveItem(duration, index, newIndex);
    int left = x - cellWidth / 2;
    int top = y - cellHeight / 2;
    View child = getChildAt(newIndex);
    child.layout(left, top, left + child.getWidth(), top + child.getHeight());
    invalidate();
    // Returns the index now holding the dragged child.
    return newIndex;
  }

  public int transferChild(boolean toBegining, PagedGridLayout other, int index) {
    // Both layouts keep their child counts: one child comes in from other, and one of this
    // layout's children goes back to it.
    View child = other.getChildAt(index);
    other.removeView(child);
    // At the front, this layout's first child is appended to other and the incoming child becomes
    // index 0.
    if (toBegining) {
      View loopView = getChildAt(0);
      // The in-layout variants change this layout's children without requesting a new layout pass.
      removeViewInLayout(loopView);
      other.addView(loopView);
      addViewInLayout(child, 0, generateDefaultLayoutParams(), true);
      return 0;
    } else {
      // At the end, this layout's last child is inserted at index 0 of other and the incoming
      // child is appended.
      View loopView = getChildAt(getChildCount() - 1);
      removeViewInLayout(loopView);
      other.addView(loopView, 0);
      addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
      return -1 + getChildCount();
    }
  }

  public void relayoutChild(int index) {
    layoutChild(index);
  }

  public int getChildIndexAt(int x, int y) {
    Rect area = new Rect();
    int index = -1;
    // The search runs from the last child down, so where hit rectangles overlap the later child
    // wins.
    for (index = -1 + getChildCount(); index >= 0; index--) {
      getChildAt(index).getHitRect(area);
      if (area.contains(x, y)) {
        return index;
      }
    }

    return -1;
  }

  // Inside the grid only points near a cell's center count; points outside snap to the nearest edge cell.
  private int getCellIndexAt(int x, int y) {
    int newIndex = -1;
    // Here cellY counts cell heights down and cellX counts cell widths across, the reverse of the
    // roles getCellX and getCellY play in layoutChild.
    int offX = x - offsetX;
    int offY = y - offsetY;
    int cellY = offY / cellHeight;
    int cellX = offX / cellWidth;

    // The raw offsets are checked for negatives because integer division rounds -30 / 100 to 0.
    // E.g. cellWidth 100 and rowCount 4: offX 450 gives cellX 4, clamped to 3.
    if ((offX < 0) || (offY < 0) || (cellX >= rowCount) || (cellY >= columnCount)) {
      cellX = Math.max(0, Math.min(cellX, rowCount - 1));
        cellY = Math.max(0, Math.min(cellY, columnCount - 1));
        newIndex = getIndexForCell(cellY, cellX);
    } else {
      int actualOffX = offX % cellWidth;
      int actualOffY = offY % cellHeight;
      // Both axes must lie within 3/7 of a cell from its center; e.g. cellWidth 70 accepts offsets
      // 5 to 65 across the cell, and anything else leaves -1.
      if ((Math.abs(actualOffX - cellWidth / 2) * 7 <= cellWidth * 3)
          && (Math.abs(actualOffY - cellHeight / 2) * 7 <= cellHeight * 3)) {
        newIndex = getIndexForCell(cellY, cellX);
      }
    }
    return newIndex;
  }

  private int getCellX(int index) {
    int cellX;
    if (this.vertical) {
      // Vertical mode fills each row of rowCount cells left to right before moving down; otherwise
      // indices run down each column of columnCount cells. The final modulo brings later pages
      // back into the same rows.
      cellX = index / this.rowCount;
    } else {
      cellX = index % this.columnCount;
    }

    return cellX % this.columnCount;
  }

  private int getCellY(int index) {
    int cellY;
    if (this.vertical)
      cellY = index % this.rowCount;
    else
      cellY = index / this.columnCount;
    // In vertical mode each full page shifts rowCount cells right; e.g. rowCount 4 and capacity 12
    // put index 12 four cells right of index 0.
    return cellY + index / this.capacity * this.rowCount;
  }

  private int getIndexForCell(int cellY, int cellX) {
    if (this.vertical) {
      // This inverts getCellX and getCellY on the first page, with cellY as the row and cellX as
      // the column. E.g. not vertical with columnCount 3, row 2 and column 1 give index 5.
      return cellX + this.rowCount * cellY;
    }
    return cellY + this.columnCount * cellX;
  }
}
