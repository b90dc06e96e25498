/*
 * Screen listing recharge records: it reuses the list built by PaymentFragment2, fills it through
 * a RechargeRecordAdapter, and loads data with a ChargeRecordTask.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;

public class MarketFragment extends PaymentFragment2 {

    RechargeRecordAdapter adapter;
    String marketType;
    String marketVerify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The superclass builds the view first, so the inherited listView exists before the
        // adapter is attached.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must not be null here.
        marketType = getArguments().getString("payment_market_type");
        marketVerify = getArguments()
                .getString("payment_market_verify");
        adapter = new RechargeRecordAdapter(getActivity());

        listView.setAdapter(adapter);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.title_recharge_record);

        return view;
    }

    @Override
    protected StatusTask createTask(PaymentSession session) {
        // Gives the base fragment a ChargeRecordTask as its loading task, so records arrive for
        // the adapter.
        return new ChargeRecordTask(this, session);
    }

}
