/*
 * Keeps the action bar tabs in step with swipes on the fragment's ViewPager by selecting the tab
 * whose index matches each newly selected page; scroll callbacks do nothing.
 */
package com.xiaomi.xmsf.payment;

import com.actionbarsherlock.app.ActionBar;
import android.support.v4.view.ViewPager;

class TabPageListener implements ViewPager.OnPageChangeListener {


    final VoucherFragment fragment;
    TabPageListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        int selectedIndex = fragment.actionBar.getSelectedNavigationIndex();
        // Skips the call when the tab already matches, for example after a tab tap has moved the
        // pager.
        if (position != selectedIndex) {
            ActionBar.Tab tab = fragment.actionBar.getTabAt(position);
            fragment.actionBar.selectTab(tab);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
