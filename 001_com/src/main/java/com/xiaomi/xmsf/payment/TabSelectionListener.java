/*
 * Tab listener for VoucherFragment that turns a tab selection into a smoothly animated pager move.
 * Reselecting or unselecting a tab does nothing.
 */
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
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
  }

  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
    // The page index is the ordinal of the TabState stored as the tab's tag. So a tab tagged with
    // anything other than a TabState throws ClassCastException, and the pager's pages must follow
    // TabState order.
    fragment.viewPager.setCurrentItem(((VoucherFragment.TabState)tab.getTag()).ordinal(), true);
  }
}
