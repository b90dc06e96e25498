/*
 * Paged grid of workspace screen thumbnails that animates between one full-size workspace page and
 * its thumbnail, shifts thumbnails while scrolling, and picks a page on a pinch-out. Positions are
 * kept as absolute page numbers from the adapter and split into a grid page and a slot with
 * pageSize: absolute = slot + grid page * pageSize. animateThumbnail zooms the grid and the
 * matching workspace page together with the same duration, while onPinchOut maps the pinch focus
 * to a slot and selects that page.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.miui.mihome2.R;

public class WorkspaceThumbnailView extends PagedView {

    public WorkspaceThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkspaceThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Forces software rendering for this view on one device model.
        if (DeviceUtils.isGalaxyS3IceCream()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    protected void animateThumbnail(boolean isZoom) {
        // Slot of the current page on its grid page: page 6 with pageSize 4 is slot 2.
        final int offset = adapter.getCurrentPage() % pageSize;
        final int index = currentScreen;
        PagedViewGridLayout pages = (PagedViewGridLayout) getScreenView(index);

        // Animate the thumbnails of the current page
        pages.animateZoom(isZoom, animationDuration, offset, null);

        // Animate the current page view between full size and its thumbnail
        Interpolator interpolator = isZoom ? new DecelerateInterpolator()
                : new AccelerateInterpolator();
        int currentPage = adapter.getCurrentPage();
        View appwidgetHost = adapter.getItem(currentPage);
        // With no view for the current page, only the grid's own zoom runs.
        if (appwidgetHost != null) {
            AnimationSet anim = new AnimationSet(true);
            View currentView = pages.getChildAt(offset);
            View thumbnail = currentView.findViewById(R.id.thumbnail);
            int toTop = currentView.getTop();
            int toLeft = currentView.getLeft();
            // A thumbnail without the inner view gets zero padding, so the page lines up with the
            // cell's outer edge.
            int paddingTop = thumbnail == null ? 0 : thumbnail.getPaddingTop();
            int paddingLeft = thumbnail == null ? 0 : thumbnail.getPaddingLeft();
            int paddingRight = thumbnail == null ? 0 : thumbnail.getPaddingRight();
            int realThumbnailWidth = mThumbnailWidth;
            // The scale maps the full view width onto the thumbnail's inner width: a thumbnail 200
            // wide with 10 padding each side on a 720 wide view gives 180 / 720 = 0.25.
            float realZoomScale = (float) (realThumbnailWidth - paddingLeft - paddingRight)
                    / getWidth();

            if (isZoom) {
                // Pivot (0, 0) scales toward the top-left corner, so the translation alone places
                // the page over its cell.
                anim.addAnimation(new ScaleAnimation(1.0f, realZoomScale, 1.0f, realZoomScale,
                        0.0f, 0.0f));
            } else {
                anim.addAnimation(new ScaleAnimation(realZoomScale, 1.0f, realZoomScale, 1.0f,
                        0.0f, 0.0f));
            }
            // Figure out the thumbnail position
            float x = (float) toLeft;
            float y = (float) toTop;

            // Zooming in moves the page from its place to the cell's top-left plus padding, and
            // zooming out runs the same path in reverse.
            if (isZoom) {
                anim.addAnimation(new TranslateAnimation(0, x + paddingLeft, 0, y + paddingTop));
            } else {
                anim.addAnimation(new TranslateAnimation(x + paddingLeft, 0, y + paddingTop, 0));
            }

            anim.setDuration(animationDuration);
            anim.setInterpolator(interpolator);
            appwidgetHost.startAnimation(anim);
        }
    }

    protected void scrollToPage(int screen) {
        PagedViewGridLayout pages = (PagedViewGridLayout) getScreenView(currentScreen);
        int duration = mContext.getResources().getInteger(android.R.integer.config_longAnimTime);
        // screen % pageSize gives the slot on the current page: screen 9 with 4 per page is
        // slot 1.
        pages.animateShift(duration, screen % pageSize, pages.getChildCount());
    }

    @Override
    protected void onPinchOut(ScaleGestureDetector r) {
        // The thumbnails are hidden before the focus is mapped to a page.
        show(false);
        float x = r.getFocusX();
        float y = r.getFocusY();
        PagedViewGridLayout layout = (PagedViewGridLayout) getScreenView(currentScreen);
        int index = layout.findChildAt((int) x, (int) y);
        if (index >= 0) {
            // Turns the slot into an absolute page: slot 2 on grid page 1 with pageSize 4 is page
            // 6.
            int all = index + currentScreen * pageSize;
            // The adapter's last position is never selected by a pinch.
            if (all != adapter.getCount() - 1) {
                adapter.setCurrentPage(all);
            }
        }
        super.onPinchOut(r);
    }
}
