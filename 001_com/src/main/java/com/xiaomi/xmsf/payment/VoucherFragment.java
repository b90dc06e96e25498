/*
 * Voucher screen with two action bar tabs, VOUCHER and EXCHANGE, backed by a two-page ViewPager.
 * onCreateView finds the pager and keeps the inflater. onActivityCreated then adds the tabs,
 * inflates both pages and wires the two listeners that keep tab and page in step. The "tab"
 * argument picks the first page shown.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.miui.mihome2.R;

import java.util.ArrayList;

public class VoucherFragment extends SherlockFragment {
    ActionBar actionBar;
    ViewPager viewPager;
    private LayoutInflater mInflater;
    private VoucherPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener = new FragmentPageListener(this);
    private ActionBar.TabListener tabListener = new TabSelectionListener(this);

    public enum TabState {
        VOUCHER, EXCHANGE;

        /**
         * Maps 0 to VOUCHER and 1 to EXCHANGE; any other value throws IllegalArgumentException.
         */
        public static TabState fromInt(int i) {
            if (VOUCHER.ordinal() == i) {
                return VOUCHER;
            } else if (EXCHANGE.ordinal() == i) {
                return EXCHANGE;
            }
            throw new IllegalArgumentException("Invalid value for tab state: " + i);
        }
    }

    private void addTab(TabState state, int resId) {
        ActionBar.Tab tab = actionBar.newTab();
        tab.setTag(state);
        tab.setText(resId);
        tab.setTabListener(tabListener);
        actionBar.addTab(tab);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        // Tab index taken from the "tab" argument; it is 0 when there are no arguments or no such
        // key.
        int i = 0;
        if (arguments != null) {
            i = arguments.getInt("tab", 0);
        }
        // This runs after onCreateView, so mInflater and viewPager are already set.
        actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setNavigationMode(2);
        addTab(TabState.VOUCHER, R.string.voucher_input);
        addTab(TabState.EXCHANGE, R.string.voucher_exchange);

        // The pages are added in TabState order so that a tab's ordinal is also its page index.
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.mInflater.inflate(R.layout.voucher, null));
        arrayList.add(this.mInflater.inflate(R.layout.voucher_exchange, null));
        this.pagerAdapter = new VoucherPagerAdapter(this, arrayList);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        // Selecting the tab fires TabSelectionListener, which moves the pager to the matching
        // page.
        actionBar.setSelectedNavigationItem(i);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_voucher);
        ((RechargeActivity) getActivity()).setBackEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        mInflater = inflater;
        View inflate = inflater.inflate(R.layout.voucher_tab, viewGroup, false);
        viewPager = (ViewPager) inflate.findViewById(android.R.id.tabcontent);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears this screen's tabs from the shared action bar and restores mode 0.
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(0);
    }
}
