package com.xiaomi.xmsf.payment;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

class TabSelectionListener
  implements ActionBar.TabListener
{
  final VoucherFragment fragment;
  
  TabSelectionListener(VoucherFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onTabReselected(ActionBar.Tab paramTab, FragmentTransaction paramFragmentTransaction)
  {
  }

  @Override
  public void onTabUnselected(ActionBar.Tab paramTab, FragmentTransaction paramFragmentTransaction)
  {
  }

  @Override
  public void onTabSelected(ActionBar.Tab paramTab, FragmentTransaction paramFragmentTransaction)
  {
    // Each tab's tag must be a TabState. Its ordinal is the page index because pages are added in
    // enum order. The page change is smooth-scrolled.
    fragment.viewPager.setCurrentItem(((VoucherFragment.TabState)paramTab.getTag()).ordinal(), true);
  }
}
