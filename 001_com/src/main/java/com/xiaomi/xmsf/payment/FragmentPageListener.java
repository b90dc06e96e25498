/*
 * Pager listener for VoucherFragment that handles only page selection. It moves the action bar's
 * selected tab to the pager's new index and ignores all scroll callbacks.
 */
package com.xiaomi.xmsf.payment;

import android.support.v4.view.ViewPager;

class FragmentPageListener
  implements ViewPager.OnPageChangeListener
{
  final VoucherFragment fragment;
  
  FragmentPageListener(VoucherFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  // Keeps the selected action bar tab in step with the pager.
  @Override
  public void onPageSelected(int position)
  {
    // The check stops a feedback loop, because selecting a tab makes TabSelectionListener move the
    // pager again.
    if (position != fragment.actionBar.getSelectedNavigationIndex())
      fragment.actionBar.selectTab(fragment.actionBar.getTabAt(position));
  }
}
