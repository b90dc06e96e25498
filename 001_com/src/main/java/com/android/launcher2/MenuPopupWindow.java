/*
 * Full-width popup menu showing a three-column grid of icon-and-text entries built from two lists.
 * Everything is set up in the constructor: a vertical root layout holds an IndicatorGridView
 * backed by an IconTextAdapter, and grid clicks go straight to the given LauncherMenuListener. The
 * grid is stored in a static field, so each new window replaces the grid that other code reaches
 * through the class.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miui.mihome2.R;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {
    /**
     * Static, so it always refers to the grid of the most recently constructed window, not
     * necessarily this one.
     */
    public static IndicatorGridView mGridView;
    Drawable mDivider;
    /**
     * Intrinsic width of the vertical divider drawable, or 1 when the drawable reports no
     * intrinsic size.
     */
    int mDividerWidth;
    private IconTextAdapter mAdapter;
    private LinearLayout mRootLayout;

    public MenuPopupWindow(Context paramContext, List paramList, List paramList2, LauncherMenuListener paramLauncherMenuListener) {
        super(paramContext);

        this.mRootLayout = new LinearLayout(paramContext);
        this.mRootLayout.setOrientation(1);
        mGridView = new IndicatorGridView(this, paramContext);
        this.mDivider = paramContext.getResources().getDrawable(R.drawable.menu_divider_vertical);
        if (this.mDivider != null) {
            this.mDividerWidth = this.mDivider.getIntrinsicWidth();
            // Drawable.getIntrinsicWidth returns -1 when the drawable has no intrinsic width, so a
            // 1-pixel width is used instead.
            if (this.mDividerWidth == -1)
                this.mDividerWidth = 1;
        }
        this.mAdapter = new IconTextAdapter(paramContext, paramList,paramList2);
        mGridView.setNumColumns(3);
        this.mGridView.setAdapter(this.mAdapter);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the grid spans the full width and is only
        // as tall as its rows.
        this.mGridView.setLayoutParams(new WindowManager.LayoutParams(-1, -2));
        this.mGridView.setVerticalSpacing(10);
        this.mGridView.setVerticalScrollBarEnabled(false);
        this.mGridView.setSelector(R.drawable.menu_selector_mihome);
        this.mGridView.setOnItemClickListener(paramLauncherMenuListener);
        this.mRootLayout.addView(this.mGridView);
        setContentView(this.mRootLayout);
        // The popup matches the screen width and wraps its content height, the same sizing as the
        // grid.
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.v5_menu_full_bg_light));
        setAnimationStyle(R.style.menu_animation);
        // A focusable popup takes input focus while it is shown.
        setFocusable(true);
    }
}
