package com.xiaomi.xmsf.payment;

import com.actionbarsherlock.b.a;

/**
 * Keeps the action bar's selected tab in step with the VoucherFragment pager.
 */
class TabPageListener implements android.support.v4.view.Z {


    final VoucherFragment fragment;
    TabPageListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void az(int position) {
        int selectedIndex = fragment.actionBar.getSelectedNavigationIndex();
        // Acts only when position differs from the selected navigation index, so a tab that
        // already matches is left alone.
        if (position != selectedIndex) {
            a tab = fragment.actionBar.by(position);
            fragment.actionBar.c(tab);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void ay(int state) {
    }
}
