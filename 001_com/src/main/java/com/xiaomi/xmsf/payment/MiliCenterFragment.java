/*
 * Shows the Mili center: the balance, a voucher button with its count, and a record list through
 * MiliCenterAdapter. Session and market type come from the fragment arguments. The recharge and
 * voucher buttons hand off to listeners that open RechargeActivity. The first view creation runs a
 * BalanceTask. Once mHasResult is true, later view creations redraw from the cached balance, items
 * and voucherCount without querying again.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.ArrayList;

public class MiliCenterFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
    /**
     * Package-private so the listeners in this package can read session and marketType and call
     * createRechargeIntent.
     */
    MiliCenterAdapter adapter;
    TextView balanceText;
    long balance;
    ArrayList items;
    String marketType;
    PaymentSession session;
    Button rechargeButton;
    Button voucherButton;
    TextView errorText;
    ProgressBar mProgressBar;
    private ListView listView;
    int voucherCount;
    private View.OnClickListener rechargeListener;
    private View.OnClickListener voucherListener;
    boolean mHasResult = false;

    /**
     * Builds the intent leading back to MiliCenterActivity with the same session and market type.
     * Both listeners embed it as the return target that RechargeActivity starts when it finishes.
     */
    final Intent createRechargeIntent() {
        Intent intent = new Intent(getActivity(), MiliCenterActivity.class);
        intent.putExtra("payment_session", this.session);
        if (!TextUtils.isEmpty(this.marketType)) {
            intent.putExtra("payment_market_type", this.marketType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Listeners are created here so they exist before onCreateView attaches them to the buttons.
     */
    public MiliCenterFragment() {
        this.rechargeListener = new RechargeClickListener(this);
        this.voucherListener = new VoucherClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments bundle must be present; a null bundle throws NullPointerException here.
        this.session = ((PaymentSession) getArguments().getParcelable("payment_session"));
        this.marketType = getArguments().getString("payment_market_type");
        View view = inflater.inflate(R.layout.mili_center, container, false);
        this.balanceText = ((TextView) view.findViewById(R.id.balance));
        this.listView = ((ListView) view.findViewById(R.id.list));
        this.rechargeButton = ((Button) view.findViewById(R.id.button_recharge));
        this.rechargeButton.setOnClickListener(this.rechargeListener);
        this.voucherButton = ((Button) view.findViewById(R.id.button_voucher));
        this.voucherButton.setOnClickListener(this.voucherListener);
        this.mProgressBar = ((ProgressBar) view.findViewById(R.id.progress));
        this.errorText = ((TextView) view.findViewById(R.id.error));
        this.adapter = new MiliCenterAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setEmptyView(view.findViewById(R.id.empty));
        this.listView.setOnItemClickListener(this);

        getSherlockActivity().getSupportActionBar().setTitle(R.string.title_mili_center);

        if (!this.mHasResult) {
            new BalanceTask(this, this.session).execute();
        } else {
            String balanceString = PaymentUtils.formatYuan(this.balance);
            this.balanceText.setText(getActivity().getString(R.string.balance, new Object[]{balanceString}));
            if (this.items != null)
                this.adapter.setItems(this.items);
            this.voucherButton.setText(getString(R.string.btn_voucher, new Object[]{Integer.valueOf(this.voucherCount)}));
            // With voucherCount 0 the button is GONE and takes no layout space. With 3 it is shown
            // and its text carries 3.
            this.voucherButton.setVisibility(this.voucherCount > 0 ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Headers are disabled, so only recharge and pay rows arrive here. The host must be a
        // MiliCenterActivity or the cast throws.
        MiliCenterAdapter$Item item = this.adapter.getItem(position);
        if (item.itemType == MiliCenterAdapter$Item$ItemType.RECHARGE_ITEM) {
            ((MiliCenterActivity) getActivity()).showMarketFragment(null, null, false);
        } else if (item.itemType == MiliCenterAdapter$Item$ItemType.PAY_ITEM) {
            // A pay row's marketId and label become the trade id and trade type for the voucher
            // screen.
            String tradeId = ((MarketItem) item).marketId;
            String tradeType = ((MarketItem) item).mLabel;
            ((MiliCenterActivity) getActivity()).showVoucherFragment(tradeId, tradeType, null, false);
        }
    }
}
