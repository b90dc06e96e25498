/*
 * Turns a tap on a grid cell into the download dialog for its app and reports the click.
 */
package com.android.launcher2.mirecommend.view;

import android.view.View;
import android.widget.AdapterView;

import com.miui.mihome.common.network.NetworkUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MiRecommendView miRecommendView;

    ItemClickListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onItemClick(AdapterView parent, View clicked, int position, long id) {
        // Taps on any view other than a ListAppItem are ignored.
        if (clicked instanceof ListAppItem) {
            ListAppItem itemView = (ListAppItem) clicked;
            this.miRecommendView.showDownloadDialog(this.miRecommendView.launcher, itemView);
            // send click count
            NetworkUtils.reportRecommendAppAsync(miRecommendView.getContext(), itemView.app.packageName, "click_preset_app");
        }
    }
}
