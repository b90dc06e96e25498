/*
 * Shows the pay records for one market. It reads the market type, description and verify value
 * from its arguments and installs a RecordAdapter on the inherited list view. Loading is handled
 * by the PayRecordRequest that createTask returns; that request reads marketType and marketVerify
 * from here and fills the adapter.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;

public class MarketDescFragment extends PaymentFragment2
{
	/**
	 * marketType and marketVerify are read by PayRecordRequest and sent only when non-empty.
	 */
	String marketType;
	String marketVerify;
	RecordAdapter adapter;
	private String marketTypeDesc;
			 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		marketType = getArguments().getString("payment_market_type");
		marketTypeDesc = getArguments().getString("payment_market_type_desc");
		marketVerify = getArguments().getString("payment_market_verify");
		adapter = new RecordAdapter(getActivity());
		listView.setAdapter(adapter);
		// With a missing or empty description the title falls back to the generic pay-record
		// string. Otherwise the description is formatted into the title.
		if (!TextUtils.isEmpty(marketTypeDesc)) {
			getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.title_pay_record, new Object[] { marketTypeDesc }));
		} else {
			getSherlockActivity().getSupportActionBar().setTitle(R.string.pay_record);
		}
		return view;
	}
	
	@Override
	protected StatusTask createTask(PaymentSession session)
	{
		return new PayRecordRequest(this, session);
	}

}
