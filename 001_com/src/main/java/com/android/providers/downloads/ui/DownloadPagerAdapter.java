/*
 * Pages through the fragments held in NewDownloadList's fragments list. Pages are attached and
 * detached, never added or removed here, and batched into one transaction. instantiateItem and
 * destroyItem open that transaction lazily. finishUpdate commits it with state loss allowed and
 * then runs it at once with executePendingTransactions. A page's position is the fragment's index
 * in that list.
 */
package com.android.providers.downloads.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class DownloadPagerAdapter extends PagerAdapter {
    final NewDownloadList list;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public DownloadPagerAdapter(NewDownloadList downloadActivity) {
        this.list = downloadActivity;
        this.fragmentManager = downloadActivity.getSupportFragmentManager();
    }

    @Override
    public int getCount() {
        return this.list.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return this.list.fragments.indexOf(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        Fragment fragment = this.list.fragments.get(position);
        // attach reuses a fragment the manager already knows, so its view is rebuilt, not a new
        // fragment created.
        this.transaction.attach(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        this.transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            this.transaction.commitAllowingStateLoss();
            // Clearing the field before running the commit makes the next instantiate or destroy
            // open a new transaction.
            this.transaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the fragment's root view is the given view.
        return ((Fragment) object).getView() == view;
    }
}
