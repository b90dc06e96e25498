/*
 * A screen with a share button and a back button around an icon, wired up once the layout is
 * inflated. Sharing passes the icon's current drawable to LotteryApi.sharePrize. Going back reads
 * the stored chance count and asks the owning LotteryActivity for view 6 when none remain,
 * otherwise view 4. This means setActivity must be called before back is tapped.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher2.lottery.LotteryApi;
import com.android.launcher2.lottery.activtiy.LotteryActivity;
import com.miui.home.util.HomeSettings;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

public class AfterSubmitInfosView extends LinearLayout implements View.OnClickListener{
	
    private LotteryActivity activity;
	private Button shareButton;
	private Button backButton;
	private ImageView iconView;

	public AfterSubmitInfosView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.icon_view);
		shareButton = (Button) findViewById(R.id.share_result);
		backButton = (Button) findViewById(R.id.back_btn);		
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		//压缩高度
        int bgHeight = DeviceUtils.getScreenHeight();
        // The top padding is one sixteenth of the screen height, so a 1920 px screen gives 120 px.
        int padding = (int) (bgHeight * 0.0625f);
        iconView.setPadding(0, padding, 0, 0);     
	}
	
	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {		
		if (v == shareButton) {
			LotteryApi.sharePrize(mContext, 5, iconView.getDrawable());
		} else if (v == backButton) {
			int chances = HomeSettings.getChances(mContext);
			if (chances == 0) {
				activity.showView(6, null);
			} else {
				activity.showView(4, null);
			}
		}

	}

}
