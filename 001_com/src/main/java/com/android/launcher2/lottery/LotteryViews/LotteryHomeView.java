/*
 * The start screen for the draw shows the remaining chances and three counts, keeps the daily
 * chance allowance in HomeSettings, and spins an image while a draw runs. onFinishInflate wires
 * both buttons, builds the animations and then calls refreshView. refreshView decides from the
 * current date whether drawing is open, tops up the chances and loads the counts, then starts
 * HomeNumberTask. Tapping start spends one chance and starts the spin alongside HomeRotateTask.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.android.launcher2.lottery.LotteryApi;
import com.android.launcher2.lottery.activtiy.LotteryActivity;
import com.miui.home.util.HomeSettings;
import com.miui.log.Logger;
import com.miui.mihome2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始界面的Layout，以及摇号转动时的动画执行
 * 
 */

public class LotteryHomeView extends LinearLayout implements View.OnClickListener {
	public int chances;
	String resultText;
	String serialText;
	String drawCode;
	int pendingChances;
	float startAngle = 0f;
	float currentAngle = 0f;
	int mErrorCode;
	float[] prizeAngles = { 732.8f, 784.2f, 810.0f, 861.4f, 887.1f, 990.0f };
	/**
	 * While this is true, onDraw requests another frame after each draw.
	 */
	boolean drawing = false;
	/**
	 * Set when a draw begins; while it stays set, further taps on start are ignored.
	 */
	boolean starting = false;

	private TextView phoneNumText;
	private TextView fcodeNumText;
	private TextView mcoinNumText;
	private TextView reminderText;
	private Button startButton;
	Button resultButton;
	LinearLayout imgIcon;
	LinearLayout textContainer;
	LinearLayout btnContainer;
	LinearLayout numContainer;
	FrameLayout animContainer;
	ObjectAnimator animator;
	LinearInterpolator linearInterpolator = new LinearInterpolator();
	Animation rotateAnimation;
	
	ImageView animView;
	ImageView indicator;
	TranslateAnimation slideAnimation;
	Animation fadeAnimation;		
	LotteryActivity activity;
	Context mContext;
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();

