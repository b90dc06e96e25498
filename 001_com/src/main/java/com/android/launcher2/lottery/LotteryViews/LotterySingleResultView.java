/*
 * One row of the prize history. create inflates the given layout, whose root must be this class,
 * and fills it from one JSON record. Inflation runs onFinishInflate first, so the child views are
 * looked up before bindData uses them.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条历史中奖记录的view
 */
public class LotterySingleResultView extends LinearLayout {
	private TextView dateText;
	private TextView serialText;
	private TextView prizeTypeText;
	private ImageView prizeIcon;

	public LotterySingleResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		prizeIcon = (ImageView) findViewById(R.id.prize_icon);
		prizeTypeText = (TextView) findViewById(R.id.prize_type);
		dateText = (TextView) findViewById(R.id.date);
		serialText = (TextView) findViewById(R.id.serial_num);
	}

	public static LotterySingleResultView create(int resId, Context context,
			String jsonText) {
		LotterySingleResultView view = (LotterySingleResultView) LayoutInflater
				.from(context).inflate(resId, null);
		view.bindData(jsonText);
		return view;
	}

	private void bindData(String jsonText) {
		try {
			JSONObject json = new JSONObject(jsonText);
			// Reads the keys time, prize_key and prize_type. A missing key throws, and any views
			// already set keep their values.
			dateText.setText(json.getString("time"));
			serialText.setText(String.format(getResources().getString(
					R.string.result_serial), json.getString("prize_key")));
			// Types 1, 2 and 3 each set a matching icon and label; any other type leaves both as
			// the layout defines them.
			if (json.getInt("prize_type") == 1) {
				prizeIcon.setImageResource(R.drawable.lottery_redphone);
				prizeTypeText.setText(mContext.getResources().getString(
						R.string.result_phone));
			} else if (json.getInt("prize_type") == 2) {
				prizeIcon.setImageResource(R.drawable.lottery_fcode);
				prizeTypeText.setText(mContext.getResources().getString(
						R.string.result_fcode));
			} else if (json.getInt("prize_type") == 3) {
				prizeIcon.setImageResource(R.drawable.lottery_mcoin);
				prizeTypeText.setText(mContext.getResources().getString(
						R.string.result_mcoin));
			}
		} catch (JSONException e) {
			// Parse errors are only printed, so a bad record still yields a row.
			e.printStackTrace();
		}

	}
}
