package com.android.thememanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tab titles above a ViewPager, with a bar under the page in view that follows the
 * pager's scrolling. A click on a title turns the pager to that page.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
    private final Paint barPaint = new Paint();
    private ViewPager viewPager;
    private int tabCount;
    private int scrollPosition;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        barPaint.setColor(0xff33b5e5);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void addTab(TitleListItem item) {
        TextView tab = new TextView(getContext());
        tab.setText(item.title);
        tab.setGravity(Gravity.CENTER);
        tab.setTag(tabCount++);
        tab.setOnClickListener(this);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public int getTabCount() {
        return tabCount;
    }

    public void clearTabs() {
        removeAllViews();
        tabCount = 0;
        scrollPosition = 0;
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Puts the bar under the given tab. */
    public void setIndicatorPosition(int index) {
        setScrollPosition(index * pageWidth());
    }

    /** The pager's scroll in pixels; one page width moves the bar by one tab. */
    public void setScrollPosition(int position) {
        scrollPosition = position;
        invalidate();
    }

    private int pageWidth() {
        return viewPager != null && viewPager.getWidth() > 0 ? viewPager.getWidth() + viewPager.getPageMargin() : Math.max(getWidth(), 1);
    }

    @Override
    public void onClick(View view) {
        if (viewPager != null) {
            viewPager.setCurrentItem((Integer) view.getTag());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount > 0) {
            int tabWidth = getWidth() / tabCount;
            int left = (int) ((long) scrollPosition * tabWidth / pageWidth());
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            canvas.drawRect(left, getHeight() - height, left + tabWidth, getHeight(), barPaint);
        }
    }
}
