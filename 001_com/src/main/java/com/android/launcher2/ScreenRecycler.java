/*
 * Frees the thumbnail view's pages while the view is hidden, and does nothing while it is showing.
 * For each page it drops the image drawables and then removes all the children.
 */
package com.android.launcher2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class ScreenRecycler implements Runnable {
    final Workspace workspace;

    ScreenRecycler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        if (this.workspace.thumbnailView.isShowing()) {
            return;
        } else {
            for (int i = 0; i < this.workspace.thumbnailView.getScreenCount(); i++) {
                // Every page is expected to be a PagedViewGridLayout.
                PagedViewGridLayout pagedGridLayout = (PagedViewGridLayout) this.workspace.thumbnailView.getScreenView(i);
                for (int j = 0; j < pagedGridLayout.getChildCount(); j++) {
                    View view = pagedGridLayout.getChildAt(j);
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(null);
                    } else if (view instanceof FrameLayout) {
                        // Each child of a FrameLayout here must be an ImageView, or the cast
                        // fails. Both its image and its background are cleared.
                        for (int k = 0; k < ((FrameLayout) view).getChildCount(); k++) {
                            ImageView imageView = (ImageView) ((FrameLayout) view).getChildAt(k);
                            imageView.setImageDrawable(null);
                            imageView.setBackgroundDrawable(null);
                        }
                    }
                }
                pagedGridLayout.removeAllViews();
            }
        }
    }
}
