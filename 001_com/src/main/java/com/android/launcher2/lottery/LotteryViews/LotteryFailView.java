/*
 * A result screen whose icon turns into view and whose text and button rows are shown or hidden on
 * request. onFinishInflate looks up the children, pads the icon and builds a single 300 ms
 * animator. startAnimation replays that animator with FailAnimatorListener attached, while
 * showContent and hideContent switch both rows together. Share passes code 0 and the icon drawable
 * to sharePrize; back asks the activity for view 6 when the stored chances are zero and view 4
 * otherwise.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.android.launcher2.lottery.LotteryApi;
import com.android.launcher2.lottery.activtiy.LotteryActivity;
import com.miui.home.util.HomeSettings;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

/**
 * 摇号失败Layout
 * 
 */
public class LotteryFailView extends LinearLayout implements View.OnClickListener {

	private ImageView iconView;
	private Button shareButton;
	private Button backButton;
	private TextView textContainer;
	private LinearLayout btnContainer;
	private Interpolator interpolator = new DecelerateInterpolator();
	private ObjectAnimator animator;
	
	private LotteryActivity activity;

	public LotteryFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.noprize_view);
		shareButton = (Button) findViewById(R.id.share_result);
		backButton = (Button) findViewById(R.id.back_btn);
		textContainer = (TextView) findViewById(R.id.text_container);
		btnContainer = (LinearLayout) findViewById(R.id.btn_container);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		//压缩高度
        int bgHeight = DeviceUtils.getScreenHeight();
        // This is one sixteenth of the screen height, so a 1280 px screen gets 80 px of top
        // padding.
        int padding = (int) (bgHeight * 0.0625f);
        iconView.setPadding(0, padding, 0, 0);     
        initAnimator();
	}
	
	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}
	
	private void initAnimator() {
		// Turns the icon about its vertical axis from -90 degrees, edge-on, to 0, face-on, slowing
		// toward the end.
		animator = ObjectAnimator.ofFloat(iconView, "rotationY", -90.0f, 0.0f);
		animator.setInterpolator(interpolator);
		animator.setDuration(300L);
		animator.addListener(new FailAnimatorListener(this));
	}
	
	public void startAnimation() {
		animator.start();
	}
	
	public void showContent() {
		textContainer.setVisibility(View.VISIBLE);
		btnContainer.setVisibility(View.VISIBLE);
	}

	public void hideContent() {
		// INVISIBLE rather than GONE keeps the rows' space, so the layout does not shift when they
		// reappear.
		textContainer.setVisibility(View.INVISIBLE);
		btnContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == shareButton) {
			LotteryApi.sharePrize(mContext, 0, iconView.getDrawable());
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
