/*
 * Click listener for the share button that passes each click to ShareLauncherView.onShareClicked.
 */
package com.android.launcher2.setting;

import android.view.View;

/**
 * 分享按钮的监听器
 */
class ShareButtonClickListener implements View.OnClickListener {

	final ShareLauncherView view;
	
	ShareButtonClickListener(ShareLauncherView parent){
		this.view = parent;
	}
	
	@Override
	public void onClick(View v) {
		view.onShareClicked();
	}
}
