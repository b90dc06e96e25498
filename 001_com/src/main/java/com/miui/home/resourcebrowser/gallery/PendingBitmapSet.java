/*
 * Holds a bitmap holder and reset flag until the view has been laid out, then replays
 * applyBitmapHolder with them.
 */
package com.miui.home.resourcebrowser.gallery;

class PendingBitmapSet implements Runnable {
    final ZoomableImageView view;
    final BitmapHolder bitmapHolder;
    final boolean reset;

    PendingBitmapSet(ZoomableImageView view, BitmapHolder holder, boolean reset) {
        this.view = view;
        this.bitmapHolder = holder;
        this.reset = reset;
    }

    public void run() {
        view.applyBitmapHolder(bitmapHolder, reset);
    }
}
