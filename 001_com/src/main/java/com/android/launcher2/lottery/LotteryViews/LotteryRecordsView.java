/*
 * Shows the saved prize history as a list, with a back button handled by
 * RecordsCloseClickListener. The list is filled once, during inflation, from the string stored in
 * HomeSettings.
 */
package com.android.launcher2.lottery.LotteryViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.launcher2.lottery.activtiy.LotteryActivity;
import com.miui.home.util.HomeSettings;
import com.miui.mihome2.R;

import java.util.Arrays;

/**
 * 显示用户历史中奖记录的Layout
 * 包括获奖的时间段，获得奖品类型，抽奖码
 * 
 */
public class LotteryRecordsView extends LinearLayout {
	private ListView resultList;
	private Button backButton;
	private RecordsAdapter adapter;
	LotteryActivity activity;

	public LotteryRecordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		resultList = (ListView) findViewById(R.id.result_list);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new RecordsCloseClickListener(this));
		loadRecords();
	}

	private void loadRecords() {
		String recordString = HomeSettings.getPrizeRecords(mContext);		
		// With no saved records no adapter is set, and the list stays empty.
		if (recordString != null) {
			// Records are separated by semicolons, and each piece goes to RecordsAdapter as one
			// entry, so two records joined by ';' make two entries.
			String[] records = recordString.split(";");
			adapter = new RecordsAdapter(this);
			adapter.setItems(Arrays.asList(records));
			resultList.setAdapter(adapter);
		}
	}

	public void setActivity(LotteryActivity activity) {
		this.activity = activity;
	}

}
