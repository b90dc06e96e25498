/*
 * Shows the menu of recharge methods and sends the user to one page per method. Each button opens
 * its page directly or through a listener class. onActivityCreated can jump straight to a page
 * named by the "payment_entry" argument. Every open method reuses the fragment already registered
 * under its class-name tag, if there is one, and shows it through RechargeActivity. onCreateView
 * also sets up the action bar for up navigation and turns on back handling in the activity.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.miui.mihome2.R;

public class RechargeFragment extends SherlockFragment {
    private View voucherButton;
    private View prepaidButton;
    private View alipayButton;
    private View tenpayButton;

    private View.OnClickListener voucherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The voucher button always opens on tab 0; only the argument route can pick another
            // tab.
            openVoucherPage(0);
        }
    };
    private View.OnClickListener prepaidClickListener = new PrepaidClickListener(this);
    private View.OnClickListener alipayClickListener = new AlipayClickListener(this);
    private View.OnClickListener tenpayClickListener = new TenpayClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recharge, container, false);
        voucherButton = v.findViewById(R.id.voucher);
        voucherButton.setOnClickListener(voucherClickListener);
        prepaidButton = v.findViewById(R.id.prepaid_card);
        prepaidButton.setOnClickListener(prepaidClickListener);
        alipayButton = v.findViewById(R.id.alipay);
        alipayButton.setOnClickListener(alipayClickListener);
        tenpayButton = v.findViewById(R.id.tenpay);
        tenpayButton.setOnClickListener(tenpayClickListener);

        // Turns on up navigation, clears the default icon and sets the title; the host must be a
        // RechargeActivity for the back call below.
        getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSherlockActivity().getSupportActionBar().setIcon(null);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.title_recharge);
        ((RechargeActivity) getActivity()).setBackEnabled(true);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Entry is -1 when the key is missing, which skips routing, and tab is 0 when missing.
            // For example, entry 0 with tab 2 opens the voucher page on tab 2, and entry 3 opens
            // the Tenpay page.
            final int entry = arguments.getInt("payment_entry", -1);
            final int tab = arguments.getInt("tab");
            if (entry >= 0) {
                // Clearing first means a later call finds no entry and stays on the menu; an entry
                // above 3 still clears the arguments but opens nothing.
                arguments.clear();
                switch (entry) {
                    case 0:
                        openVoucherPage(tab);
                        break;
                    case 1:
                        openPrepaidPage();
                        break;
                    case 2:
                        openAlipayPage();
                        break;
                    case 3:
                        openTenpayPage();
                        break;
                }
            }
        }
    }

    final void openVoucherPage(int initTab) {
        // A reused voucher instance gets new arguments holding the requested tab.
        SherlockFragment fragment = (VoucherFragment)
                getFragmentManager().findFragmentByTag(VoucherFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new VoucherFragment();
        }
        Bundle args = new Bundle();
        args.putInt("tab", initTab);
        fragment.setArguments(args);
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    final void openPrepaidPage() {
        // Unlike the voucher page, no arguments are set here, so a reused instance keeps what it
        // had.
        SherlockFragment fragment = (PrepaidFragment)
                getFragmentManager().findFragmentByTag(PrepaidFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new PrepaidFragment();
        }
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    final void openAlipayPage() {
        SherlockFragment fragment = (AlipayFragment)
                getFragmentManager().findFragmentByTag(AlipayFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AlipayFragment();
        }
        ((RechargeActivity) getActivity()).showFragment(fragment, true);

    }

    final void openTenpayPage() {
        SherlockFragment fragment = (TenpayFragment)
                getFragmentManager().findFragmentByTag(TenpayFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new TenpayFragment();
        }
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }
}
