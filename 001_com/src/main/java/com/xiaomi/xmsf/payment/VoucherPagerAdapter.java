package com.xiaomi.xmsf.payment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages a fixed list of prebuilt views; each page's key object is the view itself.
 */
class VoucherPagerAdapter extends PagerAdapter
{

    final VoucherFragment fragment;
    private List views;

    public VoucherPagerAdapter( VoucherFragment voucherfragment, List list )
    {
        super();
        fragment = voucherfragment;
        views = list;
    }

    @Override
    public void destroyItem( View view, int i, Object obj )
    {
        ( (ViewPager)view ).removeView( (View)views.get( i ) );
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem( View view, int i )
    {
        // The view is added to the pager and returned as its own key, which is why
        // isViewFromObject compares by identity.
        View view1 = (View)views.get( i );
        ( (ViewPager)view ).addView( view1 );
        return view1;
    }

    @Override
    public boolean isViewFromObject( View view, Object obj )
    {
        boolean flag;
        if ( ( View )obj == view )
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
