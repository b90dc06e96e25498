/*
 * Grid that grows to show all its rows and gives every child the height of the tallest one.
 * onMeasure replaces the parent's height spec with a large AT_MOST bound. After each layout pass,
 * syncChildHeights copies the largest child height into every child's layout params. fixedHeight
 * holds the last height applied, and getFixedHeight reports it.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class FixedHeightGridView extends GridView {
    private int fixedHeight = 0;

    public FixedHeightGridView(Context context) {
        super(context);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        syncChildHeights();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an effectively unbounded height so every row is laid out
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }

    /**
     * Example: children of height 120, 150 and 130 set fixedHeight to 150, and every child's
     * params are set to 150. On the next pass the maximum is still 150, so nothing is rewritten.
     */
    public void syncChildHeights() {
        int maxHeight = 0;
        int childIterator = 0;
        while (childIterator < getChildCount()) {
            maxHeight = Math.max(maxHeight, getChildAt(childIterator).getHeight());
            childIterator++;
        }
        // setLayoutParams requests a new layout, so the params are rewritten only when the tallest
        // height changes. This stops the layout from repeating. With no children, the maximum is 0
        // and only fixedHeight changes.
        if ((maxHeight != fixedHeight ? 1 : 0) != 0) {
            fixedHeight = maxHeight;
            childIterator = 0;
            while (childIterator < getChildCount()) {
                View childAt = getChildAt(childIterator);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                layoutParams.height = fixedHeight;
                childAt.setLayoutParams(layoutParams);
                childIterator++;
            }
        }
    }

    public int getFixedHeight() {
        return this.fixedHeight;
    }
}
