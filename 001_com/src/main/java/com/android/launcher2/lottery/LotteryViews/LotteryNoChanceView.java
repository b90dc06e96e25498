/*
 * A screen shown when no chances remain. After inflation it pads its image down by one sixteenth
 * of the screen height and gives its download button a NoChanceLaunchClickListener built around
 * this view itself.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher2.lottery.activtiy.LotteryActivity;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

/**
 * 摇号次数用完时显示的Layout
 * 
 */
public class LotteryNoChanceView extends LinearLayout {
	private Button gotoDownloadButton;
	private ImageView noPrizeView;
	/**
	 * The activity reference is set only through setActivity.
	 */
	LotteryActivity activity;

	public LotteryNoChanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gotoDownloadButton = (Button) findViewById(R.id.goto_download_app_btn);
		noPrizeView = (ImageView) findViewById(R.id.no_prize);
		//压缩高度
        int bgHeight = DeviceUtils.getScreenHeight();
        // One sixteenth of the screen height, so a 2400 px screen gives 150 px.
        int padding = (int) (bgHeight * 0.0625f);
        noPrizeView.setPadding(0, padding, 0, 0);     
		gotoDownloadButton.setOnClickListener(new NoChanceLaunchClickListener(this));
	}
	
	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}
}
