/*
 * Lists pay records with RecordListAdapter inside the base list fragment's layout and supplies
 * PayRecordConnection as its loading task. Market type, verify value and description come from the
 * arguments; the connection reads the first two when building its request.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;

public class PayRecordFragment extends ListFragmentBase {
    RecordListAdapter adapter;
    String marketType;
    String marketVerify;
    private String marketTypeDesc;

    @Override
    protected ViewStateController createTask(PaymentSession session) {
        return new PayRecordConnection(this, session);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = super.onCreateView(inflater, container, savedInstanceState);
        this.marketType = getArguments().getString("payment_market_type");
        this.marketTypeDesc = getArguments().getString("payment_market_type_desc");
        this.marketVerify = getArguments().getString("payment_market_verify");
        this.adapter = new RecordListAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        // A non-empty description goes into the title, otherwise the plain pay record title shows.
        // PayRecordConnection may later replace it with the server's name.
        if (!TextUtils.isEmpty(this.marketTypeDesc)) {
            getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.title_pay_record, new Object[]{this.marketTypeDesc}));
        } else {
            getSherlockActivity().getSupportActionBar().setTitle(R.string.pay_record);
        }
        return localView;
    }
}
