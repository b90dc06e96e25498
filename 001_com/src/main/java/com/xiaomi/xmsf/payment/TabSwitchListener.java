package com.xiaomi.xmsf.payment;

import com.actionbarsherlock.b.a;

/**
 * Moves the VoucherFragment pager to the page that matches a tab.
 */
class TabSwitchListener implements com.actionbarsherlock.b.j {

    final VoucherFragment fragment;
    TabSwitchListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(a tab, android.support.v4.app.R ft) {
        // Every tab using this listener needs a TabState tag, or the cast throws. Its ordinal is
        // used as the page index.
        fragment.viewPager.i(((VoucherFragment.TabState) tab.getTag()).ordinal(), true);
    }

    @Override
    public void a(a tab, android.support.v4.app.R ft) {
    }

    @Override
    public void b(a tab, android.support.v4.app.R ft) {
    }
}
