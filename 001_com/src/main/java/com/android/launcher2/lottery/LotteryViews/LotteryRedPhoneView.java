/*
 * A prize screen that shows a serial and collects a name, phone number and address before sending
 * them. After inflation it looks up the children, pads the icon and builds a 300 ms turning
 * animator for startAnimation. showContent and hideContent toggle the text and button rows.
 * Submitting with all three fields filled starts RedPhoneFeedbackTask; otherwise the first empty
 * field is handed to a repeating timer task.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.android.launcher2.lottery.LotteryApi;
import com.android.launcher2.lottery.activtiy.LotteryActivity;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.DeviceUtils;

import java.util.Timer;

/**
 * 抽中红色话机后显示的Layout
 * 输入用户信息
 * 
 */

public class LotteryRedPhoneView extends LinearLayout implements
		View.OnClickListener {
	private TextView serialText;
	EditText nameInput;
	EditText phoneInput;
	EditText addressInput;
	private Button submitButton;
	private ImageView iconView;
	private LinearLayout textContainer;
	private LinearLayout btnContainer;
	private Interpolator interpolator = new DecelerateInterpolator();
	private ObjectAnimator animator;
	LotteryActivity activity;
	/**
	 * The serial last passed to setSerial, kept alongside the displayed text.
	 */
	String serial;
	/**
	 * At most one timer from this view is live, because each new focus check cancels the previous
	 * one.
	 */
	Timer timer = null;
	int counter = 0;

	public LotteryRedPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		serialText = (TextView) findViewById(R.id.serial_num);
		nameInput = (EditText) findViewById(R.id.customer_name);
		phoneInput = (EditText) findViewById(R.id.customer_phone);
		addressInput = (EditText) findViewById(R.id.customer_address);
		submitButton = (Button) findViewById(R.id.submit_info);
		iconView = (ImageView) findViewById(R.id.icon_view);
		textContainer = (LinearLayout) findViewById(R.id.text_container);
		btnContainer = (LinearLayout) findViewById(R.id.btn_container);
		//压缩高度
        int bgHeight = DeviceUtils.getScreenHeight();
        int padding = (int) (bgHeight * 0.0625f);
        iconView.setPadding(0, padding, 0, 0);		
		submitButton.setOnClickListener(this);
        initAnimator();
	}
	
	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}
	
	public void setSerial(String serialNumber) {
		serial = serialNumber;
		// The serial fills the format placeholder of the phone_serial resource.
		serialText.setText(String.format(
				getResources().getString(R.string.phone_serial), serial));
	}
	
	private void initAnimator() {
		animator = ObjectAnimator.ofFloat(iconView, "rotationY", -90.0f, 0.0f);
		animator.setInterpolator(interpolator);
		animator.setDuration(300L);
		animator.addListener(new RedPhoneAnimatorListener(this));
	}
	
	public void startAnimation() {
		animator.start();
	}
	
	public void showContent() {
		textContainer.setVisibility(View.VISIBLE);
		btnContainer.setVisibility(View.VISIBLE);
	}

	public void hideContent() {
		textContainer.setVisibility(View.INVISIBLE);
		btnContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// All three fields must be non-empty. Whitespace alone counts as filled, because
			// TextUtils.isEmpty only checks for null or zero length.
			if (!TextUtils.isEmpty(nameInput.getText())
					&& !TextUtils.isEmpty(phoneInput.getText())
					&& !TextUtils.isEmpty(addressInput.getText())) {
				LotteryApi.executeTask(new RedPhoneFeedbackTask(this));
			} else {
				// Empty fields are checked in form order, so with the name filled and the phone
				// and address empty, the phone field is chosen.
				scheduleFocusCheck(TextUtils.isEmpty(nameInput.getText()) ? nameInput
						: (TextUtils.isEmpty(phoneInput.getText()) ? phoneInput
								: addressInput));
			}
		}
	}

	private void scheduleFocusCheck(EditText editText) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		RedPhoneFlickerTimerTask flickerTask = new RedPhoneFlickerTimerTask(this,editText);
		// The task first runs after 1 ms and then every 100 ms on the Timer's own background
		// thread, not the UI thread.
		timer.schedule(flickerTask, 1, 100);
	}
}
