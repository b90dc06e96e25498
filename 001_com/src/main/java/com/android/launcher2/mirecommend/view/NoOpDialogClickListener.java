/*
 * Dialog button listener that ignores the click, for buttons that need a listener but no action.
 */
package com.android.launcher2.mirecommend.view;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听器，无任何操作
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final MiRecommendView recommendView;

    NoOpDialogClickListener(MiRecommendView view) {
        recommendView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //HERE DO NOTHING !!!
    }

}
