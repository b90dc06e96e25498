/*
 * Menu popup grid that paints vertical divider bars between three columns and two rows before
 * drawing its children. It also shrinks the text of every cell once if the last cell's label does
 * not fit its width.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.GridView;
import android.widget.TextView;

public class IndicatorGridView extends GridView {
    TextView lastLabel;
    final MenuPopup owner;
    boolean needsTextResize = true;

    public IndicatorGridView(MenuPopup menuPopupWindow, Context context) {
        super(context);
        this.owner = menuPopupWindow;
        this.lastLabel = new TextView(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Column width left after two divider bars: width 330 with a divider thickness of 15 gives
        // 100, so the bars span x 100 to 115 and 215 to 230.
        int divider = (getWidth() - (2 * this.owner.dividerHeight)) / 3;
        // Each bar is split into top and bottom halves with a 10-pixel gap between them. Height
        // 210 gives halves from 0 to 100 and from 110 to 210.
        int horiDividerHeight = (getHeight() - 10) / 2;
        Drawable drawable = this.owner.dividerDrawable;
        drawable.setBounds(divider, 0, this.owner.dividerHeight + divider, horiDividerHeight);
        drawable.draw(canvas);
        drawable.setBounds(divider, horiDividerHeight + 10, this.owner.dividerHeight + divider, getHeight());
        drawable.draw(canvas);
        drawable.setBounds((divider * 2) + this.owner.dividerHeight, 0, (this.owner.dividerHeight + divider) * 2, horiDividerHeight);
        drawable.draw(canvas);
        // The lower right bar is drawn only when the grid has six children.
        if (getChildCount() == 6) {
            drawable.setBounds((divider * 2) + this.owner.dividerHeight, horiDividerHeight + 10, (divider + this.owner.dividerHeight) * 2, getHeight());
            drawable.draw(canvas);
        }
        // Looks the label up by id, so this relies on children having ids equal to their
        // positions.
        this.lastLabel = (TextView) findViewById(getChildCount() - 1);
        float desiredWidth = Layout.getDesiredWidth(this.lastLabel.getText(), this.lastLabel.getPaint());
        int width = this.lastLabel.getWidth();
        if (desiredWidth > ((float) width) && this.needsTextResize) {
            // Scales down from a 14sp base in proportion to the overflow. A 140-pixel label whose
            // text needs 160 gives round(12.25) = 12 for every cell. Clearing needsTextResize
            // keeps this to one pass.
            int desiredSize = Math.round((((float) width) * 14.0f) / desiredWidth);
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) findViewById(i)).setTextSize((float) desiredSize);
            }
            this.needsTextResize = false;
        }
        super.dispatchDraw(canvas);
    }
}
