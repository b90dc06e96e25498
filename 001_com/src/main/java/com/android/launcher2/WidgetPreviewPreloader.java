/*
 * Fills the shared recycled-view pool of ItemContainer with one inflated preview item for each
 * entry a fresh ItemContainer reports.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.LayoutInflater;

final class WidgetPreviewPreloader implements Runnable {
    final Context context;

    WidgetPreviewPreloader(Context context2) {
        this.context = context2;
    }

    @Override
    public void run() {
        // Holding recycleLock keeps this fill from interleaving with other code that locks on it.
        // The cast requires the layout's root view to be an OnLongClickWrapper.
        synchronized (ItemContainer.recycleLock) {
            ItemContainer iContainer = new ItemContainer(this.context);
            for (int i = 0; i < iContainer.getCount(); i++) {
                OnLongClickWrapper previewItem = (OnLongClickWrapper) LayoutInflater.from(this.context).inflate(com.miui.mihome2.R.layout.widget_preview_item, null, false);
                ItemContainer.recycledViews.add(previewItem);
            }
        }
    }
}
