/*
 * Key listener for the recommendation dialog that consumes back, search and home key events by
 * returning true, so the dialog does not react to them; other keys pass through.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框的按键监听器，屏蔽返回、搜索、home事件
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    final MiRecommendView recommendView;

    BackKeyListener(MiRecommendView view) {
        recommendView = view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || 
                keyCode == KeyEvent.KEYCODE_SEARCH ||
                keyCode == KeyEvent.KEYCODE_HOME;
    }

}
