/*
 * A result screen for the case that carries a code string, shown under a turning icon. After
 * inflation it looks up the children, pads the icon and prepares one 300 ms animator.
 * startAnimation replays that animator with FcodeAnimatorListener attached, setFcode fills the
 * code line, and showContent and hideContent switch the text and button rows together. Share
 * passes code 2 and the icon drawable to sharePrize; back asks the activity for view 6 when the
 * stored chances are zero and view 4 otherwise.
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
 * 
 * 成功抽中F码时的Layout
 * 
 */
public class LotteryFcodeView extends LinearLayout implements
		View.OnClickListener {
	private ImageView iconView;
	private Button shareButton;
	private Button backButton;
	private TextView fcodeText;
	private LinearLayout textContainer;
	private LinearLayout btnContainer;
	private LotteryActivity activity;
	private Interpolator interpolator = new DecelerateInterpolator();
	private ObjectAnimator animator;

	public LotteryFcodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.fcode_view);
		shareButton = (Button) findViewById(R.id.share_result);
		backButton = (Button) findViewById(R.id.back_btn);
		fcodeText = (TextView) findViewById(R.id.f_code);
		textContainer = (LinearLayout) findViewById(R.id.text_container);
		btnContainer = (LinearLayout) findViewById(R.id.btn_container);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		//压缩高度
        int bgHeight = DeviceUtils.getScreenHeight();
        // One sixteenth of the screen height, so a 1600 px screen gives 100 px.
        int padding = (int) (bgHeight * 0.0625f);
        iconView.setPadding(0, padding, 0, 0);     
        initAnimator();
	}

	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}
	
	private void initAnimator() {
		// The icon turns about its vertical axis from -90 to 0 degrees, decelerating as it reaches
		// face-on.
		animator = ObjectAnimator.ofFloat(iconView, "rotationY", -90.0f, 0.0f);
		animator.setInterpolator(interpolator);
		animator.setDuration(300L);
		animator.addListener(new FcodeAnimatorListener(this));
	}
	
	public void startAnimation() {
		animator.start();
	}

	public void setFcode(String codeText) {
		// The code is placed into the format placeholder of the fcode_serial resource, which must
		// hold one that accepts a string.
		fcodeText.setText(String.format(
				getResources().getString(R.string.fcode_serial), codeText));
	}

	public void showContent() {
		textContainer.setVisibility(View.VISIBLE);
		btnContainer.setVisibility(View.VISIBLE);
	}

	public void hideContent() {
		// INVISIBLE keeps the rows' space, so the content does not move when it is shown again.
		textContainer.setVisibility(View.INVISIBLE);
		btnContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == shareButton) {
			LotteryApi.sharePrize(mContext, 2,
					iconView.getDrawable());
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
