/*
 * Pages through a fixed list of prebuilt Views in a ViewPager, using each View itself as its page
 * key. instantiateItem adds the View at that position to the pager and destroyItem removes it
 * again. The list is kept by reference, so the page count always follows its current size.
 */
package com.xiaomi.xmsf.payment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class VoucherPagerAdapter extends PagerAdapter
{

    final VoucherFragment fragment;
    private List views;

    public VoucherPagerAdapter( VoucherFragment owner, List list )
    {
        super();
        fragment = owner;
        views = list;
    }

    /**
     * The view is removed by position from the list, not by the passed object, so the list must
     * keep its order while pages are live.
     */
    @Override
    public void destroyItem( View container, int position, Object object )
    {
        ( (ViewPager)container ).removeView( (View)views.get( position ) );
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem( View container, int position )
    {
        View page = (View)views.get( position );
        ( (ViewPager)container ).addView( page );
        return page;
    }

    @Override
    public boolean isViewFromObject( View view, Object object )
    {
        // Identity comparison works because instantiateItem returns the page View itself as the
        // key.
        boolean same;
        if ( object == view )
        {
            same = true;
        } else
        {
            same = false;
        }
        return same;
    }
}