	public LotteryHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		phoneNumText = (TextView) findViewById(R.id.phone_num);
		fcodeNumText = (TextView) findViewById(R.id.fcode_num);
		mcoinNumText = (TextView) findViewById(R.id.mcoin_num);
		animView = (ImageView) findViewById(R.id.anim_view);
		reminderText = (TextView) findViewById(R.id.num_reminder);
		imgIcon = (LinearLayout) findViewById(R.id.img_icon);
		numContainer = (LinearLayout) findViewById(R.id.num_container);
		btnContainer = (LinearLayout) findViewById(R.id.btn_container);
		textContainer = (LinearLayout) findViewById(R.id.text_container);
		indicator = (ImageView) findViewById(R.id.indicator);
		animContainer = (FrameLayout) findViewById(R.id.anim_container);
		resultButton = (Button) findViewById(R.id.result_btn);
		startButton = (Button) findViewById(R.id.start_btn);
		resultButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		initAnimator();
		refreshView();
		
	}
	
	/**
	 * The end of the event is checked before its start, so a date past the end always shows the
	 * ended text. Both closed cases disable the start button and skip the chance and count logic.
	 */
	public void refreshView() {
		Date date = new Date();
		if (LotteryApi.isAfterEnd(date)) {
			startButton.setBackgroundResource(R.drawable.lottery_not_start);
			startButton.setText(mContext.getString(R.string.lottery_end));
			startButton.setClickable(false);
		} else if (LotteryApi.isBeforeStart(date)) {
			startButton.setBackgroundResource(R.drawable.lottery_not_start);
			startButton.setText(mContext
					.getString(R.string.lottery_not_start));
			startButton.setClickable(false);
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// A stored value of -1 means no chances were ever saved, so the first visit grants 3
			// and records today as a yyyyMMdd number.
			if (HomeSettings.getChances(mContext) == -1) {
				HomeSettings.setChances(mContext, 3);
				HomeSettings.setLastDate(mContext, Long.parseLong(dateFormat.format(date)));
				chances = 3;
				setChance(chances);
			} else {				
				chances = HomeSettings.getChances(mContext);
				Long lastDate = HomeSettings.getLastDate(mContext);
				// yyyyMMdd numbers grow in calendar order, so a greater value means a new day.
				// Unused chances carry over, so 1 left plus 3 gives 4, and several missed days
				// still add only 3.
				if (Long.parseLong(dateFormat.format(date)) > lastDate) {
					chances = chances + 3;
					HomeSettings.setChances(mContext, chances);				
					HomeSettings.setLastDate(mContext, Long.parseLong(dateFormat.format(date)));
				}
				setChance(chances);				
			}
			// With no saved counts, the default strings are shown and saved as JSON under p_num,
			// f_num and m_num, the same keys read back below.
			if (HomeSettings.getLotteryNumbers(mContext) == null) {
				Resources res = getResources();
				String defaultP = res.getString(R.string.default_phone_num);
				String defaultF = res.getString(R.string.default_fcode_num);
				String defaultM = res.getString(R.string.default_mcoin_num);				
				setNumbers(defaultP, defaultF, defaultM);
				JSONObject json = new JSONObject();
				try {
					json.put("p_num", defaultP);
					json.put("f_num", defaultF);
					json.put("m_num", defaultM);
					HomeSettings.setLotteryNumbers(mContext, json.toString());
				} catch (JSONException e) {
					Logger.error("Lottery-NewYear", e);
				}
			} else {
				String numbers = HomeSettings.getLotteryNumbers(mContext);
				try {
					JSONObject json = new JSONObject(numbers);
					setNumbers(json.getString("p_num"), json.getString("f_num"), 
									json.getString("m_num"));
				} catch (JSONException e) {
					Logger.error("Lottery-NewYear", e);
				}
			}
			LotteryApi.executeTask(new HomeNumberTask(this));
		}
	}
	
	private void initAnimator() {
		// 7200 degrees over 5000 ms with a linear interpolator is 20 turns at a steady 4 turns per
		// second about the image centre. The animation restarts without end.
		rotateAnimation = new RotateAnimation(0.0f, 7200.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(5000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);  
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setInterpolator(linearInterpolator);
		// A separate 300 ms accelerating turn takes the animation container from face-on to
		// edge-on and reports to HomeAnimatorListener.
		animator = ObjectAnimator.ofFloat(animContainer, "rotationY", 0.0f, 90.0f);
		animator.setDuration(300L);
		animator.setInterpolator(accelerateInterpolator);
		animator.addListener(new HomeAnimatorListener(this));
	}
	
	public void startRotation() {
		// reset rewinds the shared animation, so each draw starts the spin from angle 0.
		rotateAnimation.reset();
		animView.startAnimation(rotateAnimation);
	}

	public void setNumbers(String phone, String fcode, String mcoin) {
		phoneNumText.setText(" " + phone);
		fcodeNumText.setText(fcode);
		mcoinNumText.setText(mcoin);
	}

	public void setChance(int chances) {
		// The count is wrapped in a font tag and parsed by Html.fromHtml, so a count of 3 appears
		// yellow inside the lottery_chance text.
		String youhave = String.format(
				getResources().getString(R.string.lottery_chance),
				"<font color = 'YELLOW'>" + chances + "</font>");
		reminderText.setText(Html.fromHtml(youhave));
	}

	@Override
	public void onClick(View v) {		
		if (v == startButton) {			
			// With no chances left, the activity is asked for view 6 and no draw starts.
			if (chances == 0) {
				activity.showView(6, null);
			} else if (!starting) {
				starting = true;		
				startRotation();
				LotteryApi.executeTask(new HomeRotateTask(this));
				// The chance is spent and saved as soon as the draw is started.
				chances--;
				HomeSettings.setChances(mContext, chances);
			}
		} else if (v == resultButton) {
			// Replaces the activity's whole content with a freshly inflated records screen.
			// Inflating runs its onFinishInflate, which loads the records, and setActivity follows
			// before the screen is shown.
			LotteryRecordsView records = (LotteryRecordsView)LayoutInflater.from(mContext).inflate(R.layout.lottery_record_view,null);
			records.setActivity(activity);
			activity.setContentView(records);						
		}
	}

	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawing) {
			// Invalidating from inside onDraw schedules another draw, so the view redraws every
			// frame while drawing stays true.
			super.invalidate();
		}
	}


}
