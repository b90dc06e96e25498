/*
 * Outside overview mode, empties every page of the widget thumbnail view after clearing each
 * entry's icon and title drawables.
 */
package com.android.launcher2;

import android.widget.ImageView;
import android.widget.TextView;

class WidgetRecycler implements Runnable {
    final Workspace workspace;

    WidgetRecycler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        if (this.workspace.isOverviewMode()) {
            return;
        }
        for (int i = 0; i < this.workspace.widgetThumbnail.getScreenCount(); i++) {
            PagedViewGridLayout pagedGridLayout = (PagedViewGridLayout) this.workspace.widgetThumbnail.getScreenView(i);
            for (int j = 0; j < pagedGridLayout.getChildCount(); j++) {
                // Every child must be an OnLongClickWrapper that contains the widget_icon and
                // widget_title views.
                OnLongClickWrapper baseItemThumb = (OnLongClickWrapper) pagedGridLayout.getChildAt(j);
                ((ImageView) baseItemThumb.findViewById(com.miui.mihome2.R.id.widget_icon)).setImageDrawable(null);
                TextView textView = (TextView) baseItemThumb.findViewById(com.miui.mihome2.R.id.widget_title);
                // Resource id 0 sets no drawable on any side. The next call then clears the
                // compound drawables by reference as well.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setCompoundDrawables(null, null, null, null);
            }
            pagedGridLayout.removeAllViews();
        }
    }
}
