/*
 * Account center screen showing the balance, a list of center items, and recharge and voucher
 * buttons. When mHasResult is false, onCreateView starts a BalanceTask to load data. Otherwise it
 * redraws from the cached balance, items and voucherCount. List clicks open recharge or per-market
 * pay records in the hosting MiliCenterActivity. Both button listeners call createRechargeIntent
 * to build an intent back to MiliCenterActivity, which they pass along as an extra.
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

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.ArrayList;

public class PaymentFragment extends com.actionbarsherlock.app.SherlockFragment
  implements android.widget.AdapterView.OnItemClickListener
{
  TextView balanceText;
  Button rechargeButton;
  Button voucherButton;
  PaymentSession session;
  ArrayList items;
  /**
   * Amount passed to PaymentUtils.formatYuan for the balance text.
   */
  long balance;
  private ListView listView;
  private View.OnClickListener voucherListener = new VoucherClickListener2(this);
  ProgressBar mProgressBar;
  /**
   * Voucher count shown on the voucher button; zero or less hides the button.
   */
  int voucherCount;
  /**
   * When true, onCreateView reuses the cached fields instead of starting a new BalanceTask.
   */
  boolean mHasResult = false;
  private View.OnClickListener rechargeListener = new RechargeClickListener2(this);
  MiliCenterAdapter adapter;
  String marketType;
  TextView errorText;

		@Override
		public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
			// The session taken from the arguments is handed to BalanceTask and to the intents
			// built by both button listeners.
			this.session = (PaymentSession) getArguments().getParcelable("payment_session");
			this.marketType = getArguments().getString("payment_market_type");
			View localView = paramLayoutInflater.inflate(R.layout.mili_center,
					paramViewGroup, false);
			this.balanceText = ((TextView) localView.findViewById(R.id.balance));
			this.listView = ((ListView) localView.findViewById(R.id.list));
			this.rechargeButton = ((Button) localView
					.findViewById(R.id.button_recharge));
			this.rechargeButton.setOnClickListener(this.rechargeListener);
			this.voucherButton = ((Button) localView
					.findViewById(R.id.button_voucher));
			this.voucherButton.setOnClickListener(this.voucherListener);
			this.mProgressBar = ((ProgressBar) localView
					.findViewById(R.id.progress));
			this.errorText = ((TextView) localView.findViewById(R.id.error));
			this.adapter = new MiliCenterAdapter(getActivity());
			this.listView.setAdapter(this.adapter);
			// The empty view shows whenever the adapter holds no items.
			this.listView.setEmptyView(localView.findViewById(R.id.empty));
			this.listView.setOnItemClickListener(this);
			getSherlockActivity().getSupportActionBar().setTitle(R.string.title_mili_center);
			if (!this.mHasResult) {
				new BalanceTask(this, this.session).execute(new Void[0]);
			} else {
				String str = PaymentUtils.formatYuan(this.balance);
				this.balanceText.setText(getActivity().getString(R.string.balance, str));
				// Cached items may be null, and then the list is left empty.
				if (this.items != null) {
					this.adapter.loadItems(this.items);
				}
				this.voucherButton.setText(getString(R.string.btn_voucher,
						Integer.valueOf(this.voucherCount)));
				this.voucherButton
						.setVisibility(this.voucherCount > 0 ? View.VISIBLE
								: View.GONE);
			}
			return localView;
		}

		@Override
		public void onItemClick(AdapterView paramAdapterView, View paramView,
				int position, long id) {
			MiliCenterAdapter$Item localItem = this.adapter.getItem(position);
			// RECHARGE_ITEM opens unfiltered recharge records. PAY_ITEM opens pay records for that
			// item's market type and label, assuming such items are MarketItem instances. Any
			// other type does nothing.
			if (localItem.type == MiliCenterAdapter$Item$ItemType.RECHARGE_ITEM) {
				((MiliCenterActivity) getActivity()).showRechargeRecord(null, null,
						false);
			} else if (localItem.type == MiliCenterAdapter$Item$ItemType.PAY_ITEM) {
				String type = ((MarketItem) localItem).marketType;
				String desc = ((MarketItem) localItem).mLabel;
				((MiliCenterActivity) getActivity()).showPayRecord(
						type, desc, null, false);
			}
		}
		
	final Intent createRechargeIntent()
	{
		Intent localIntent = new Intent(this.getActivity(), MiliCenterActivity.class);
		localIntent.putExtra("payment_session", this.session);
		// The market type extra is added only when non-empty, so the receiver otherwise finds no
		// such key.
		if (!TextUtils.isEmpty(this.marketType)) {
			localIntent.putExtra("payment_market_type", this.marketType);
		}
		localIntent.addFlags(67108864);
		localIntent.addFlags(268435456);
		return localIntent;
	}
}
