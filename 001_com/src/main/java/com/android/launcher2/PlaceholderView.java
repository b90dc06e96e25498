package com.android.launcher2;

import android.content.Context;
import android.widget.ImageView;

/**
 * The faint image that holds a free slot in the dock while an item is dragged over it; it shows
 * the dragged item's picture, or the cell background, in its selected state while highlighted.
 */
class PlaceholderView extends ImageView {
    PlaceholderView(Context context) {
        super(context);
    }

    void setHighlighted(boolean highlighted) {
        setSelected(highlighted);
    }
}
