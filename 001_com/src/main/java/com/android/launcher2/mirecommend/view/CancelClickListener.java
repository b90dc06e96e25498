/*
 * Negative-button handler of the download dialog; it does nothing, so the button only closes the
 * dialog as buttons normally do.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MiRecommendView miRecommendView;

    CancelClickListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
