/*
 * Key handling for the download dialog.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final MiRecommendView miRecommendView;

    DialogKeyListener(MiRecommendView miRecommendView) {
        this.miRecommendView = miRecommendView;
    }

    /**
     * Returning true marks back, search and home as consumed, so back does not cancel the dialog;
     * other keys go to the dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 让对话框使用自己处理键盘事件
        return (keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_HOME);
    }
}
