/*
 * Result cell that shows an app's title with its icon above it, and tints its drawn children while
 * pressed or focused. create builds a cell from a SearchAppItemInfo and stores that info as the
 * view's tag. drawableStateChanged tracks the highlight state, and drawChild paints the tint after
 * each child.
 */
package com.android.launcher2.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.miui.home.config.SdkUtils;
import com.miui.mihome2.R;

public class SearchAppIcon extends FrameLayout {

    private boolean highlighted = false;
    /**
     * Tint color read from resources when the view is constructed.
     */
    private int highlightColor = getResources().getColor(R.color.folder_foreground_mask);

    public SearchAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hardware layer on Honeycomb and later, the same versions on which drawChild paints the
        // tint.
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Returns a new item containing the search result data 
     *
     * @param info the item info
     * @return a new icon view
     */
    public static SearchAppIcon create(Launcher launcher, SearchAppItemInfo info) {
        // Inflated without a parent, so layout params come from whoever adds the view.
        SearchAppIcon sai = (SearchAppIcon) LayoutInflater.from(launcher)
                .inflate(R.layout.search_app_icon, null);
        TextView titleText = (TextView) sai.findViewById(R.id.title);
        titleText.setText(info.getTitle());
        // The icon comes from the info's cached loadIcon, with the launcher's model as the
        // IconCache, and is drawn above the title.
        Drawable icon = info.loadIcon(launcher, launcher.getModel());
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // SearchAppView.onItemLongClick reads this tag back to find the app.
        sai.setTag(info);
        return sai;
    }

    @Override
    protected void drawableStateChanged() {
        final int[] state = getDrawableState();
        // Highlighted when pressed, or when focused inside a focused window; the view redraws only
        // when that state changes.
        boolean b = StateSet.stateSetMatches(PRESSED_STATE_SET, state)
                || StateSet.stateSetMatches(FOCUSED_WINDOW_FOCUSED_STATE_SET, state);
        if (highlighted != b) {
            highlighted = b;
            invalidate();
        }
        super.drawableStateChanged();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        if (SdkUtils.isHoneycombOrLaterCompat() && highlighted) {
            // SRC_ATOP paints the color only over pixels the child already drew, so transparent
            // areas stay untinted; save and restore leave the canvas unchanged for the next child.
            canvas.drawColor(highlightColor, PorterDuff.Mode.SRC_ATOP);
        }
        canvas.restore();
        return result;
    }
}
