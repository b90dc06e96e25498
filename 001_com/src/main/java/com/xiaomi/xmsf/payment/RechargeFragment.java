package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.b.g;
import com.miui.mihome2.R;

/**
 * Main recharge menu, one button for each recharge method.
 */
public class RechargeFragment extends g {
    private View voucherButton;
    private View prepaidButton;
    private View alipayButton;
    private View tenpayButton;

    private View.OnClickListener voucherClickListener = new VoucherClickListener(this);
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

        xy().jG().setHomeButtonEnabled(true);
        xy().jG().setDisplayHomeAsUpEnabled(true);
        // Clears the action bar icon and marks the activity as on its main page.
        xy().jG().setIcon(null);
        xy().jG().setTitle(R.string.title_recharge);
        ((RechargeActivity) if_()).setOnMainPage(true);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // -1 means no entry was requested. Unknown non-negative values are consumed without
            // opening any page.
            final int entry = arguments.getInt("payment_entry", -1);
            final int tab = arguments.getInt("tab");
            if (entry >= 0) {
                // Clearing the arguments stops a recreated fragment from opening the same page
                // again.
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
        // Reuses a fragment already registered under its simple class name, so the tag must match.
        g fragment = (VoucherFragment)
                ig().eW(VoucherFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new VoucherFragment();
        }
        Bundle args = new Bundle();
        // Replaces any previous arguments with a fresh bundle carrying only the tab.
        args.putInt("tab", initTab);
        fragment.setArguments(args);
        ((RechargeActivity) if_()).showFragment(fragment, true);
    }

    final void openPrepaidPage() {
        g fragment = (PrepaidFragment)
                ig().eW(PrepaidFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new PrepaidFragment();
        }
        ((RechargeActivity) if_()).showFragment(fragment, true);
    }

    final void openAlipayPage() {
        g fragment = (AlipayFragment)
                ig().eW(AlipayFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AlipayFragment();
        }
        ((RechargeActivity) if_()).showFragment(fragment, true);

    }

    final void openTenpayPage() {
        g fragment = (TenpayFragment)
                ig().eW(TenpayFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new TenpayFragment();
        }
        ((RechargeActivity) if_()).showFragment(fragment, true);
    }
}
