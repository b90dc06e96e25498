/*
 * Result grid that hides its enclosing SearchAppView when a press lands below or to the right of
 * the last visible result, and otherwise scrolls and clicks as a normal GridView.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;

public class SearchResultGridView extends GridView {
    public SearchResultGridView(Context context) {
        super(context);
    }

    public SearchResultGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event always goes on to the default handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // An empty grid counts as touched outside the results
            boolean blankAreaTouched = true;
            int childCount = getCount();
            if (childCount != 0) {
                int firstIndex = getFirstVisiblePosition();
                int lastIndex = getLastVisiblePosition();
                // Child indexes count from the first visible position: positions 6 to 14 make the
                // last one child 8.
                View lastBoxView = getChildAt(lastIndex - firstIndex);
                if (lastBoxView != null) {
                    int[] xy = new int[2];
                    lastBoxView.getLocationOnScreen(xy);

                    final int boxBottom = xy[1] + lastBoxView.getHeight();
                    int boxLeft = xy[0];
                    final int boxRight = boxLeft + lastBoxView.getWidth();
                    int boxTop = xy[1];

                    // Example: the last box sits at screen position 200,800 and is 100 by 120, so
                    // its bottom is 920 and its right edge is 300. A press at 250,950 is blank;
                    // 350,850 is blank; 150,850 is not.
                    blankAreaTouched = (ev.getRawX() > 0 && ev.getRawY() > boxBottom)
                            || (ev.getRawX() > boxRight && ev.getRawY() > boxTop);
                } else {
                    // With no view for the last position, the press counts as hitting a result.
                    blankAreaTouched = false;
                }
            }
            if (blankAreaTouched) {
                // Walk up to the enclosing SearchAppView
                ViewParent parent = getParent();
                // Walks up the parents until a SearchAppView is found; one must exist above this
                // grid.
                while (!(parent instanceof SearchAppView)) {
                    parent = parent.getParent();
                }
                if (parent instanceof SearchAppView) {
                    ((SearchAppView) parent).show(false);
                }
            }
        }
        return super.onTouchEvent(ev);
    }
}
