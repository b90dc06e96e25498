/*
 * Pager adapter over a fixed list of prebuilt page views: it attaches and removes pages in the
 * ViewPager by position, and each page's view serves as its own key. Creating the last page wires
 * its enter button to the launch listener, and creating the first page schedules the theme
 * animation.
 */
package com.miui.mihome;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miui.mihome2.R;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    final MiHomeMainActivity mainActivity;
    private List pageViews;
    private Activity activity;

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return (v == obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        ((ViewPager) container).removeView((View) pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) pageViews.get(position), 0);
        // With a single page, position 0 is also the last one, so this branch wins and no
        // animation is scheduled.
        if (position == (pageViews.size() - 1)) {
            ((Button) ((View) pageViews.get(position))
                    .findViewById(R.id.enter_mihome_btn))
                    .setOnClickListener(new EnterButtonClickListener(this));
        } else if (position == 0) {
            // Deferred by 400 ms through the theme view's message queue.
            mainActivity.themeStyleView
                    .postDelayed(new StartAnimationTask(this), 400);
        }
        return pageViews.get(position);
    }

    public HomePagerAdapter(MiHomeMainActivity activity, List views,
            Activity activity2) {
        this.mainActivity = activity;
        this.pageViews = views;
        this.activity = activity2;
    }

}
