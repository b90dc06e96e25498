/*
 * Moves the fragment's ViewPager to the page of each tapped action bar tab, the reverse of the
 * page listener, using the tab's TabState ordinal as the page index.
 */
package com.xiaomi.xmsf.payment;

import com.actionbarsherlock.app.ActionBar;
import android.support.v4.app.FragmentTransaction;

class TabSwitchListener implements ActionBar.TabListener {

    final VoucherFragment fragment;
    TabSwitchListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // A tag of another type throws ClassCastException and a null tag throws
        // NullPointerException, so every tab must carry a TabState.
        fragment.viewPager.setCurrentItem(((VoucherFragment.TabState) tab.getTag()).ordinal(), true);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
